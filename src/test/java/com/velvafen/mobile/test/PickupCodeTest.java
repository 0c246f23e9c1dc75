package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.order.pickupcode.PickupCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Picking up with the customer's pickup code: the detail of an order at its pickup-code step opens the
 * code page with the customer and goods from the stand-in's gateway; the customer's code is taken there, and the
 * detail goes on to the pickup photo screen, which shows its tip and the slots for the goods' photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PickupCodeTest {

    @Test
    public void pickupCodeThenPhoto() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000000054L);
        assertEquals(detail.getString(R.string.pickup_code_photo_fetch), detail.psbtnOperation2.getText());
        detail.psbtnOperation2.performClick();
        Activity page = StartTest.open(detail);
        assertEquals(PickupCodeActivity.class, page.getClass());
        assertEquals("刘**", ((TextView) page.findViewById(R.id.tv_pickup_code_identity_name_value)).getText().toString());

        ((TextView) page.findViewById(R.id.v_pickup_code_input)).setText("5207");
        page.findViewById(R.id.btn_pickup_code_confirm).performClick();
        StartTest.idleUntil(page::isFinishing);
        assertEquals(1, backend.order(30000000054L).getIntValue("pickup_code_verified"));
        assertEquals("G20", backend.order(30000000054L).getString("current_action"));

        // The code page's result goes back to the detail, which opens the pickup photo.
        shadowOf(detail).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), null);
        Activity photo = StartTest.open(detail, ActivityTakePhoto.class);
        assertEquals(6, photo.getIntent().getIntExtra("fetchByPhotoType", 0));
        // The photo pickup shows its title, its tip and the slots to take the goods' photos in.
        View screen = photo.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(screen, photo.getString(R.string.fetch_by_take_goods)) != null);
        assertNotNull(PushDialogTest.findText(screen, "请拍摄清晰完整的商品照片"));
        assertNotNull(PushDialogTest.findText(screen, "拍照"));
    }
}
