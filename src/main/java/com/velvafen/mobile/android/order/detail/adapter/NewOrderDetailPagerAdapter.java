/*
 * Supplies a ViewPager with one detail page per order. The constructor builds every fragment up
 * front and keeps them in an array indexed by page position. orderType picks one fragment class
 * for all pages at once, and page titles are numbered from one.
 */
package com.velvafen.mobile.android.order.detail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvafen.mobile.android.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem;
import com.velvafen.mobile.android.order.detail.fragment.FragmentNewOrderDetailItem;
import com.velvafen.mobile.android.pojo.v2.Order;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class NewOrderDetailPagerAdapter extends FragmentPagerAdapter {

    private int count;
    private Fragment[] fragments;

    public NewOrderDetailPagerAdapter(FragmentManager fm, @NonNull List<Order> orderList, int orderType) {
        super(fm);
        count = orderList.size();
        // For an empty list the array stays null, but getCount then returns 0, so the pager
        // requests no page.
        if (count <= 0) {
            return;
        }
        // Type 1 uses FragmentNewOrderDetailItem; any other value, including 0, uses
        // FragmentLandDeliveryOrderDetailItem for every page.
        if (orderType == 1) {
            fragments = new FragmentNewOrderDetailItem[count];
            for (int i = 0; i < count; i++) {
                fragments[i] = FragmentNewOrderDetailItem.newInstance(orderList.get(i));
            }
        } else {
            fragments = new FragmentLandDeliveryOrderDetailItem[count];
            for (int i = 0; i < count; i++) {
                fragments[i] = FragmentLandDeliveryOrderDetailItem.newInstance(orderList.get(i));
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives the title "订单1" and position 1 gives "订单2".
        return "订单" + (position + 1);
    }
}
