/*
 * Pager adapter that makes one detail fragment for each order when it is built and titles each
 * page with a 1-based number. Every order in the list must be a FinalStateOrder, because each one
 * is cast before its fragment is made.
 */
package com.velvafen.mobile.delivery.order.detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class NewFinalStateOrderDetailPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private int count;

    public NewFinalStateOrderDetailPagerAdapter(FragmentManager fragmentManager, @NonNull List<IBaseOrder> orders) {
        super(fragmentManager);
        count = orders.size();
        // With an empty list, count is 0 and fragments stays null, so the pager never asks for an
        // item.
        if (count <= 0) {
            return;
        }
        fragments = new FragmentNewFinalStateOrderDetailItem[count];
        for (int i = 0; i < count; ++i) {
            fragments[i] = FragmentNewFinalStateOrderDetailItem.newInstance((FinalStateOrder) orders.get(i));
        }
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
        // Titles are 1-based: position 0 shows the prefix followed by 1.
        return "订单" + (position + 1);
    }
}
