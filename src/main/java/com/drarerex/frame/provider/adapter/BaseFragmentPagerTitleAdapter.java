/*
 * Feeds a ViewPager with fragments and tab titles that are added in pairs, so both lists share
 * indices. Only the visible page is moved to the resumed state.
 */
package com.drarerex.frame.provider.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerTitleAdapter extends FragmentPagerAdapter {
	private final List<Fragment> pages = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	public BaseFragmentPagerTitleAdapter(FragmentManager fragmentManager) {
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}
	public void addPage(Fragment fragment, String title) {
		pages.add(fragment);
		titles.add(title);
	}
	@Override public Fragment getItem(int position) { return pages.get(position); }
	/**
	 * The id is the fragment object's identity hash, so a different fragment instance at the same
	 * position gets a different id.
	 */
	@Override public long getItemId(int position) { return System.identityHashCode(pages.get(position)); }
	@Override public int getCount() { return pages.size(); }
	@Override public CharSequence getPageTitle(int position) { return titles.get(position); }
}
