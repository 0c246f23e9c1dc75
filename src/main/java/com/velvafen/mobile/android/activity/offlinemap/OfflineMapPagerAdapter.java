/*
 * Serves a fixed list of prebuilt page views to a ViewPager; each page is the list element at its
 * position and is also its own key object.
 */
package com.velvafen.mobile.android.activity.offlinemap;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class OfflineMapPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<View> offlineMapList;

    public OfflineMapPagerAdapter(Context context, ArrayList<View> list) {
        this.context = context;
        this.offlineMapList = list;
    }

    @Override
    public int getCount() {
        return offlineMapList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The check is by reference, which holds because instantiateItem returns the page view
        // itself as the key.
        return view == (object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The view is reused rather than inflated, so it must have no parent at this point.
        // Removing it in destroyItem lets the pager add it again later.
        View view = offlineMapList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
