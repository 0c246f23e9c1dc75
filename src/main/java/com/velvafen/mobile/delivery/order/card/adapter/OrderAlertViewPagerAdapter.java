/*
 * Shows each item's prebuilt OrderCardView as a pager page, using the same OrderAlertPagerItem
 * list type as OrderAlertPagerAdapter. Pages are views, not fragments: instantiateItem refreshes
 * and adds the item's view, and destroyItem removes it. POSITION_NONE together with removeByCardId
 * makes the pager rebuild its pages after a removal.
 */
package com.velvafen.mobile.delivery.order.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.velvafen.mobile.delivery.order.card.widget.OrderCardCallback;
import com.velvafen.mobile.delivery.order.card.widget.OrderCardView;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;

import java.util.List;

public class OrderAlertViewPagerAdapter extends PagerAdapter {

    private List<OrderAlertPagerAdapter.OrderAlertPagerItem> items;
    OrderCardCallback cardCallback;
    private Context context;


    public OrderAlertViewPagerAdapter(Context context, List<OrderAlertPagerAdapter.OrderAlertPagerItem> items, OrderCardCallback cardCallback) {
        this.items = items;
        this.cardCallback = cardCallback;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            // Any exception from removing the view is printed and swallowed.
            container.removeView((View) object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Items must come from the callback constructor, since otherwise getCardView is null and
        // refresh throws.
        OrderCardView view = items.get(position).getCardView();
        // The same view object returns each time a page is recreated, so it is refreshed before
        // being added again.
        view.refresh();
        container.addView(view);
        return view;
    }

    // 删除某个卡片
    public void removeByCardId(long uniqueCardId) {

        // The loop does not break, so with duplicate ids the last match is removed.
        int index = -1;
        for (OrderAlertPagerAdapter.OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                index = items.indexOf(item);
            }
        }
        if (index < 0) {
            return;
        }
        items.remove(index);
        notifyDataSetChanged();
    }

    // 查找cardId的index
    public int indexOfCardId(long uniqueCardId) {
        for (int i = 0; i < items.size(); i++) {
            OrderAlertPagerAdapter.OrderAlertPagerItem item = items.get(i);
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                return i;
            }
        }
        return -1;
    }

    // 获取指定位置的任务
    public TaskSystemAssign getAssign(int position) {
        return items.get(position).getAssign();
    }


    @CheckResult
    public long getCardIdAt(int selection) {
        if (selection == -1) {
            // -1 passes through as -1, and any other out-of-range value throws.
            return selection;
        }
        OrderAlertPagerAdapter.OrderAlertPagerItem item = items.get(selection);
        return item.getAssign().getUniqueCardId();
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, every page is destroyed and instantiated again from the
        // current list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "¥ 100";
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page key returned by instantiateItem is the view itself.
        return view == o;
    }
}
