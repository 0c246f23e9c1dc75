package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.order.callback.SignatureDialog;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The receiver's e-signature: a land order whose finish the stand-in refuses until the receiver signs
 * (60230) opens the signing dialog with the order's receiver and address; the receiver signs on the pad and the
 * confirmed signature finishes the order with the signing's status.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ESignFinishTest {

    @Test
    public void signedFinish() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000006601L);
        // The phone's own id, which the signature records (Robolectric's phone has none).
        Settings.Secure.putString(detail.getContentResolver(), Settings.Secure.ANDROID_ID, "a66e5f0c2b7d4e19");
        detail.psbtnOperation2.performClick();
        StartTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignatureDialog && ShadowDialog.getLatestDialog().isShowing());
        SignatureDialog dialog = (SignatureDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        assertNotNull(PushDialogTest.findText(window, "姓名：周女士"));
        assertNotNull(PushDialogTest.findText(window, "地址：望京西园6号楼1单元"));
        assertEquals(3, backend.order(30000006601L).getIntValue("order_status"));

        // The receiver signs: a stroke across the pad, which lets the dialog confirm.
        long down = SystemClock.uptimeMillis();
        View pad = dialog.signView;
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 25, 60 + (i % 3) * 30, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, 290, 90, 0));
        assertTrue(dialog.confirmButton.isEnabled());
        dialog.confirmButton.performClick();

        // No signature is stored without the signing SDK's CA certificate (1004, whose keystore is not shipped). Past
        // the config's limit of failed signings (a_sign_sdk_failed_retry_count, 0 here) the order is finished with the
        // signing's status, and the failure is notified.
        StartTest.idleUntil(() -> backend.order(30000006601L).getIntValue("order_status") == 4
                && backend.order(30000006601L).containsKey("esign_notify"));
        assertEquals(3, backend.order(30000006601L).getIntValue("esign_client_status"));
        assertEquals(3, backend.order(30000006601L).getJSONObject("esign_notify").getIntValue("clientStatus"));
        assertEquals("1004", backend.order(30000006601L).getJSONObject("esign_notify").getString("errorCode"));
    }
}
