/*
 * Pager adapter over fragments the caller has already built. The page count comes from the size of
 * the order list, not from the array's length, so the array must hold at least one fragment for
 * each order.
 */
package com.velvafen.mobile.delivery.order.detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class NewOrderDetailPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private int count;

    public NewOrderDetailPagerAdapter(FragmentManager fragmentManager, Fragment[] fragments, @NonNull List<IBaseOrder> orders) {
        super(fragmentManager);
        count = orders.size();
        // With no orders, the array is not kept and count 0 stops the pager from calling getItem.
        if (count <= 0) return;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments[i];
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "订单" + (position + 1);
    }
}
