package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import app.page.adapter.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * Freight tasks: a freight courier (work mode 5) opens the tasks from the freight home's task entry; the
 * waiting tab lists the stand-in's waiting task, accepting it puts it in transit there, and the screen moves on to
 * the in-transit tab, which now holds it beside the task already under way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightTaskTest {

    @Test
    public void acceptedTaskGoesInTransit() throws Exception {
        BackendServer backend = BackendServer.start();
        FreightMyTaskActivity tasks = openTasks();
        ViewPager pager = tasks.findViewById(R.id.freightMyTaskViewPager);
        RecyclerView waiting = page(pager, 0).findViewById(R.id.rvFreightTaskList);
        StartTest.idleUntil(() -> StartTest.rows(waiting) == 1 && waiting.getChildAt(0).findViewById(R.id.btnFreightTaskOperation) != null);
        Button accept = waiting.getChildAt(0).findViewById(R.id.btnFreightTaskOperation);
        assertEquals(tasks.getString(R.string.freight_confirm_accept), accept.getText().toString());

        accept.performClick();
        StartTest.idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(3, backend.freightTask(8001).getIntValue("taskStatus"));
        assertEquals("G7", backend.freightTask(8001).getJSONObject("deliveryProcess").getString("current_action"));
        TabLayout inTransit = page(pager, 1).findViewById(R.id.ft_tab_layout);
        StartTest.idleUntil(() -> inTransit.getTabCount() == 2);
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /expressApi/delivery/task/accept"));
    }

    /** The freight home's task entry, as a courier taps it. */
    static FreightMyTaskActivity openTasks() throws Exception {
        return openTasks(openHome());
    }

    static FreightMyTaskActivity openTasks(Activity main) throws Exception {
        // The home's business tab (综合货源) comes from the stand-in and shows the entry.
        StartTest.idleUntil(() -> main.findViewById(R.id.div_freight_jd_home_sign_up_record_my_task) != null
                && main.findViewById(R.id.div_freight_jd_home_sign_up_record_my_task).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.div_freight_jd_home_sign_up_record_my_task).performClick();
        return (FreightMyTaskActivity) StartTest.open(main);
    }

    /** The start with the stored work mode 5 (freight), up to the main screen. */
    static Activity openHome() throws Exception {
        return openHome(1005, "freight-test-token");
    }

    static Activity openHome(int courier, String token) throws Exception {
        // A freight courier of the stand-in's seed, logged in and in its mode, as StartLoggedInTest stores them.
        HttpInterceptor.setAccessToken(token);
        HttpInterceptor.setUserId(courier);
        Transporter.put(JsonUtil2.parseObject("{\"id\":" + courier + ",\"city_id\":1}", Transporter.class));
        OrderSettingItem freight = new OrderSettingItem();
        freight.setValue("5");
        WorkModeUtils.saveWorkMode(freight);
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of(String.valueOf(courier))));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }

    static View page(ViewPager pager, int index) {
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }
}
