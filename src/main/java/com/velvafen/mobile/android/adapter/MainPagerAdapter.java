/*
 * Supplies the two pages of a tabbed pager and their titles, read from string resources through
 * Container's context when the adapter is built. getItem makes a fresh FragmentNewTask or
 * FragmentMyTask on every call and keeps it in a static array that every adapter instance shares.
 * getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged rebuilds both pages.
 */
package com.velvafen.mobile.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.fragment.FragmentMyTask;
import com.velvafen.mobile.android.fragment.FragmentNewTask;
import com.pelbeza.commons.tools.Container;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Filled when the adapter is constructed, so Container must already hold a context by then;
	 * its length of 2 is the page count.
	 */
	private final String[] TITLES = { Container.getContext()
			.getString(R.string.first_tab_text),
			Container.getContext().getString(R.string.second_tab_text) };
	/**
	 * Static, so a later adapter overwrites the same two slots.
	 */
	private static Fragment[] fragments = new Fragment[2];

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Only positions 0 and 1 occur because getCount returns 2.
		if (position == 0) {
			fragments[position] = new FragmentNewTask();
		} else if (position == 1) {
			fragments[position] = new FragmentMyTask();
		}
		return fragments[position];
	}

	/**
	 * If the method returns POSITION_NONE, it means the Fragment should be
	 * deleted, else then Fragment doesn't need to be deleted.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
