/*
 * Shows a task's orders as swipeable pages, one fragment per order. All fragments are built up
 * front, each receiving its order as a serialized argument under "extra_order" and sharing one
 * SlideLoadMoreView. Page titles number the orders from one. A location-save request is passed
 * only to the fragments currently visible.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.view.SlideLoadMoreView;

import java.util.List;

class NewOrderDetailPagerAdapter extends FragmentPagerAdapter {
    private FragmentNewOrderDetailItem[] orderDetailItems;
    private int ordersCount = 0;

    public NewOrderDetailPagerAdapter(FragmentManager fm, Task task, SlideLoadMoreView slideLoadMoreView) {
        super(fm);
        // The order count is read once here, so getCount does not follow later changes to the
        // task's order list.
        ordersCount = task.getOrders().size();
        List<Order> orderList = task.getOrders();

        // With no orders the array stays null and getCount returns zero, so the pager asks for no
        // items and takeALocationSave returns early.
        if (ordersCount > 0) {
            orderDetailItems = new FragmentNewOrderDetailItem[ordersCount];
            for (int i = 0; i < ordersCount; i++) {
                FragmentNewOrderDetailItem fragment = new FragmentNewOrderDetailItem();
                fragment.setSlideLoadMoreView(slideLoadMoreView);
                Bundle args = new Bundle();
                args.putSerializable("extra_order", orderList.get(i));
                fragment.setArguments(args);
                orderDetailItems[i] = fragment;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return orderDetailItems[position];
    }

    @Override
    public int getCount() {
        return ordersCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gives the title "订单1", position 2 gives "订单3".
        return "订单" + (position + 1);
    }

    public void takeALocationSave(int waitingOrderStatus) {
        if (orderDetailItems == null) {
            return;
        }
        for (FragmentNewOrderDetailItem item : orderDetailItems) {
            // Hidden or detached pages are skipped and do not receive the status.
            if (item.isVisible()) {
                item.takeALocationSave(waitingOrderStatus);
            }
        }
    }
}
