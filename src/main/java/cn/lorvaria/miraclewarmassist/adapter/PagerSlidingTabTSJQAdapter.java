/*
 * Serves three tab pages, each an SYZLFragment whose arguments carry a "type" string and a
 * "typeid" integer. The titles array gives both the labels and the page count. getItem creates
 * each page on its first request, keeps it in the field whose suffix equals its position, and
 * returns that instance afterwards.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.miraclewarmassist.fragment.SYZLFragment;

/**
 * Three-tab pager reusing SYZLFragment, with "type" set to "typeid" rather than the "arcenumid"
 * used by the SYZL adapter.
 */
public class PagerSlidingTabTSJQAdapter extends FragmentPagerAdapter {

    /**
     * Labels for positions 0 to 2. Adding one requires a matching case in getItem, or the pager
     * receives null for it.
     */
    private final String[] titles={"服装店","设计工坊","迷之屋"};
    private SYZLFragment fragment0,fragment1,fragment2;
    public PagerSlidingTabTSJQAdapter(FragmentManager fm) {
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
        // Builds each page once. After that the cached instance is returned with the arguments it
        // got at creation. Example: the first getItem(1) stores fragment1 with typeid 33014.
        switch (position) {
            case 0:
                if(fragment0==null) {
                    fragment0=new SYZLFragment();
                    Bundle args = new Bundle();
                    // The same "type" value goes to all three pages; only the typeid differs:
                    // 33012, 33014 and 33016 for positions 0 to 2.
                    args.putString("type","typeid");
                    args.putInt("typeid", 33012);
                    fragment0.setArguments(args);
                }
                return fragment0;
            case 1:
                if(fragment1==null) {
                    fragment1=new SYZLFragment();
                    Bundle args = new Bundle();
                    args.putString("type","typeid");
                    args.putInt("typeid", 33014);
                    fragment1.setArguments(args);
                }
                return fragment1;
            case 2:
                if(fragment2==null) {
                    fragment2=new SYZLFragment();
                    Bundle args = new Bundle();
                    args.putString("type","typeid");
                    args.putInt("typeid", 33016);
                    fragment2.setArguments(args);
                }
                return fragment2;

            // Reached only for positions outside 0 to 2, which receive null.
            default:
                break;

        }
        return null;
    }

}
