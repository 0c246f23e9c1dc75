/*
 * Supplies pager fragments from a fixed array of PagerItem descriptions, where array order gives
 * page positions, titles and the page count. Each PagerItem holds a title, a fragment class name,
 * a context and optional arguments, and keeps the fragment it instantiates. getItem looks in three
 * places in turn: the fragment the item already made, then a fragment the FragmentManager holds
 * under the pager tag for that position, and only then a newly instantiated one.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PagerSlidingAdapter extends FragmentPagerAdapter {
    private final PagerItem[] items;
    private FragmentManager fragmentManager;
    private int containerId;

    public static PagerItem create(String title, String className, Context context, Bundle arguments) {
        return new PagerItem(title, className, context, arguments);
    }

    /**
     * The title comes from the string resource, and the class's full name is used for later
     * instantiation; no arguments are passed.
     */
    public static PagerItem createFromResource(int resId, Class cls, Context context) {
        return create(context.getString(resId), cls.getName(), context, null);
    }

    public PagerSlidingAdapter(FragmentManager fm, int containerId, PagerItem... items) {
        super(fm);
        fragmentManager = fm;
        this.containerId = containerId;
        this.items = items;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items[position].title;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment found by tag below is returned but not stored in the item, so the lookup is
        // repeated on later calls until the item instantiates its own.
        Fragment fragment = items[position].getFragment();
        if (fragment == null) {
            fragment = findFragment(position);
        }
        if (fragment == null) {
            fragment = items[position].instantiateFragment();
        }
        return fragment;
    }

    // Looks up a fragment by the tag FragmentPagerAdapter gives the fragments it adds
    public Fragment findFragment(int position) {
        // With containerId 7 and the default item id (the position), page 2 is looked up as
        // "android:switcher:7:2". A null result sends getItem on to instantiation.
        return fragmentManager.findFragmentByTag("android:switcher:" + containerId + ":" + getItemId(position));
    }

    public static class PagerItem {

        private Context context;
        private String className;
        private String title;
        private Bundle arguments;
        private Fragment fragment;

        /**
         * The constructor is private, so items come only from create or createFromResource.
         */
        private PagerItem(String title, String className, Context context, Bundle bundle) {
            this.title = title;
            this.className = className;
            this.context = context;
            this.arguments = bundle;
        }

        private Fragment getFragment() {
            return fragment;
        }

        private Fragment instantiateFragment() {
            // The new fragment is stored, so later getItem calls for this position return the same
            // instance.
            fragment = Fragment.instantiate(context, className, arguments);
            return fragment;
        }
    }
}
