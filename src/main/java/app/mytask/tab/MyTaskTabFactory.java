/*
 * Builds the tab lists for the my-task pager as arrays of TabPagerAdapter.TabInfo, each naming a
 * fragment class and a Bundle of arguments. createTabs and createAltTabs follow the same steps
 * with different fragment classes. Each decides whether the new-task tab is shown, sizes the array
 * to match, and places each tab at the index that FullTimeTabMapper maps its type to.
 * createAllTabs instead fills four fixed slots without consulting the work mode or the mapper.
 */
package app.mytask.tab;

import android.content.Context;
import android.os.Bundle;

import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskMore;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskRecommend;

import app.common.permission.WorkModeUtils;
import app.page.adapter.TabPagerAdapter;
import app.alignment.tip.FragmentNewTask;
import app.alignment.task.DispatchingTaskFragment;
import app.alignment.task.HomeTaskFragment;
import app.alignment.task.PickupTaskFragment;
import app.web.cookie.FullTimeTabMapper;

public class MyTaskTabFactory {

    /**
     * Tab order comes from the mapper, not from the order of the steps below.
     */
    public static TabPagerAdapter.TabInfo[] createTabs(Context context) {
        // The new-task tab is left out in restricted mode unless the mapper enables it
        boolean showNewTask = false;
        if (!(WorkModeUtils.isRestrictedMode(WorkModeUtils.getCurrentWorkMode()) && !FullTimeTabMapper.INSTANCE.isFullTimeEnabled())) {
            showNewTask = true;
        }

        // For example, restricted mode with full time not enabled gives showNewTask false and a
        // two-slot array.
        int tabCount = 3;
        if (!showNewTask) {
            tabCount = 2;
        }
        TabPagerAdapter.TabInfo[] initialArray = new TabPagerAdapter.TabInfo[tabCount];


        if (showNewTask) {
            HomeAllTabType allNormalTab = FullTimeTabMapper.INSTANCE.mapTabType(HomeAllTabType.NORMAL_NEW_TASK);
            Bundle bundle = new Bundle();
            // The new-task fragment receives its own mapped index under the key "postion".
            bundle.putInt("postion", allNormalTab.getTabIndex());

            TabPagerAdapter.TabInfo tabInfo = TabPagerAdapter.createTab(allNormalTab.getTabName(), FragmentNewTask.class.getName(), context, bundle);
            // Mapped indices must fit the array, which has two slots when the new-task tab is left
            // out. An index out of range throws ArrayIndexOutOfBoundsException, and a slot that no
            // tab maps to stays null.
            initialArray[allNormalTab.getTabIndex()] = tabInfo;
        }


        HomeAllTabType allNormalTab = FullTimeTabMapper.INSTANCE.mapTabType(HomeAllTabType.NORMAL_PICKUP);
        Bundle bundle = new Bundle();
        // Status 2 is the same value the pickup fragment checks before reporting an order's
        // exposure.
        bundle.putInt("extra_order_status", 2);

        TabPagerAdapter.TabInfo tabInfo = TabPagerAdapter.createTab(allNormalTab.getTabName(), FragmentMyTaskPickup.class.getName(), context, bundle);
        initialArray[allNormalTab.getTabIndex()] = tabInfo;


        allNormalTab = FullTimeTabMapper.INSTANCE.mapTabType(HomeAllTabType.NORMAL_DISPATCHING);
        bundle = new Bundle();
        // The pickup and dispatching tabs differ only in the status passed, 2 or 4, and in the
        // fragment class.
        bundle.putInt("extra_order_status", 4);
        tabInfo = TabPagerAdapter.createTab(allNormalTab.getTabName(), FragmentMyTaskDispatching.class.getName(), context, bundle);
        initialArray[allNormalTab.getTabIndex()] = tabInfo;

        return initialArray;

    }

    /**
     * Uses the same tab count, indices and bundle arguments as createTabs, but with
     * HomeTaskFragment, PickupTaskFragment and DispatchingTaskFragment as the fragments.
     */
    public static TabPagerAdapter.TabInfo[] createAltTabs(Context context) {
        boolean showNewTask = false;
        if (!(WorkModeUtils.isRestrictedMode(WorkModeUtils.getCurrentWorkMode()) && !FullTimeTabMapper.INSTANCE.isFullTimeEnabled())) {
            showNewTask = true;
        }

        int tabCount = 3;
        if (!showNewTask) {
            tabCount = 2;
        }
        TabPagerAdapter.TabInfo[] initialArray = new TabPagerAdapter.TabInfo[tabCount];

        Bundle bundle;
        TabPagerAdapter.TabInfo tabInfo;
        HomeAllTabType allNormalTab;
        if (showNewTask) {
            allNormalTab = FullTimeTabMapper.INSTANCE.mapTabType(HomeAllTabType.NORMAL_NEW_TASK);
            bundle = new Bundle();
            bundle.putInt("postion", allNormalTab.getTabIndex());
            tabInfo = TabPagerAdapter.createTab(allNormalTab.getTabName(), HomeTaskFragment.class.getName(), context, bundle);
            initialArray[allNormalTab.getTabIndex()] = tabInfo;
        }


        allNormalTab = FullTimeTabMapper.INSTANCE.mapTabType(HomeAllTabType.NORMAL_PICKUP);
        bundle = new Bundle();
        bundle.putInt("extra_order_status", 2);
        tabInfo = TabPagerAdapter.createTab(allNormalTab.getTabName(), PickupTaskFragment.class.getName(), context, bundle);
        initialArray[allNormalTab.getTabIndex()] = tabInfo;


        allNormalTab = FullTimeTabMapper.INSTANCE.mapTabType(HomeAllTabType.NORMAL_DISPATCHING);
        bundle = new Bundle();
        bundle.putInt("extra_order_status", 4);
        tabInfo = TabPagerAdapter.createTab(allNormalTab.getTabName(), DispatchingTaskFragment.class.getName(), context, bundle);
        initialArray[allNormalTab.getTabIndex()] = tabInfo;

        return initialArray;

    }

    /**
     * Always returns four tabs at positions 0 to 3 with fixed titles, whatever the work mode. The
     * recommend tab gets "postion" 0, the pickup and dispatching tabs get the same status
     * arguments as in createTabs, and the last tab gets an empty bundle.
     */
    public static TabPagerAdapter.TabInfo[] createAllTabs(Context context, String claimOrderDesc) {
        TabPagerAdapter.TabInfo[] tabs = new TabPagerAdapter.TabInfo[4];
        TabPagerAdapter.TabInfo tabInfo;
        Bundle bundle;

        bundle = new Bundle();
        bundle.putInt("postion", 0);
        tabInfo = TabPagerAdapter.createTab("推荐", FragmentMyTaskRecommend.class.getName(), context, bundle);
        tabs[0] = tabInfo;


        bundle = new Bundle();
        bundle.putInt("extra_order_status", 2);
        tabInfo = TabPagerAdapter.createTab("待取货", FragmentMyTaskPickup.class.getName(), context, bundle);
        tabs[1] = tabInfo;


        bundle = new Bundle();
        bundle.putInt("extra_order_status", 4);
        tabInfo = TabPagerAdapter.createTab("配送中", FragmentMyTaskDispatching.class.getName(), context, bundle);
        tabs[2] = tabInfo;


        bundle = new Bundle();
        tabInfo = TabPagerAdapter.createTab("更多", FragmentMyTaskMore.class.getName(), context, bundle);
        tabs[3] = tabInfo;

        return tabs;
    }
}
