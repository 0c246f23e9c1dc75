/*
 * Serves pager pages as fragments, one per OrderAlertPagerItem, from a list kept by reference from
 * the caller. Each item carries one card's task plus per-card pager state: position,
 * startPosition, endPosition and panel state. Callers read and write that state by unique card id,
 * and each lookup is a linear scan. getItem builds a new fragment from the item's class name and
 * argument bundle. getItemPosition reports POSITION_NONE, so every notifyDataSetChanged makes the
 * pager rebuild all pages. Items built with a callback also hold a ready OrderCardView, which
 * OrderAlertViewPagerAdapter shows.
 */
package com.velvafen.mobile.delivery.order.card.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvafen.mobile.delivery.order.card.widget.OrderCardCallback;
import com.velvafen.mobile.delivery.order.card.widget.OrderCardView;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class OrderAlertPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, so adds or removals the caller makes are seen by getCount and getItem.
     */
    private List<OrderAlertPagerItem> items;

    /**
     * payPrice is handed to the item's startPosition parameter and kept only when the assign is
     * not a new guys first order.
     */
    public static OrderAlertPagerItem createItem(TaskSystemAssign assign, String fragmentClassName, Context context, int currentPosition, int payPrice, DotBundle dotBundle) {
        return new OrderAlertPagerItem(assign, fragmentClassName, context, currentPosition, payPrice, dotBundle);
    }

    /**
     * Same as createItem, but the item also builds and binds an OrderCardView with the callback.
     */
    public static OrderAlertPagerItem createItemWithCard(TaskSystemAssign assign, String fragmentClassName, Context context, int currentPosition, int payPrice, DotBundle dotBundle, OrderCardCallback callback) {
        return new OrderAlertPagerItem(assign, fragmentClassName, context, currentPosition, payPrice, dotBundle, callback);
    }

    public OrderAlertPagerAdapter(FragmentManager fm, List<OrderAlertPagerItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call instantiates a fresh fragment rather than returning a cached one.
        return items.get(position).createFragment();
    }

    // 根据uniqueCardId获取position
    public int getPositionByCardId(long uniqueCardId) {
        // The first matching item's value is returned, and an id that is not in the list gives 0.
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                return item.getPosition();
            }
        }
        return 0;
    }

    // 根据uniqueCardId获取startPosition
    public int getStartPositionByCardId(long uniqueCardId) {
        // Same scan as getPositionByCardId: first match wins, and a missing id gives 0.
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                return item.getStartPosition();
            }
        }
        return 0;
    }

    // 根据uniqueCardId获取endPosition
    public int getEndPositionByCardId(long uniqueCardId) {
        // First match wins, and a missing id gives 0.
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                return item.getEndPosition();
            }
        }
        return 0;
    }

    // 根据uniqueCardId获取panelState
    public SlidingUpPanelLayout.PanelState getPanelStateByCardId(long uniqueCardId) {
        // Null comes back both when the id is missing and when the item's panel state was never
        // set.
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                return item.getPanelState();
            }
        }
        return null;
    }

    // 设置position
    public void setPositionByCardId(long uniqueCardId, int position) {
        // Only the first matching item is updated, and a missing id changes nothing.
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                item.setPosition(position);
                break;
            }
        }
    }

    // 设置startPosition
    public void setStartPositionByCardId(long uniqueCardId, int startPosition) {
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                item.setStartPosition(startPosition);
                break;
            }
        }
    }

    // 设置endPosition
    public void setEndPositionByCardId(long uniqueCardId, int endPosition) {
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                item.setEndPosition(endPosition);
                break;
            }
        }
    }

    // 删除item
    public void removeByCardId(long uniqueCardId) {
        // The loop does not break, so with duplicate ids the last match's index is kept. With ids
        // [5, 7, 5], removing 5 gives index 2 and leaves [5, 7].
        int index = -1;
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                index = items.indexOf(item);
            }
        }
        if (index < 0) {
            return;
        }
        items.remove(index);
        // Together with POSITION_NONE, this makes the pager drop and recreate every page.
        notifyDataSetChanged();
    }

    // 设置panelState
    public void setPanelStateByCardId(long uniqueCardId, SlidingUpPanelLayout.PanelState panelState) {
        for (OrderAlertPagerItem item : items) {
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                item.setPanelState(panelState);
                break;
            }
        }
    }

    // 查找cardId的index
    public int indexOfCardId(long uniqueCardId) {
        // Returns the first matching index, or -1 when absent.
        for (int i = 0; i < items.size(); i++) {
            OrderAlertPagerItem item = items.get(i);
            if (item.getAssign().getUniqueCardId() == uniqueCardId) {
                return i;
            }
        }
        return -1;
    }

    // 获取指定位置的任务
    public TaskSystemAssign getAssign(int position) {
        // An out-of-range position throws from List.get.
        return items.get(position).getAssign();
    }

    @CheckResult
    public long getCardIdAt(int selection) {
        // A selection of -1 comes back as -1. Any other out-of-range value throws from items.get.
        if (selection == -1) {
            return selection;
        }
        OrderAlertPagerItem item = items.get(selection);
        return item.getAssign().getUniqueCardId();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE treats every existing page as gone, so pages never keep a stale item after
        // a removal.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The same fixed title is returned for every position.
        return "¥ 100";
    }

    public static class OrderAlertPagerItem {
        /**
         * Null until setPanelState is called.
         */
        private SlidingUpPanelLayout.PanelState panelState;
        private TaskSystemAssign assign;
        private String fragmentClassName;
        private Context context;
        private Bundle arguments;
        private int position = 0;
        private int startPosition = 0;
        private int endPosition = 0;
        private DotBundle dotBundle;
        private OrderCardView cardView;

        public OrderAlertPagerItem(TaskSystemAssign assign, String fragmentClassName, Context context, int currentPosition, int startPosition, DotBundle dotBundle) {
            this.assign = assign;
            this.fragmentClassName = fragmentClassName;
            this.context = context;
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_task", assign);
            bundle.putSerializable("dotBundle", dotBundle);
            this.arguments = bundle;
            this.position = currentPosition;
            // New guys first orders start at the first order's app keep time, and other orders
            // take the passed value. With a keep time of 30 and a passed 10, a first order gets
            // 30, others get 10, and endPosition is 30 either way.
            this.startPosition = assign.isNewGuysFirstOrder() ? assign.obtainFirstOrder().getApp_keep_time() : startPosition;
            this.endPosition = assign.obtainFirstOrder().getApp_keep_time();
            this.dotBundle = dotBundle;
        }

        public OrderAlertPagerItem(TaskSystemAssign assign, String fragmentClassName, Context context, int currentPosition, int startPosition, DotBundle dotBundle, OrderCardCallback callback) {
            this.assign = assign;
            this.fragmentClassName = fragmentClassName;
            this.context = context;
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_task", assign);
            bundle.putSerializable("dotBundle", dotBundle);
            this.arguments = bundle;
            this.position = currentPosition;
            this.startPosition = assign.isNewGuysFirstOrder() ? assign.obtainFirstOrder().getApp_keep_time() : startPosition;
            this.endPosition = assign.obtainFirstOrder().getApp_keep_time();
            this.dotBundle = dotBundle;

            // Only this constructor sets cardView. Items from the other constructor return null
            // from getCardView.
            cardView = new OrderCardView(context);
            // Binds with the assign's own dot bundle, not the dotBundle argument.
            cardView.bind(assign, assign.getDotBundle(), callback);
        }

        private Fragment createFragment() {
            // The fragment is created by reflection from the class name, with the bundle built in
            // the constructor.
            return Fragment.instantiate(context, fragmentClassName, arguments);
        }

        public TaskSystemAssign getAssign() {
            return assign;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }

        public int getEndPosition() {
            return endPosition;
        }

        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }

        public SlidingUpPanelLayout.PanelState getPanelState() {
            return panelState;
        }

        public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
            this.panelState = panelState;
        }

        public OrderCardView getCardView() {
            return cardView;
        }
    }

}
