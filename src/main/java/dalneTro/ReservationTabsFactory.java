/*
 * Builds the three tabs for the reservation pager in a fixed order (waiting, has-reserved, then
 * history), each created from its fragment's class name.
 */
package dalneTro;

import android.content.Context;
import android.os.Bundle;

import app.page.adapter.TabPagerAdapter;
import app.page.adapter.TabPagerAdapter.TabInfo;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;

public class ReservationTabsFactory {
    public static TabInfo[] createTabs(Context context, int currentItem) {
        Bundle param = new Bundle();
        // Only the has-reserved tab receives this bundle; the other two get null arguments.
        param.putInt("initialTabItem", currentItem);

        TabInfo[] tabList = new TabInfo[3];
        TabInfo waitResPage = TabPagerAdapter.createTab("待预约", FragmentWaitingReserved.class.getName(), context, null);
        TabInfo hasReservedPage = TabPagerAdapter.createTab("已预约", FragmentHasReserved.class.getName(), context, param);
        TabInfo historyPage = TabPagerAdapter.createTab("历史任务", FragmentHistoryReservation.class.getName(), context, null);
        // The array index is the tab position: 0 is waiting, 1 is has-reserved, 2 is history.
        // Reordering these assignments changes which fragment sits at each position.
        tabList[0] = waitResPage;
        tabList[1] = hasReservedPage;
        tabList[2] = historyPage;
        return tabList;
    }
}
