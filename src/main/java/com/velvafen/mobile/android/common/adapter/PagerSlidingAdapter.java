/*
 * Feeds a fragment pager from a fixed array of page descriptions, each holding a title, a fragment
 * class name, a context and optional arguments. Pages are built with the static factories and
 * passed to the constructor, and the pager then asks for counts, titles and fragments by position.
 * getItem first looks for an existing fragment, in the item's own cache and then in the
 * FragmentManager by the pager's tag, and instantiates a new one only when both miss.
 */
package com.velvafen.mobile.android.common.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerSlidingAdapter extends FragmentPagerAdapter {

    /**
     * Pages in display order; position indexes this array directly, so getItem and getPageTitle
     * throw for a position outside 0..length-1.
     */
    private final PagerItem[] pages;
    private FragmentManager fragmentManager;
    /**
     * Must be the id of the pager view, because FragmentPagerAdapter puts it in the tag of each
     * fragment it adds, and findFragment rebuilds that tag.
     */
    private int containerId;

    public static PagerItem createPage(String title, String className, Context context, Bundle bundle) {
        return new PagerItem(title, className, context, bundle);
    }

    /**
     * Resolves the title string at once and passes a null argument bundle, so the fragment is
     * built with no arguments.
     */
    public static PagerItem createPageFromResource(int titleResId, Class<?> fragCls, Context ctx) {
        String title = ctx.getString(titleResId);
        return createPage(title, fragCls.getName(), ctx, null);
    }

    public PagerSlidingAdapter(FragmentManager fm, int containerId, PagerItem... pages) {
        super(fm);
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages[position].title;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment found through the FragmentManager is returned but not stored in the item, so
        // the lookup runs again on the next call.
        Fragment fragment = pages[position].getFragment();

        if (fragment == null) {
            fragment = findFragment(position);
        }

        if (fragment == null) {
            fragment = pages[position].instantiateFragment();
        }

        return fragment;
    }

    public Fragment findFragment(int index) {
        // Builds the same tag FragmentPagerAdapter gives an added fragment: container 7 with item
        // id 2 gives "android:switcher:7:2". getItemId defaults to the position unless overridden.
        return fragmentManager.findFragmentByTag("android:switcher:" + containerId + ":" + this.getItemId(index));
    }

    public static class PagerItem {

        private String title;
        private String className;
        private Context context;
        private Bundle args;
        private Fragment fragment;

        private PagerItem(String title, String className, Context context, Bundle args) {
            this.title = title;
            this.className = className;
            this.context = context;
            this.args = args;
        }

        private Fragment getFragment() {
            return fragment;
        }

        private Fragment instantiateFragment() {
            // Fragment.instantiate creates the class named by className through reflection, with
            // args as its arguments, and the item keeps the result so later getItem calls reuse
            // it.
            fragment = Fragment.instantiate(context, className, args);
            return fragment;
        }
    }
}
