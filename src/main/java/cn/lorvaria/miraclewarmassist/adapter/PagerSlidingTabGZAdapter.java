/*
 * Supplies a ViewPager with 23 tab pages, each a GongzhuFragment told what to load through a
 * "typeid" integer argument. The titles array fixes both the page count and the tab labels, which
 * run from chapter twenty-three at position 0 down to chapter one at position 22. getItem builds a
 * page only on its first request, keeps it in a dedicated field and returns that same instance on
 * every later call for the position. Titles and typeids are paired only by position, so reordering
 * one list without the other puts the wrong content under a tab.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.miraclewarmassist.fragment.GongzhuFragment;

public class PagerSlidingTabGZAdapter extends FragmentPagerAdapter {

    /**
     * Tab labels indexed by pager position. Its length is what getCount reports, so every index
     * here needs a matching case in getItem, or that page comes back as null.
     */
    private final String[] titles={"二十三章","二十二章","二十一章","二十章","十九章","十八章","十七章","十六章","十五章","十四章",
            "十三章","十二章","十一章","十章","九章","八章","七章","六章","五章","四章","三章","二章","一章"};
    /**
     * One cached fragment per page, null until getItem first builds it. The suffix is not the
     * position: position 0 uses fragment20, position 20 uses fragment0, and positions 21 and 22
     * use fragment21 and fragment22, so check the switch before touching a field by name.
     */
    private GongzhuFragment fragment22,fragment21,fragment20,fragment19,fragment18,fragment17,fragment16,
    fragment15,fragment14,fragment13,fragment12,fragment11,fragment10,fragment9,fragment8,fragment7,
    fragment6,fragment5,fragment4,fragment3,fragment2,fragment1,fragment0;
    /**
     * The manager goes straight to FragmentPagerAdapter, which adds, attaches and detaches the
     * fragments that getItem hands back.
     */
    public PagerSlidingTabGZAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Looks the label up directly, so a position outside 0 to 22 throws
     * ArrayIndexOutOfBoundsException instead of returning null.
     */
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // Derived from titles, so the label array and the switch in getItem must stay the same
        // length, 23 here.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Each case tests its field first, so the Bundle is built only on the first call. Later
        // calls return the stored fragment with its original arguments. Example: the first
        // getItem(0) creates fragment20 with typeid 43339, and every later getItem(0) returns that
        // same object. The typeids fall as the position rises, from 43339 at position 0 to 23092
        // at position 22.
        switch (position) {
            case 0:
                if(fragment20==null){
                    fragment20=new GongzhuFragment();
                    // Arguments are attached right after construction and before the fragment is
                    // returned. setArguments must run before the fragment is added to the manager
                    // and its state saved.
                    Bundle args = new Bundle();
                    args.putInt("typeid", 43339);
                    fragment20.setArguments(args);
                }
              return fragment20;
            case 1:
                if(fragment19==null){
                fragment19=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 42771);
                    fragment19.setArguments(args);
                }
                return fragment19;
            case 2:
                if(fragment18==null){
                fragment18=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 41859);
                    fragment18.setArguments(args);
                }
                return fragment18;
            case 3:
                if(fragment17==null){
                fragment17=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 41415);
                    fragment17.setArguments(args);
                }
                return  fragment17;
            case 4:
                if(fragment16==null){
                fragment16=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 41413);
                    fragment16.setArguments(args);
                }
                return fragment16;
            case 5:
                if(fragment15==null){
                fragment15=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 39970);
                    fragment15.setArguments(args);
                }
                return fragment15;
            case 6:
                if(fragment14==null){
                fragment14=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 39298);
                    fragment14.setArguments(args);
                }
                return fragment14;
            case 7:
                if(fragment13==null){
                fragment13=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 38602);
                    fragment13.setArguments(args);
                }
                return fragment13;
            case 8:
                if(fragment12==null){
                fragment12=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 37934);
                    fragment12.setArguments(args);
                }
                return  fragment12;
            case 9:
                if(fragment11==null){
                fragment11=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 37008);
                    fragment11.setArguments(args);
                }
                return fragment11;
            case 10:
                if(fragment10==null){
                fragment10=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 36144);
                    fragment10.setArguments(args);
                }
                return fragment10;
            case 11:
                if(fragment9==null){
                fragment9=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 35100);
                    fragment9.setArguments(args);
                }
                return fragment9;
            case 12:
                if(fragment8==null){
                fragment8=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 34106);
                    fragment8.setArguments(args);
                }
                return  fragment8;
            case 13:
                if(fragment7==null){
                fragment7=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 32550);
                    fragment7.setArguments(args);
                }
                return fragment7;
            case 14:
                if(fragment6==null){
                fragment6=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 32118);
                    fragment6.setArguments(args);
                }
                return fragment6;
            case 15:
                if(fragment5==null){
                fragment5=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 31566);
                    fragment5.setArguments(args);
                }
                return fragment5;
            case 16:
                if(fragment4==null){
                fragment4=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 31102);
                    fragment4.setArguments(args);
                }
                return  fragment4;
            // From this position on, the typeids step down by 2 from 23102 to 23092, unlike the
            // uneven gaps in the earlier cases.
            case 17:
                if(fragment3==null){
                fragment3=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 23102);
                    fragment3.setArguments(args);
                }
                return fragment3;
            case 18:
                if(fragment2==null){
                fragment2=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 23100);
                    fragment2.setArguments(args);
                }
                return fragment2;
            case 19:
                if(fragment1==null){
                fragment1=new GongzhuFragment();
                    Bundle args = new Bundle();
                args.putInt("typeid", 23098);
                    fragment1.setArguments(args);
                }
                return fragment1;
            case 20:
                // Position 20 carries the chapter-three label but caches in fragment0.
                if(fragment0==null) {
                    fragment0 = new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23096);
                    fragment0.setArguments(args);
                }
                return  fragment0;
            case 21:
                // The last two positions break the descending field pattern and use fragment21 and
                // fragment22.
                if(fragment21==null){
                fragment21=new GongzhuFragment();
                Bundle args = new Bundle();
                args.putInt("typeid", 23094);
                fragment21.setArguments(args);
                }
                return  fragment21;
            case 22:
                if(fragment22==null){
                fragment22=new GongzhuFragment();
                Bundle args = new Bundle();
                args.putInt("typeid", 23092);
                fragment22.setArguments(args);
                }
                return  fragment22;
            // Every position from 0 to 22 has a case, so this branch is reached only if a caller
            // asks beyond getCount. In that case the method returns null.
            default:
                break;

        }
        return null;
    }
}
