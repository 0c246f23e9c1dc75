/*
 * PagerAdapter that shows a ready-made list of views as pages. Each page is added to the container
 * when the pager asks for it and removed when it is destroyed, and the view itself serves as the
 * page key.
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class OfflineMapPagerAdapter extends PagerAdapter {

    private Context                context;

    /**
     * This is the caller's list itself, so getCount follows any later changes to it.
     */
    private ArrayList<View>        pageViews;

    public OfflineMapPagerAdapter(Context context, ArrayList<View> list) {
        this.context = context;
        pageViews = list;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    //初始化每个page
    public Object instantiateItem(ViewGroup container, int position) {
        return addPage(container, position);
    }

    //添加每个page
    public View addPage(ViewGroup container, int position) {
        // The same stored view is added each time, which works only because destroyItem removes it
        // from the container first; a view cannot have two parents.
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison fits because addPage returns the page view itself as the key object.
        return arg0 == arg1;
    }

}
