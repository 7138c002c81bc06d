/*
 * Backs a 23-tab ViewPager whose pages are all GongzhuFragment instances, each given a "typeid"
 * integer argument. The labels run from chapter twenty-three at position 0 down to chapter one at
 * position 22. The titles array sets both the page count and the labels. getItem creates each page
 * once, stores it in its own field and returns the stored instance afterwards. Positions map to
 * fields and typeids through the switch alone, so the array order and the case order must move
 * together.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.miraclewarmassist.fragment.GongzhuFragment;

public class PagerSlidingTabSNAdapter extends FragmentPagerAdapter {

    /**
     * Labels indexed by position. Their count is the page count, so each index needs a case in
     * getItem.
     */
    private final String[] titles={"二十三章","二十二章","二十一章","二十章","十九章","十八章","十七章","十六章","十五章","十四章",
            "十三章","十二章","十一章","十章","九章","八章","七章","六章","五章","四章","三章","二章","一章"};
    /**
     * Cached pages, null until first requested. Position 0 caches in fragment20 and position 20 in
     * fragment0, while positions 21 and 22 use fragment21 and fragment22. Field suffixes therefore
     * do not give the position.
     */
    private GongzhuFragment fragment22,fragment21,fragment20,fragment19,fragment18,fragment17,fragment16,
            fragment15,fragment14,fragment13,fragment12,fragment11,fragment10,fragment9,fragment8,fragment7,
            fragment6,fragment5,fragment4,fragment3,fragment2,fragment1,fragment0;
    public PagerSlidingTabSNAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Reads the array directly, so a position outside 0 to 22 throws
     * ArrayIndexOutOfBoundsException.
     */
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // Tied to titles, which keeps the pager from requesting a position beyond the last case in
        // getItem.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Every case follows the same steps: if the field is null, create the fragment, attach a
        // Bundle holding its typeid, and store it. Then return the field. Example: the first
        // getItem(3) stores fragment17 with typeid 41411, and later calls return that instance
        // without rebuilding its arguments.
        switch (position) {
            case 0:
                if(fragment20==null) {
                    fragment20=new GongzhuFragment();
                    // Arguments are attached here, before the fragment reaches the manager.
                    // setArguments must run before the fragment is added and its state saved.
                    Bundle args = new Bundle();
                    args.putInt("typeid", 43337);
                    fragment20.setArguments(args);
                }
                return fragment20;
            case 1:
                if(fragment19==null) {
                    fragment19=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 42769);
                    fragment19.setArguments(args);
                }
                return fragment19;
            case 2:
                if(fragment18==null) {
                    fragment18=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 41857);
                    fragment18.setArguments(args);
                }
                return fragment18;
            case 3:
                if(fragment17==null) {
                    fragment17=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 41411);
                    fragment17.setArguments(args);
                }
                return  fragment17;
            case 4:
                if(fragment16==null) {
                    fragment16=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 41409);
                    fragment16.setArguments(args);
                }
                return fragment16;
            case 5:
                if(fragment15==null) {
                    fragment15=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 39968);
                    fragment15.setArguments(args);
                }
                return fragment15;
            case 6:
                if(fragment14==null) {
                    fragment14=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 39296);
                    fragment14.setArguments(args);
                }
                return fragment14;
            case 7:
                if(fragment13==null) {
                    fragment13=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 38600);
                    fragment13.setArguments(args);
                }
                return fragment13;
            case 8:
                if(fragment12==null) {
                    fragment12=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 37932);
                    fragment12.setArguments(args);
                }
                return  fragment12;
            case 9:
                if(fragment11==null) {
                    fragment11=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 37006);
                    fragment11.setArguments(args);
                }
                return fragment11;
            case 10:
                if(fragment10==null) {
                    fragment10=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 36142);
                    fragment10.setArguments(args);
                }
                return fragment10;
            case 11:
                if(fragment9==null) {
                    fragment9=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 35098);
                    fragment9.setArguments(args);
                }
                return fragment9;
            case 12:
                if(fragment8==null) {
                    fragment8=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 34104);
                    fragment8.setArguments(args);
                }
                return  fragment8;
            // The typeids keep falling with position here (32552, 32120, 31568, 31104). A new
            // chapter must keep its id paired with the title at the same index.
            case 13:
                if(fragment7==null) {
                    fragment7=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 32552);
                    fragment7.setArguments(args);
                }
                return fragment7;
            case 14:
                if(fragment6==null) {
                    fragment6=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 32120);
                    fragment6.setArguments(args);
                }
                return fragment6;
            case 15:
                if(fragment5==null) {
                    fragment5=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 31568);
                    fragment5.setArguments(args);
                }
                return fragment5;
            case 16:
                if(fragment4==null) {
                    fragment4=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 31104);
                    fragment4.setArguments(args);
                }
                return  fragment4;
            // From here the typeids drop by 2 per position, from 23090 at position 17 to 23080 at
            // position 22.
            case 17:
                if(fragment3==null) {
                    fragment3=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23090);
                    fragment3.setArguments(args);
                }
                return fragment3;
            case 18:
                if(fragment2==null) {
                    fragment2=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23088);
                    fragment2.setArguments(args);
                }
                return fragment2;
            case 19:
                if(fragment1==null) {
                    fragment1=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23086);
                    fragment1.setArguments(args);
                }
                return fragment1;
            case 20:
                if(fragment0==null) {
                    fragment0=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23084);
                    fragment0.setArguments(args);
                }
                return  fragment0;
            // The final two positions use fragment21 and fragment22 rather than continuing the
            // descending field names.
            case 21:
                if(fragment21==null) {
                    fragment21=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23082);
                    fragment21.setArguments(args);
                }
                return  fragment21;
            case 22:
                if(fragment22==null) {
                    fragment22=new GongzhuFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 23080);
                    fragment22.setArguments(args);
                }
                return  fragment22;
		// Reached only for positions beyond getCount. The method then returns null instead of a
		// fragment.
		default:
			break;
		}
		return null;
	}
}
