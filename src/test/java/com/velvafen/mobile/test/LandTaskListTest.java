package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList;
import com.velvafen.mobile.land.mytask.fragment.FragmentLandDeliveryDispatch;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.navigation.RouteNavigator;
import app.common.permission.WorkModeUtils;
import app.zalnodor.assign.PickUpTaskFragment;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Land task list: the land courier's task list, opened through its route as the app does
 * (RouteNavigator.openZalnoDorList); the tab to pick up lists the courier's order to pick up and the tab in delivery
 * the one it delivers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandTaskListTest {

    @Test
    public void listsTheLandOrders() throws Exception {
        BackendServer.start();
        Activity main = startLandCourier();
        RouteNavigator.openZalnoDorList(1, 9, -1, 0, main);
        Activity tasks = StartTest.open(main);
        assertEquals(ActivityLandDeliveryTaskList.class, tasks.getClass());

        ListView pickUp = VanTaskListTest.tab(tasks, PickUpTaskFragment.class).findViewById(R.id.task_pull_list);
        ListView delivering = VanTaskListTest.tab(tasks, FragmentLandDeliveryDispatch.class).findViewById(R.id.lv_land_delivering_task_list);
        StartTest.idleUntil(() -> orders(pickUp).equals(List.of(30600000001L)) && orders(delivering).equals(List.of(30600000002L)));
        StartTest.show("land-tasks", tasks);

        // Focus in the delivering tab's search box raises the search mask and keeps the search.
        View dispatch = VanTaskListTest.tab(tasks, FragmentLandDeliveryDispatch.class);
        assertTrue(dispatch.findViewById(R.id.et_land_delivering_search_order).requestFocus());
        assertEquals(View.VISIBLE, dispatch.findViewById(R.id.vMask_land_delivering_for_edt_search).getVisibility());
    }

    /** The ids of the orders that the list holds. */
    static List<Long> orders(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Order) {
                ids.add(((Order) list.getItemAtPosition(i)).getId());
            }
        }
        return ids;
    }

    /** Starts the app as the land courier (1060, work mode 1) and returns the main screen. */
    static Activity startLandCourier() throws Exception {
        return startLandCourier(1060, "plugin-test-token");
    }

    /** Starts the app as the land courier of that id and login token (work mode 1) and returns the main screen. */
    static Activity startLandCourier(int id, String token) throws Exception {
        HttpInterceptor.setAccessToken(token);
        HttpInterceptor.setUserId(id);
        Transporter.put(JsonUtil2.parseObject("{\"id\":" + id + ",\"city_id\":1}", Transporter.class));
        OrderSettingItem land = new OrderSettingItem();
        land.setValue("1");
        land.setName(WorkModeUtils.getWorkModeDisplayName("1"));
        WorkModeUtils.saveWorkMode(land);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of(String.valueOf(id))));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        return StartTest.open(welcome);
    }
}
