/*
 * Backs a fragment ViewPager of land order-alert pages from a list of OrderAlertItem entries. Each
 * entry carries an order, a fragment class name with its arguments, and per-card panel heights and
 * state. Fragments are built on demand from each entry. getItemPosition returns POSITION_NONE, so
 * every page is rebuilt after notifyDataSetChanged, which removeCard relies on. Cards are
 * addressed by the order's unique card id through linear scans. The id-based getters fall back to
 * 0 or null when no card matches. The list is stored by reference, so removals here change the
 * caller's list too.
 */
package com.velvafen.mobile.delivery.land.card.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvafen.mobile.delivery.land.card.widget.LandCardListener;
import com.velvafen.mobile.delivery.land.card.widget.LandCardView;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.landorderalert.LandAlertOrderInfo;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

public class LandOrderAlertPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference from the constructor; removeCard removes entries from this same list.
     */
    private List<OrderAlertItem> items;

    /**
     * Builds an item without a LandCardView, so getCardView returns null for it.
     */
    public static OrderAlertItem createItem(LandAlertOrderInfo orderInfo, String title, Context context, int panelHeight, int maxHeight, DotBundle bundle) {
        return new OrderAlertItem(orderInfo, title, context, panelHeight, maxHeight,bundle);
    }

    /**
     * Also builds and binds a LandCardView, which the view-based pager adapter needs for its
     * pages.
     */
    public static OrderAlertItem createItemWithCard(LandAlertOrderInfo orderInfo, String title, Context context, int panelHeight, int maxHeight, DotBundle bundle, LandCardListener listener) {
        return new OrderAlertItem(orderInfo, title, context, panelHeight, maxHeight, bundle, listener);
    }

    public LandOrderAlertPagerAdapter(FragmentManager fm, List<OrderAlertItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made from the item's title and arguments each time the pager asks for
        // this position.
        return items.get(position).createFragment();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // pages after a removed card move to their new index.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "¥ 100";
    }

    /**
     * Returns 0 when no card has the id, so a missing card looks the same as a zero height.
     */
    public int getPanelHeight(long cardId) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            return item.getPanelHeight();
        }
        return 0;
    }

    public int getMaxHeight(long cardId) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            return item.getMaxHeight();
        }
        return 0;
    }

    /**
     * Null both when no card matches and when the matching card's state was never set.
     */
    public SlidingUpPanelLayout.PanelState getPanelState(long cardId) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            return item.getPanelState();
        }
        return null;
    }

    public void setPanelHeight(long cardId, int panelHeight) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            item.setPanelHeight(panelHeight);
        }
    }

    public void setMaxHeight(long cardId, int maxHeight) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            item.setMaxHeight(maxHeight);
        }
    }

    /**
     * Matches on the unique card id and does nothing when it is absent. Example: with card ids [7,
     * 9], removeCard(9) finds index 1, removes it and notifies, leaving one page.
     */
    public void removeCard(long logId) {
        int index;
        OrderAlertItem item = this.findItem(logId);
        if (item != null) {
            index = this.items.indexOf(item);
        } else {
            index = -1;
        }
        if (index < 0) {
            return;
        }

        items.remove(index);
        this.notifyDataSetChanged();
    }

    public void setPanelState(long cardId, SlidingUpPanelLayout.PanelState panelState) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            item.setPanelState(panelState);
        }
    }

    /**
     * Linear scan; if two cards share an id, the first one wins.
     */
    private OrderAlertItem findItem(long cardId) {
        for (OrderAlertItem item : items) {
            if (item.getOrderInfo().getUniqueCardId() == cardId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same scan as findItem but returns the position, or -1 when no card matches.
     */
    public int indexOfCard(long cardId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getOrderInfo().getUniqueCardId() == cardId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * No bounds check is made, so an out-of-range position throws.
     */
    public LandAlertOrderInfo getOrderInfo(int position) {
        return items.get(position).getOrderInfo();
    }

    /**
     * Per-page state. Heights and panel state are changed through the adapter's id-based setters.
     */
    public static class OrderAlertItem {
        private LandAlertOrderInfo orderInfo;
        private String title;
        private Context context;
        private Bundle args;
        private int panelHeight;
        private int maxHeight;
        /**
         * Takes the constructor's maxHeight; setMaxHeight leaves it unchanged.
         */
        private int defaultHeight;
        private SlidingUpPanelLayout.PanelState panelState;
        private LandCardView cardView;

        private DotBundle dotBundle;

        public OrderAlertItem(LandAlertOrderInfo orderInfo, String title, Context context, int panelHeight, int maxHeight, DotBundle bundle) {
            this.orderInfo = orderInfo;
            this.title = title;
            this.context = context;
            Bundle args = new Bundle();
            // The order and dot bundle are serialised into the arguments that createFragment
            // passes to the new fragment.
            args.putSerializable("extra_task", orderInfo);
            args.putSerializable("dotBundle", bundle);
            this.args = args;
            this.panelHeight = panelHeight;
            this.maxHeight = maxHeight;
            this.defaultHeight = maxHeight;
            this.dotBundle = bundle;
        }

        public OrderAlertItem(LandAlertOrderInfo orderInfo, String title, Context context, int panelHeight, int maxHeight, DotBundle bundle, LandCardListener listener) {
            this.orderInfo = orderInfo;
            this.title = title;
            this.context = context;
            Bundle args = new Bundle();
            args.putSerializable("extra_task", orderInfo);
            args.putSerializable("dotBundle", bundle);
            this.args = args;
            this.panelHeight = panelHeight;
            this.maxHeight = maxHeight;
            this.defaultHeight = maxHeight;
            this.dotBundle = bundle;

            this.cardView = new LandCardView(context);
            // The card is bound with the order's own dot bundle. The args and the dotBundle field
            // use the bundle parameter instead.
            this.cardView.bind(orderInfo, orderInfo.getDotBundle(), listener);
        }

        private Fragment createFragment() {
            // Fragment.instantiate loads the class named by title via reflection, so title must
            // name a Fragment class with a public no-argument constructor.
            return Fragment.instantiate(context, title, args);
        }

        public LandAlertOrderInfo getOrderInfo() {
            return orderInfo;
        }

        public int getPanelHeight() {
            return panelHeight;
        }

        public void setPanelHeight(int panelHeight) {
            this.panelHeight = panelHeight;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public void setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public SlidingUpPanelLayout.PanelState getPanelState() {
            return panelState;
        }

        public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
            this.panelState = panelState;
        }

        public LandCardView getCardView() {
            return cardView;
        }

    }

    @CheckResult
    public long getCardId(int index) {
        // -1 is passed through unchanged, so getCardId(indexOfCard(x)) yields -1 when x is absent.
        // Any other out-of-range index throws.
        if (index == -1) {
            return index;
        }
        OrderAlertItem item = items.get(index);
        return item.getOrderInfo().getUniqueCardId();
    }
}
