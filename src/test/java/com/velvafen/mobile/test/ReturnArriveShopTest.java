package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.camera.CameraDelegateFragment;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.takephotoreturnarrive.ActivityTakePhotoReturnArriveShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Returning goods to the shop: the detail of an order being returned (30000007521 of courier 1050) offers
 * the photo return; near the shop, the return screen says the courier is within the shop's radius and shows the
 * shop's guide; two photos taken hand the goods back (the v2 arrival with the photos), and the order then waits for
 * the shop to confirm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ReturnArriveShopTest {

    @Test
    public void photosHandGoodsBack() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // The courier's phone, 100 m from the shop (39.918, 116.460).
        StartTest.gps(39.9189, 116.4600);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000007521L);
        StartTest.idleUntil(() -> Math.abs(PhoneInfo.lat - 39.9189) < 1e-4 && Math.abs(PhoneInfo.lng - 116.4600) < 1e-4);
        View page = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(page, detail.getString(R.string.take_photo_return_arrive_shop)) != null);
        detail.psbtnOperation2.performClick();

        Activity photo = StartTest.open(detail);
        assertEquals(ActivityTakePhotoReturnArriveShop.class, photo.getClass());
        View root = photo.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(root, "已在门店300米范围内") != null
                && PushDialogTest.findText(root, "拍摄商品交还商家的照片") != null);
        StartTest.show("return-arrive-shop", photo);

        RecyclerView slots = photo.findViewById(R.id.rv_take_photo_return_arrive_shop);
        assertEquals(2, StartTest.rows(slots));
        take(photo, slots, 0);
        take(photo, slots, 1);
        CancelOrderTest.click(root, photo.getString(R.string.take_photo_return_arrive_shop_submit));
        StartTest.idleUntil(() -> backend.order(30000007521L).getIntValue("return_arrive_shop") == 1);
        assertEquals(2, backend.order(30000007521L).getJSONArray("return_photos").size());
        StartTest.idleUntil(photo::isFinishing);
        StartTest.idleUntil(() -> PushDialogTest.findText(page, detail.getString(R.string.wait_for_shop_confirm)) != null);
    }

    /** Taps the photo slot (its first tap shows the example only) until the camera opens for it, and hands back its photo. */
    private static void take(Activity screen, RecyclerView slots, int slot) throws Exception {
        FragmentManager fragments = ((FragmentActivity) screen).getSupportFragmentManager();
        Object before = camera(fragments) == null ? null : camera(fragments).getTakePhotoCallback();
        StartTest.idleUntil(() -> {
            if (camera(fragments) != null && camera(fragments).getTakePhotoCallback() != null
                    && camera(fragments).getTakePhotoCallback() != before) {
                return true;
            }
            // A tap later than the slot's guard against double taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            StartTest.row(slots, slot).findViewById(R.id.cl_take_photo_common).performClick();
            return false;
        });
        camera(fragments).getTakePhotoCallback().onResult(LandScanTest.photo("return-shop-" + slot + ".jpg").getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CameraDelegateFragment camera(FragmentManager fragments) {
        return (CameraDelegateFragment) fragments.findFragmentByTag("TAG_CAMERA_MODULE_FRAGMENT_");
    }
}
