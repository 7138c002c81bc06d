/*
 * Backs a three-tab pager in which each page is an SYZLFragment. The pages differ only in their
 * arguments: a "type" string, "arcenumid" in all three cases, and a "typeid" integer. Each
 * fragment is created on its first request, stored in the field whose suffix equals its position,
 * and returned from that field afterwards.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.miraclewarmassist.fragment.SYZLFragment;

public class PagerSlidingTabSYZLAdapter extends FragmentPagerAdapter {

    /**
     * Labels for positions 0 to 2. The array length sets the page count, so a new title also needs
     * a new case in getItem.
     */
    private final String[] titles={"新手攻略","高分攻略","推荐攻略"};
    private SYZLFragment fragment0,fragment1,fragment2;
    public PagerSlidingTabSYZLAdapter(FragmentManager fm) {
        super(fm);
    }

    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Lazily creates, configures and caches the page. The arguments are fixed at creation, and
        // later calls return the same fragment.
        switch (position) {
            case 0:
                if(fragment0==null) {
                    fragment0=new SYZLFragment();
                    Bundle args = new Bundle();
                    // Only the typeid changes across the three cases: 4221, 5189 and 5907 for
                    // positions 0 to 2.
                    args.putString("type","arcenumid");
                    args.putInt("typeid", 4221);
                    fragment0.setArguments(args);
                }
                return fragment0;
            case 1:
                if(fragment1==null) {
                    fragment1=new SYZLFragment();
                    Bundle args = new Bundle();
                    args.putString("type","arcenumid");
                    args.putInt("typeid", 5189);
                    fragment1.setArguments(args);
                }
                return fragment1;
            case 2:
                if(fragment2==null) {
                    fragment2=new SYZLFragment();
                    Bundle args = new Bundle();
                    args.putString("type","arcenumid");
                    args.putInt("typeid", 5907);
                    fragment2.setArguments(args);
                }
                return fragment2;

            // Only positions past getCount land here, and they get null.
            default:
                break;

        }
        return null;
    }

}
