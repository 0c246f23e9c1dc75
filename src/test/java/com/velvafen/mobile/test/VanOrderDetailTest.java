package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.fenvivex.R;
import com.velvafen.mobile.fenvivex.detail.ActivityFenviVexOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.fenvivex.fragment.FenvivexArriveForceFragment;
import app.navigation.RouteNavigator;
import server.BackendServer;

/**
 * Van order detail: the van courier opens its task waiting for pick-up from the task list; at the pick-up
 * point the detail's button reports the arrival, confirmed in the dialog, and the stand-in moves the order on to its
 * delivery step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VanOrderDetailTest {

    @Test
    public void arrivesFromDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        // The courier is at the pick-up point of its waiting task; the home has its fix once it lists the orders around it.
        Activity main = VanHomeTest.startVanCourier(39.99, 116.47);
        StartTest.idleUntil(() -> backend.requests().contains("GET /v1_0/task/randomAvailableNearList"));
        RouteNavigator.openFenvivexTaskList();
        Activity tasks = StartTest.open(main);
        RecyclerView list = VanTaskListTest.tab(tasks, FenvivexArriveForceFragment.class).findViewById(R.id.rv_fenvivex_task_list);
        StartTest.idleUntil(() -> StartTest.rows(list) > 0 && PushDialogTest.findText(list, "望京街10号") != null);
        View row = PushDialogTest.findText(list, "望京街10号");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = StartTest.open(tasks);
        assertEquals(ActivityFenviVexOrderDetail.class, detail.getClass());
        TextView action = detail.findViewById(R.id.btnVanOrderDetailRightOperation);
        View decor = detail.getWindow().getDecorView();

        // At the pick-up point the button reports the arrival, confirmed in the dialog.
        StartTest.idleUntil(() -> detail.getString(R.string.arrive_pick_up_point).contentEquals(action.getText()));
        action.performClick();
        StartTest.idleUntil(() -> decor.findViewById(com.velvafen.mobile.delivery.R.id.alertButtonListView) != null);
        ((ListView) decor.findViewById(com.velvafen.mobile.delivery.R.id.alertButtonListView)).performItemClick(null, 0, 0);
        StartTest.idleUntil(() -> backend.vanTask(82).getLongValue("actualArriveTime") > 0);
        assertEquals("S3", backend.vanTask(82).getJSONObject("orderProcessInfo").getString("current_action"));

        // Calling the shop dials a virtual number bound to the courier's phone; the courier binds another phone in its
        // place, and the call goes on from that one.
        detail.findViewById(R.id.tvVanOrderSupplierPhone).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "更换") != null && decor.findViewById(R.id.tv_change_phone_num) != null);
        decor.findViewById(R.id.tv_change_phone_num).performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.et_content) != null && PushDialogTest.hasRoom(decor.findViewById(R.id.et_content)));
        View change = decor.findViewById(R.id.et_content);
        ((EditText) change).setText("13900001008");
        while (change.findViewById(com.velvafen.mobile.delivery.R.id.alertButtonListView) == null) {
            change = (View) change.getParent();
        }
        ((ListView) change.findViewById(com.velvafen.mobile.delivery.R.id.alertButtonListView)).performItemClick(null, 0, 0);
        StartTest.idleUntil(() -> "13900001008".equals(backend.vanTask(82).getString("virtual_caller")));
        assertEquals("17100008801", backend.vanTask(82).getString("virtual_number"));
    }
}
