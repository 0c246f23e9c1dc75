/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at the given index
 * to the container and returns that view as the page key. isViewFromObject is therefore an
 * identity check, and destroyItem detaches that same view so it can be reused.
 */
package com.velvafen.mobile.android.home.generalsetting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class OfflineMapPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<View> views;

    public OfflineMapPagerAdapter(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addPage(container, position);
    }

    public View addPage(ViewGroup container, int index) {
        View view = views.get(index);
        // A view can have only one parent, so destroyItem must have removed this view before the
        // pager asks for the page again.
        container.addView(view);
        return view;
    }
}
