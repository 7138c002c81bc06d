/*
 * Backs a two-tab pager with a different fragment class per tab: a daily-question page at position
 * 0 and a skill-catalogue page at position 1. Each is built on its first request with its own
 * typeid argument, then reused from its field for every later request at that position.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.miraclewarmassist.fragment.FrushFragment;
import cn.lorvaria.miraclewarmassist.fragment.JiNengFragment;

public class PagerSlidingTabTJAdapter extends FragmentPagerAdapter {
    private FrushFragment frushFragment;
    private JiNengFragment jiNengFragment;
    private final String[] titles={"每日一答","技能图鉴"};

    public PagerSlidingTabTJAdapter(FragmentManager fm) {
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
        // Each case creates its fragment and sets its typeid only while the field is null, then
        // returns the cached instance. Positions other than 0 and 1 fall to the null return.
        switch (position) {
            case 0:
                if(frushFragment==null) {
                    frushFragment=new FrushFragment();
                    Bundle args = new Bundle();
                    args.putInt("typeid", 35102);
                    frushFragment.setArguments(args);
                }
                return frushFragment;
            case 1:
                if(jiNengFragment==null) {
                    jiNengFragment=new JiNengFragment();
                    Bundle args = new Bundle();
                    // The typeids here are passed as is; each is tied to its position, so swapping
                    // the titles requires swapping these too.
                    args.putInt("typeid", 30656);
                    jiNengFragment.setArguments(args);
                }
                return jiNengFragment;
            default:
                break;

        }
        return null;
    }
}
