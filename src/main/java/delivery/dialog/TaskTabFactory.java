/*
 * Builds the tab descriptor arrays for three task pagers. Each tab pairs a title, a fragment class
 * name and an argument Bundle through TabPagerAdapter. Most Bundles carry an extra_status_array of
 * status codes and a postion index. The two fixed pagers also put a jd_type and pass the same
 * value as the tab index argument. The my-task pager is collected in a list first, because its
 * first tab exists only when the router can build a recommendation fragment, and its last tab's
 * fragment depends on a stored business type.
 */
package delivery.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.land.mytask.fetch.fragment.FetchToCProcessFragment;
import com.velvafen.mobile.land.mytask.fragment.FragmentLandDeliveryDispatch;
import com.velvafen.mobile.land.mytask.fragment.FragmentLandDeliveryMyTaskListMore;

import java.util.ArrayList;
import java.util.List;

import app.util3.SharedPrefs;
import app.navigation.RouteNavigator;
import app.page.adapter.TabPagerAdapter;
import app.zalnodor.assign.AssignMyTaskMoreFragment;
import app.zalnodor.assign.PickUpTaskFragment;
import app.fetch.batch.ui.FetchAggregateFragment;
import app.fetch.batch.ui.FetchToBMoreFragment;
import app.fetch.batch.ui.FetchTobListFragment;
import app.fetch.batch.ui.PackageListMoreFragment;

public class TaskTabFactory {

    /**
     * Builds three tabs. The first two share FetchTobListFragment and differ only in their status
     * codes, and the third uses FetchToBMoreFragment. A fresh Bundle on each pass keeps the tabs
     * from sharing arguments.
     */
    public static TabPagerAdapter.TabInfo[] createPendingTabs(Context context) {
        String[] names = new String[]{"待取货", "配送中", "更多"};
        TabPagerAdapter.TabInfo[] tabInfos = new TabPagerAdapter.TabInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            TabPagerAdapter.TabInfo info = null;
            Bundle bundle = new Bundle();
            // Bundle lookups match keys exactly, so any reader of this value must use the spelling
            // postion.
            bundle.putInt("postion", i);
            bundle.putInt("jd_type", 23);

            // An index with no matching case would leave info null in the array, so names and
            // cases must be kept in step.
            switch (i) {
                case 0://待取货
                    bundle.putSerializable("extra_status_array", new int[]{2});
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        FetchTobListFragment.class.getName(), context, bundle, 23);
                    break;
                case 1://配送中
                    bundle.putSerializable("extra_status_array", new int[]{3, 9});
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        FetchTobListFragment.class.getName(), context, bundle, 23);
                    break;
                case 2://更多
                    // The last tab still gets the key, holding an empty array rather than leaving
                    // it absent.
                    bundle.putSerializable("extra_status_array", new int[0]);
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        FetchToBMoreFragment.class.getName(), context, bundle, 23);
                    break;
            }
            tabInfos[i] = info;
        }
        return tabInfos;
    }

    /**
     * Builds four tabs: FetchAggregateFragment for the first, FetchToCProcessFragment shared by
     * the next two with different status codes, and PackageListMoreFragment last.
     */
    public static TabPagerAdapter.TabInfo[] createPoolTabs(Context context) {
        String[] names = new String[]{"抢单池", "待取货", "配送中", "更多"};
        TabPagerAdapter.TabInfo[] tabInfos = new TabPagerAdapter.TabInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            TabPagerAdapter.TabInfo info = null;
            Bundle bundle = new Bundle();
            bundle.putInt("postion", i);
            bundle.putInt("jd_type", 22);
            switch (i) {
                case 0://抢单池
                    bundle.putSerializable("extra_status_array", new int[]{1});
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        FetchAggregateFragment.class.getName(), context, bundle, 22);
                    break;
                case 1://待取货
                    bundle.putSerializable("extra_status_array", new int[]{2});
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        FetchToCProcessFragment.class.getName(), context, bundle, 22);
                    break;
                case 2://配送中
                    bundle.putSerializable("extra_status_array", new int[]{3, 9});
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        FetchToCProcessFragment.class.getName(), context, bundle, 22);
                    break;
                case 3://更多
                    info = TabPagerAdapter.createTabWithIndex(names[i],
                        PackageListMoreFragment.class.getName(), context, new Bundle(), 22);
                    break;
            }

            tabInfos[i] = info;
        }
        return tabInfos;
    }
    /**
     * Unlike the other two factories, this one uses createTab without an index and sets no
     * jd_type. It returns three or four tabs.
     */
    public static TabPagerAdapter.TabInfo[] createMyTaskTabs(Context context) {

        List<TabPagerAdapter.TabInfo> dynamicTabs = new ArrayList<>();
        // The built fragment only decides whether the tab is added; just its class name is handed
        // to the tab.
        Fragment fragment=RouteNavigator.buildFragment("/timely/FragmentMyTaskRecommend");
        if (fragment!=null){
            String tabName="推荐";
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_status_array", new int[]{8});
            // The postion values stay 0, 1 and 2 even when this tab is absent, so positions then
            // start at 1.
            bundle.putInt("postion",0);
            dynamicTabs.add(TabPagerAdapter.createTab(tabName,fragment.getClass().getName(),context,bundle));
        }

        String [] staticTab= new String[]{"待取货", "配送中","更多"};
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_status_array", new int[]{2});
        bundle.putInt("postion",1);
        dynamicTabs.add(TabPagerAdapter.createTab(staticTab[0], PickUpTaskFragment.class.getName(),context,bundle));
        // A new Bundle is made here so the second tab does not overwrite the first tab's
        // arguments.
        bundle=new Bundle();
        bundle.putSerializable("extra_status_array", new int[]{3, 9, 40});
        bundle.putInt("postion",2);
        dynamicTabs.add(TabPagerAdapter.createTab(staticTab[1],FragmentLandDeliveryDispatch.class.getName(),context,bundle));
        // A stored business type of 9 selects AssignMyTaskMoreFragment. Any other value, including
        // the -1 default when nothing is stored, selects FragmentLandDeliveryMyTaskListMore.
        if (SharedPrefs.getInstance().getInt("luodi_biz_type",-1)==9){
            dynamicTabs.add(TabPagerAdapter.createTab(staticTab[2], AssignMyTaskMoreFragment.class.getName(),context,new Bundle()));

        }else {
            dynamicTabs.add(TabPagerAdapter.createTab(staticTab[2],FragmentLandDeliveryMyTaskListMore.class.getName(),context,new Bundle()));
        }
        // Copies the tabs into an array in the order they were added.
        TabPagerAdapter.TabInfo[] tabInfos = new TabPagerAdapter.TabInfo[dynamicTabs.size()];
        for (int i = 0; i < dynamicTabs.size(); i++) {
            tabInfos[i] = dynamicTabs.get(i);
        }
        return tabInfos;
    }
}
