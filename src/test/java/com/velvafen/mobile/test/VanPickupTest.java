package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.fenvivex.R;
import com.velvafen.mobile.fenvivex.detail.ActivityFenviVexOrderDetail;
import com.velvafen.mobile.fenvivex.mytask.activity.ActivityFenvivexPickUpTakePhoto;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.camera.CaptureRecord;
import app.fenvivex.fragment.FenvivexArriveForceFragment;
import app.navigation.RouteNavigator;
import server.BackendServer;

/**
 * A van order's pickup: the courier's order at the photo pickup step is picked up from the
 * detail with a photo of the goods, which the stand-in keeps, and then finished at the receiver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VanPickupTest {

    @Test
    public void picksUpWithPhotoThenFinishes() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The courier is at the receiver's door, where the order is finished once picked up.
        Activity main = VanHomeTest.startVanCourier(10732, "van73-test-token", 39.96, 116.50);
        StartTest.idleUntil(() -> backend.requests().contains("GET /v1_0/task/randomAvailableNearList"));
        RouteNavigator.openFenvivexTaskList();
        Activity tasks = StartTest.open(main);
        RecyclerView list = VanTaskListTest.tab(tasks, FenvivexArriveForceFragment.class).findViewById(R.id.rv_fenvivex_task_list);
        StartTest.idleUntil(() -> StartTest.rows(list) > 0 && PushDialogTest.findText(list, "酒仙桥路20号") != null);
        View row = PushDialogTest.findText(list, "酒仙桥路20号");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity detail = StartTest.open(tasks);
        assertEquals(ActivityFenviVexOrderDetail.class, detail.getClass());
        TextView action = detail.findViewById(R.id.btnVanOrderDetailRightOperation);
        StartTest.idleUntil(() -> detail.getString(R.string.fetch_by_take_goods).contentEquals(action.getText()));

        // The pickup photo: the goods photographed, then sent; the screen hands its result back to the detail.
        action.performClick();
        Activity photo = StartTest.open(detail, ActivityFenvivexPickUpTakePhoto.class);
        photo.findViewById(R.id.btn_fenvivex_pickup_take_photo).performClick();
        takePhoto(photo, LandScanTest.photo("van-pickup.jpg"));
        View submit = photo.findViewById(R.id.btn_fenvivex_pickup_submit);
        StartTest.idleUntil(submit::isEnabled);
        submit.performClick();
        StartTest.idleUntil(() -> photo.isFinishing());
        assertNotNull(backend.uploaded(backend.vanTask(7321).getString("receiptUrl")));
        shadowOf(detail).receiveResult(photo.getIntent(), shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        StartTest.idleUntil(() -> backend.vanTask(7321).getIntValue("deliveryStatus") == 3
                && detail.getString(R.string.order_finish).contentEquals(action.getText()));
        action.performClick();
        View decor = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "本地完成") != null);
        ((ListView) decor.findViewById(com.velvafen.mobile.delivery.R.id.alertButtonListView)).performItemClick(null, 0, 0);
        StartTest.idleUntil(() -> backend.vanTask(7321).getIntValue("deliveryStatus") == 4);
        assertEquals("Fin", backend.vanTask(7321).getJSONObject("orderProcessInfo").getString("current_action"));
    }

    /** The camera screen that the screen started takes this photo: it hands it back as the camera does, by the
     *  request id it was started with. */
    static void takePhoto(Activity screen, File photo) throws Exception {
        ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        StartTest.idleUntil(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.hasExtra("rid")) {
                    camera[0] = next;
                }
            }
            return camera[0] != null;
        });
        CaptureRecord record = new CaptureRecord();
        record.path = photo.getAbsolutePath();
        record.timestamp = camera[0].intent.getLongExtra("rid", 0L);
        EventBus.getDefault().postSticky(record);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
