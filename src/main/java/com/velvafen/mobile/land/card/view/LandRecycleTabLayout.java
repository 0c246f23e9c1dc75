package com.velvafen.mobile.land.card.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;

/**
 * 落地新单提醒的订单标签条：RecyclerTabLayout 的标签随 ViewPager 滚动与选中
 */
public class LandRecycleTabLayout extends RecyclerTabLayout {

    public LandRecycleTabLayout(@NonNull Context context) {
        super(context);
    }

    public LandRecycleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LandRecycleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void selectTab(int position) {
        setCurrentTab(position);
    }

    public void setScrollPosition(int position, float positionOffset, boolean smooth) {
        centerTab(position, positionOffset, smooth);
    }

    public void scrollToPosition(int position, float positionOffset, boolean smooth) {
        centerTab(position, positionOffset, smooth);
    }

    public abstract static class TabAdapter<T extends RecyclerView.ViewHolder> extends RecyclerTabLayout.b<T> {

        public TabAdapter(ViewPager viewPager) {
            super(viewPager);
        }

        public ViewPager getViewPager() {
            return getPager();
        }
    }
}
