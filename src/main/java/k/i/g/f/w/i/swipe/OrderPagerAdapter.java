/*
 * Serves one fragment per order to a view pager and titles each tab from that order's round-trip
 * type. The constructor records one type per order position, counts the orders, and keeps the
 * fragment array only when there is at least one order. getCount reports that count, getItem
 * indexes the array by position, and getPageTitle reads the recorded type only while the
 * cold-chain round-trip switch in ConfigKeys is on.
 */
package k.i.g.f.w.i.swipe;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;

import androidx.fragment.app.FragmentPagerAdapter;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigKeys;
import app.util3.AppContextHolder;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    public Fragment[] fragments;
    public int orderCount;
    public List<Integer> roundTripTypes = new ArrayList<>();

    /**
     * The fragment array must hold at least as many entries as there are orders, because getItem
     * indexes it directly by page position.
     */
    public OrderPagerAdapter(FragmentManager fm, Fragment[] data, @NonNull List<IBaseOrder> orders) {
        super(fm);
        for (IBaseOrder iBaseOrder : orders) {
            if (iBaseOrder instanceof BaseOrder) {
                // Only BaseOrder entries have a type; other entries add null so indexes
                // stay aligned with order positions.
                this.roundTripTypes.add(((BaseOrder) iBaseOrder).getRoundTripType());
            } else {
                this.roundTripTypes.add(null);
            }
        }
        orderCount = orders.size();
        // With no orders, fragments stays unset and getCount returns 0.
        if (orderCount <= 0) {
            return;
        }

        this.fragments = data;
    }

    @Override
    public int getCount() {
        return orderCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With the switch off, every tab is titled by its one-based position, e.g. position 0
        // gives "订单 1".
        if (!ConfigKeys.isColdChainRoundTripOrderOpen()) {
            return "订单 " + (position + 1);
        }

        // The size and null checks cover orders that have no type.
        if (this.roundTripTypes != null && position < roundTripTypes.size()) {
            Integer roundTripType = this.roundTripTypes.get(position);
            // Type 2 gives the tab_order_return_box string and type 1 gives
            // tab_order_deliver_medicine; any other type, or null, falls through to the numbered
            // title.
            if (roundTripType != null && roundTripType == 2) {
                return AppContextHolder.getApplication().getString(R.string.tab_order_return_box);
            } else if (roundTripType != null && roundTripType == 1) {
                return AppContextHolder.getApplication().getString(R.string.tab_order_deliver_medicine);
            }
        }
        return "订单 " + (position + 1);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
