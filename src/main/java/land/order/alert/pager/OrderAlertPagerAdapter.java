/*
 * Feeds the order-alert ViewPager one fragment per alert card and keeps per-card view state that
 * outlives those fragments. Each OrderAlertItem holds a card's order info, the fragment class to
 * build, an argument bundle, and a mutable page index, tab position and panel state. getItem turns
 * an item into a fresh fragment by class name. Callers address items by unique card id, and the
 * state accessors scan the list for the first matching id. Because getItemPosition never reports a
 * page as unchanged, removing a card and notifying rebuilds every page rather than shifting
 * fragments.
 */
package land.order.alert.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class OrderAlertPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Same list the caller passed in, not a copy; page i is entry i, so its order has to match the
     * tab adapter's list.
     */
    public List<OrderAlertItem> items;

    public OrderAlertPagerAdapter(FragmentManager fm, List<OrderAlertItem> items) {
        super(fm);
        this.items = items;
    }

    public static OrderAlertItem createItem(LandAlertOrderInfo orderInfo,
                                            String fragmentClassName,
                                            Context context, int tabIndex,
                                            int initialPosition, DotBundle dotBundle) {
        return new OrderAlertItem(orderInfo, fragmentClassName, context, tabIndex, initialPosition, dotBundle);
    }

    public LandAlertOrderInfo getOrderInfo(int position) {
        return items.get(position).getOrderInfo();
    }

    public long getCardIdAt(int position) {
        // Position -1 passes through as card id -1; any other out-of-range position throws from
        // List.get.
        return position == -1 ? position : items.get(position).getOrderInfo().getUniqueCardId();
    }

    /**
     * Returns the first matching index or -1; with duplicate ids, later entries are never found.
     */
    public int indexOfCardId(long cardId) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).getOrderInfo().getUniqueCardId() == cardId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Unknown ids read as page 0 here, tab 0 or a null panel state in the other getters, and the
     * setters ignore them.
     */
    public int getPageIndex(long cardId) {
        OrderAlertItem item = findItem(cardId);
        return item != null ? item.getPageIndex() : 0;
    }

    public void setPageIndex(long cardId, int pageIndex) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            item.setPageIndex(pageIndex);
        }
    }

    public PanelState getPanelState(long cardId) {
        OrderAlertItem item = findItem(cardId);
        return item != null ? item.getPanelState() : null;
    }

    public void setPanelState(long cardId, PanelState panelState) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            item.setPanelState(panelState);
        }
    }

    public int getTabPosition(long cardId) {
        OrderAlertItem item = findItem(cardId);
        return item != null ? item.getTabPosition() : 0;
    }

    public void setTabPosition(long cardId, int tabPosition) {
        OrderAlertItem item = findItem(cardId);
        if (item != null) {
            item.setTabPosition(tabPosition);
        }
    }

    public void removeItem(long cardId) {
        OrderAlertItem item = findItem(cardId);
        // OrderAlertItem does not override equals, so indexOf finds this exact item.
        int index = item != null ? items.indexOf(item) : -1;
        if (index < 0) {
            return;
        }

        items.remove(index);
        // Tells the pager the data changed; combined with getItemPosition() returning -2, every
        // page is rebuilt so removed cards' fragments are dropped.
        notifyDataSetChanged();
    }

    public final OrderAlertItem findItem(long cardId) {
        for (OrderAlertItem item : items) {
            if (item.getOrderInfo().getUniqueCardId() == cardId) {
                return item;
            }
        }

        return null;
    }

    /**
     * The argument is ignored, so every fragment is treated as stale.
     */
    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter.POSITION_NONE
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same fixed title for every page; position is unused.
        return "\u00a5 100";
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Only called when the pager holds no fragment for the page, so each call builds a new
        // one.
        return OrderAlertItem.createFragment(items.get(i));
    }

    /**
     * Per-card state that outlives its fragment: pageIndex starts at initialPosition, tabPosition
     * at tabIndex, and panelState stays null until set.
     */
    public static class OrderAlertItem {
        public LandAlertOrderInfo orderInfo;
        public String fragmentClassName;
        public int pageIndex, tabPosition;
        public int initialPosition;
        public PanelState panelState;
        public Context context;
        public Bundle args;
        public DotBundle dotBundle;

        public OrderAlertItem(LandAlertOrderInfo orderInfo, String fragmentClassName,
                              Context context, int tabIndex,
                              int initialPosition, DotBundle dotBundle) {
            this.orderInfo = orderInfo;
            this.fragmentClassName = fragmentClassName;
            this.context = context;
            // Built once with keys "extra_task" and "dotBundle"; this one instance is handed to
            // every fragment made for the item.
            Bundle args = new Bundle();
            args.putSerializable("extra_task", orderInfo);
            args.putSerializable("dotBundle", dotBundle);
            this.args = args;
            this.tabPosition = tabIndex;
            this.pageIndex = initialPosition;
            this.initialPosition = initialPosition;
            this.dotBundle = dotBundle;
        }

        public static Fragment createFragment(OrderAlertItem item) {
            return item.instantiateFragment();
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getTabPosition() {
            return tabPosition;
        }

        public void setTabPosition(int tabPosition) {
            this.tabPosition = tabPosition;
        }

        public PanelState getPanelState() {
            return panelState;
        }

        public void setPanelState(PanelState panelState) {
            this.panelState = panelState;
        }

        public final Fragment instantiateFragment() {
            // Builds the fragment by class name, so that class needs a public no-argument
            // constructor.
            return Fragment.instantiate(context, fragmentClassName, args);
        }

        public LandAlertOrderInfo getOrderInfo() {
            return orderInfo;
        }
    }
}
