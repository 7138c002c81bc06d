/*
 * Backs a two-tab pager: recommended gifts at position 0 and latest gifts at position 1. Each tab
 * is a different fragment class with its own typeid argument, created on first request and then
 * reused from its field.
 */
package cn.lorvaria.miraclewarmassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.miraclewarmassist.fragment.LatestGiftFragment;
import cn.lorvaria.miraclewarmassist.fragment.RecGiftFragment;

public class PagerSlidingTabGiftAdapter extends FragmentPagerAdapter {
	private RecGiftFragment recGiftFragment;
	private LatestGiftFragment latestGiftFragment;
	private final String[] titles = { "热门推荐", "最新礼包" };

	public PagerSlidingTabGiftAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Lazily builds and caches the fragment for the position. Its typeid is set only at creation,
	 * so later calls return the same instance untouched. Positions other than 0 and 1 return null.
	 */
	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			if (recGiftFragment == null) {
				recGiftFragment = new RecGiftFragment();
				Bundle args = new Bundle();
				args.putInt("typeid", 4277);
				recGiftFragment.setArguments(args);
			}
			return recGiftFragment;
		case 1:
			if (latestGiftFragment == null) {
				latestGiftFragment = new LatestGiftFragment();
				Bundle args = new Bundle();
				args.putInt("typeid", 4365);
				latestGiftFragment.setArguments(args);
			}
			return latestGiftFragment;
		default:
			break;

		}
		return null;
	}

}
