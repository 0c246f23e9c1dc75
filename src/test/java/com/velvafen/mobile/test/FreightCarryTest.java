package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.freight.checklocation.ActivityFreightForceDeliverMap;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/**
 * Carrying a freight order: in the in-transit tab the courier picks an order up at the
 * warehouse, delivers it at its customer's door with a photo of the signed receipt, and the stand-in holds it signed
 * with that receipt, which the signed order's receipt view then shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightCarryTest {

    @Test
    public void orderPickedUpThenSignedWithReceipt() throws Exception {
        BackendServer backend = BackendServer.start();
        FreightMyTaskActivity tasks = openInTransit();
        RecyclerView list = inTransit(tasks);
        StartTest.idleUntil(() -> button(list, "EX730101", "取货") != null);
        button(list, "EX730101", "取货").performClick();
        StartTest.idleUntil(() -> "3".equals(order(backend, 0).getString("deliveryOrderStatus"))
                && button(list, "EX730101", "送达") != null);

        // The app sends no fix of its own here, so the position check has the map place the courier; where the map
        // cannot confirm the door it offers a forced delivery, which opens the receipt screen.
        button(list, "EX730101", "送达").performClick();
        Activity map = StartTest.open(tasks, ActivityFreightForceDeliverMap.class);
        StartTest.idleUntil(() -> PushDialogTest.findText(map.getWindow().getDecorView(), "强制送达") != null);
        map.findViewById(R.id.btForce).performClick();
        ActivitySignReceipt receipt = (ActivitySignReceipt) StartTest.open(map, ActivitySignReceipt.class);
        RecyclerView photos = receipt.findViewById(R.id.rvPhotos);
        StartTest.idleUntil(() -> StartTest.rows(photos) == 1);
        photos.getChildAt(0).performClick();
        File signed = LandScanTest.photo("freight-receipt.jpg");
        VanPickupTest.takePhoto(receipt, signed);
        StartTest.idleUntil(() -> StartTest.rows(photos) == 2);
        receipt.findViewById(R.id.btConfirmSend).performClick();

        StartTest.idleUntil(() -> "4".equals(order(backend, 0).getString("deliveryOrderStatus")));
        String url = order(backend, 0).getJSONArray("receipts").getString(0);
        assertEquals(Arrays.toString(Files.readAllBytes(signed.toPath())), Arrays.toString(backend.uploaded(url)));
        assertTrue(receipt.isFinishing());

        // Back on the tasks screen, the signed order offers its receipt, which shows the photo the stand-in holds.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
        StartTest.idleUntil(() -> button(list, "EX730101", "查看签收单") != null);
        button(list, "EX730101", "查看签收单").performClick();
        ActivitySignReceipt shown = (ActivitySignReceipt) StartTest.open(tasks, ActivitySignReceipt.class);
        StartTest.idleUntil(() -> shown.getAdapter().getItemCount() == 1);
        assertEquals(List.of(url), shown.getAdapter().getPhotoPaths());
        assertFalse(shown.findViewById(R.id.btConfirmSend).isShown());
    }

    /** The freight courier with a task under way, at its first customer's door, in the tasks' in-transit tab. */
    static FreightMyTaskActivity openInTransit() throws Exception {
        return openInTransit(10730, "freight73-test-token");
    }

    static FreightMyTaskActivity openInTransit(int courier, String token) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        StartTest.gps(39.894, 116.470);
        FreightMyTaskActivity tasks = FreightTaskTest.openTasks(FreightTaskTest.openHome(courier, token));
        ((ViewPager) tasks.findViewById(R.id.freightMyTaskViewPager)).setCurrentItem(1);
        return tasks;
    }

    static RecyclerView inTransit(FreightMyTaskActivity tasks) throws Exception {
        return inTransit(tasks, "EX730101");
    }

    /** The in-transit tab's list, once it shows this order. */
    static RecyclerView inTransit(FreightMyTaskActivity tasks, String order) throws Exception {
        RecyclerView list = FreightTaskTest.page(tasks.findViewById(R.id.freightMyTaskViewPager), 1).findViewById(R.id.rvFreightTaskList);
        StartTest.idleUntil(() -> StartTest.rows(list) > 0 && PushDialogTest.findText(list, order) != null);
        return list;
    }

    /** The row of this order, scrolled to where the screen shows it, or null. */
    static View row(RecyclerView list, String order) {
        for (int i = 0, rows = StartTest.rows(list); i < rows; i++) {
            View row = StartTest.row(list, i);
            if (PushDialogTest.findText(row, order) != null) {
                return row;
            }
        }
        return null;
    }

    /** The action button of the row of this order, scrolled to where the screen shows it, when it shows these words. */
    static TextView button(RecyclerView list, String order, String words) {
        View row = row(list, order);
        TextView button = row == null ? null : row.findViewById(R.id.btPrimaryButton);
        return button != null && button.isShown() && words.contentEquals(button.getText()) ? button : null;
    }

    static JSONObject order(BackendServer backend, int index) {
        return backend.freightTask(7301).getJSONArray("orderList").getJSONObject(index);
    }
}
