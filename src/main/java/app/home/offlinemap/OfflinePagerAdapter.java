/*
 * Pages a fixed list of prebuilt views for a ViewPager: instantiateItem adds the view at that
 * position to the container and returns it as the page key, destroyItem removes it again, and
 * isViewFromObject matches by identity.
 */
package app.home.offlinemap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class OfflinePagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<View> views;
    public OfflinePagerAdapter(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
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
    public View instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // A view can have only one parent, so destroyItem must have removed this view before it is
        // added again.
        container.addView(v);
        return v;
    }
}
