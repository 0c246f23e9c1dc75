/*
 * Supplies a ViewPager's pages from FragmentInfo entries, each holding a title, a fragment class
 * name, arguments and the fragment once made. getItem first reuses the fragment cached in the
 * entry, then one the FragmentManager already holds under a page tag, and only then instantiates a
 * new one. The createTab factories build entries, resolving a string resource title and a class
 * name.
 */
package com.pelbeza.commons.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerSlidingAdapter extends FragmentPagerAdapter {
    private final FragmentInfo[] fragmentInfos;
    private FragmentManager fm;
    /**
     * Forms part of the searched tag, so it must equal the id of the ViewPager this adapter serves
     * for lookups to succeed.
     */
    private int pageId;

    public static FragmentInfo createTab(String name, String className, Context context, Bundle args) {
        return new FragmentInfo(name, className, context, args);
    }

    public static FragmentInfo createTab(int nameId, Class clz, Context context, Bundle args) {
        return createTab(context.getString(nameId), clz.getName(), context, args);
    }

    public static FragmentInfo createTab(int nameId, Class clz, Context context) {
        return createTab(nameId, clz, context, null);
    }

    public PagerSlidingAdapter(FragmentManager fm, int pageId, FragmentInfo... fragmentInfos) {
        super(fm);
        this.fm = fm;
        this.pageId = pageId;
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos[position].title;
    }

    @Override
    public int getCount() {
        return fragmentInfos.length;
    }

    /*
    将fragment引用存储在fragmentInfos中
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fg = fragmentInfos[position].getFragment();
        if (fg == null) {
            fg = findFragmentByPosition(position);
        }
        return (fg == null ? fragmentInfos[position].instantiateFragment() : fg);
    }

    public Fragment findFragmentByPosition(int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<container id>:<item id>, and
        // getItemId returns the position unless overridden; pageId 7 and position 2 give
        // android:switcher:7:2.
        return fm.findFragmentByTag("android:switcher:" + pageId + ":" + getItemId(position));
    }


    public static class FragmentInfo {

        private String title;
        private String className;
        private Context context;
        private Bundle bundle;
        private Fragment fragment;

        private FragmentInfo(String title, String className, Context context, Bundle bundle) {
            this.title = title;
            this.className = className;
            this.context = context;
            this.bundle = bundle;
        }

        private Fragment getFragment() {
            return fragment;
        }

        private Fragment instantiateFragment() {
            // Fragment.instantiate creates the class by reflection and sets bundle as its
            // arguments; caching it lets the next getItem reuse it.
            fragment = Fragment.instantiate(context, className, bundle);
            return fragment;
        }
    }
}
