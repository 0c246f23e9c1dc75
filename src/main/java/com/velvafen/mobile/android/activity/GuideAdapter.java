package com.velvafen.mobile.android.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvafen.mobile.android.R;

/**
 * The pages of ActivityNoviceGuide: one built guide view per image, showing that image.
 */
class GuideAdapter extends PagerAdapter {
    final ActivityNoviceGuide activity;

    GuideAdapter(ActivityNoviceGuide activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.guideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.guideViews.get(position);
        ((ImageView) view.findViewById(R.id.iv_novice_guide_pic)).setImageResource(activity.guideImages[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
