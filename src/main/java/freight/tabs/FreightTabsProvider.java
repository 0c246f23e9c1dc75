/*
 * Builds the four freight task-list tabs for a pager adapter. Each tab pairs a title and a
 * fragment class with a bundle. The bundle holds the task statuses the tab lists under
 * extra_status_array and its index under postion. The order of the returned array is the tab
 * order.
 */
package freight.tabs;

import android.content.Context;
import android.os.Bundle;

import com.velvafen.mobile.freight.R;

import app.page.adapter.TabPagerAdapter;
import freight.task.list.CanceledTaskListFragment;
import freight.task.list.FinishedTaskListFragment;
import freight.task.list.FreightTaskListFragment2;
import freight.task.list.WaitAcceptTaskListFragment;

import org.jetbrains.annotations.NotNull;

public final class FreightTabsProvider {
    /**
     * Shared instance; createTabs keeps no state and builds a fresh array on each call.
     */
    public static final FreightTabsProvider instance = new FreightTabsProvider();

    @NotNull
    public final TabPagerAdapter.TabInfo[] createTabs(@NotNull Context context) {
        TabPagerAdapter.TabInfo[] tabs = new TabPagerAdapter.TabInfo[4];
        Bundle wait = new Bundle();
        // Waiting-to-accept lists status 2 only. In transit combines 3, 4 and 5, finished uses 6
        // and canceled uses 7.
        wait.putSerializable("extra_status_array", new int[]{2});
        // The postion value equals the slot the tab takes in the returned array, 0 here, so change
        // both together when reordering tabs.
        wait.putInt("postion", 0);
        TabPagerAdapter.TabInfo waitAccept = TabPagerAdapter.createTab(context.getString(R.string.freight_wait_accept), WaitAcceptTaskListFragment.class.getName(), context, wait);
        Bundle transport = new Bundle();
        transport.putSerializable("extra_status_array", new int[]{3, 4, 5});
        transport.putInt("postion", 1);
        TabPagerAdapter.TabInfo inTransit = TabPagerAdapter.createTab(context.getString(R.string.txt_in_transit), FreightTaskListFragment2.class.getName(), context, transport);
        Bundle finished = new Bundle();
        finished.putSerializable("extra_status_array", new int[]{6});
        finished.putInt("postion", 2);
        TabPagerAdapter.TabInfo finishedTab = TabPagerAdapter.createTab(context.getString(R.string.txt_finished), FinishedTaskListFragment.class.getName(), context, finished);
        Bundle cancel = new Bundle();
        cancel.putSerializable("extra_status_array", new int[]{7});
        cancel.putInt("postion", 3);
        TabPagerAdapter.TabInfo canceledTab = TabPagerAdapter.createTab(context.getString(R.string.freight_canceled), CanceledTaskListFragment.class.getName(), context, cancel);
        tabs[0] = waitAccept;
        tabs[1] = inTransit;
        tabs[2] = finishedTab;
        tabs[3] = canceledTab;
        return tabs;
    }
}
