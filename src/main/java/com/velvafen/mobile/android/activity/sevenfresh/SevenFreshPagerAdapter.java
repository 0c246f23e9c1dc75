package com.velvafen.mobile.android.activity.sevenfresh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One page per order of ActivitySevenFresh, from the fragments it built.
 */
class SevenFreshPagerAdapter extends FragmentPagerAdapter {
    final ActivitySevenFresh activity;

    SevenFreshPagerAdapter(ActivitySevenFresh activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
