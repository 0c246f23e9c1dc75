package com.velvafen.mobile.android.activity.orderdetail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.view.SlideLoadMoreView;

import java.util.List;

/**
 * One detail page per displayed order, as the task pager does for a task's orders:
 * the pages are built once, each with its order under "extra_order" and the screen's slide view.
 */
class OrderDetailPagerAdapter extends FragmentPagerAdapter {
    private final FragmentNewOrderDetailItem[] pages;

    OrderDetailPagerAdapter(FragmentManager fm, List<DisplayOrder> orders, SlideLoadMoreView slideLoadMoreView) {
        super(fm);
        pages = new FragmentNewOrderDetailItem[orders.size()];
        for (int i = 0; i < pages.length; i++) {
            FragmentNewOrderDetailItem fragment = new FragmentNewOrderDetailItem();
            fragment.setSlideLoadMoreView(slideLoadMoreView);
            Bundle args = new Bundle();
            args.putSerializable("extra_order", orders.get(i));
            fragment.setArguments(args);
            pages[i] = fragment;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "订单" + (position + 1);
    }

    /** Lays the pages out again after the page at position rebound its order; out of range does nothing. */
    public void refreshPage(int position) {
        if (position >= 0 && position < pages.length) {
            notifyDataSetChanged();
        }
    }
}
