/*
 * Builds the fixed four-tab list for a pager. Each tab pairs a localized title and a fragment
 * class name with its own Bundle, which carries a one-element "extra_status_array" and a "postion"
 * int. The order of the slots in the returned array sets the order of the tabs.
 */
package app.fenvivex.arrive;

import android.content.Context;
import android.os.Bundle;

import com.velvafen.mobile.fenvivex.R;

import app.page.adapter.TabPagerAdapter;
import app.fenvivex.fragment.FenvivexArriveForceFragment;
import app.fenvivex.fragment.FenvivexEmptyFragment;
import app.fenvivex.fragment.FenvivexMoreFragment;
import app.fenvivex.fragment.FenvivexReturnForceFragment;

import org.jetbrains.annotations.NotNull;

public final class FenvivexTabFactory {
    /**
     * The factory keeps no fields, so this one shared instance serves every caller.
     */
    public static final FenvivexTabFactory instance = new FenvivexTabFactory();

    /**
     * Each call builds a new array and new Bundles. Changing the returned tabs' arguments
     * therefore does not touch a later call's result.
     */
    public final TabPagerAdapter.TabInfo[] createTabs(@NotNull Context context) {
        TabPagerAdapter.TabInfo[] result = new TabPagerAdapter.TabInfo[4];
        Bundle argForceInfo = new Bundle();
        // Across the four tabs the status arrays hold 1, 2, 3 and 4 in tab order.
        argForceInfo.putSerializable("extra_status_array", new int[]{1});
        argForceInfo.putInt("postion", 0);
        TabPagerAdapter.TabInfo forceInfo = TabPagerAdapter.createTab(context.getString(R.string.fenvivex_wait_pickup), FenvivexArriveForceFragment.class.getName(), context, argForceInfo);
        Bundle argReturnForceInfo = new Bundle();
        argReturnForceInfo.putSerializable("extra_status_array", new int[]{2});
        argReturnForceInfo.putInt("postion", 1);
        TabPagerAdapter.TabInfo returnForceInfoTab = TabPagerAdapter.createTab(context.getString(R.string.txt_in_transit), FenvivexReturnForceFragment.class.getName(), context, argReturnForceInfo);
        Bundle argAbnormalOrderInfo = new Bundle();
        argAbnormalOrderInfo.putSerializable("extra_status_array", new int[]{3});
        argAbnormalOrderInfo.putInt("postion", 2);
        TabPagerAdapter.TabInfo abnormalOrderInfoTab = TabPagerAdapter.createTab(context.getString(R.string.txt_finished), FenvivexEmptyFragment.class.getName(), context, argAbnormalOrderInfo);
        Bundle argMoreInfo = new Bundle();
        argMoreInfo.putSerializable("extra_status_array", new int[]{4});
        // The stored positions run 0, 1, 2 and 4, so this fourth tab's "postion" value is 4 while
        // its array index is 3.
        argMoreInfo.putInt("postion", 4);
        TabPagerAdapter.TabInfo moreInfoTab = TabPagerAdapter.createTab(context.getString(R.string.fenvivex_more), FenvivexMoreFragment.class.getName(), context, argMoreInfo);
        // The slot order here, not the order the tabs were built in, is the order the pager
        // receives.
        result[0] = forceInfo;
        result[1] = returnForceInfoTab;
        result[2] = abnormalOrderInfoTab;
        result[3] = moreInfoTab;
        return result;
    }
}
