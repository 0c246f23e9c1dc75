package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.resident.order.execption.ActivityAbnormalDelivery;
import com.velvafen.mobile.resident.order.execption.ActivityEditAbnormalProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.BackendServer;

/**
 * Abnormal delivery: from the resident courier's order detail and its "more" actions, the order's
 * products; two of the first one are marked damaged and saved, and the stand-in keeps them on the order, which is
 * then to be delivered as abnormal. A rotation while a product is edited keeps the edit on that product.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class AbnormalDeliveryTest {

    @Test
    public void marksDamagedProducts() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity more = InShopTransferTest.openMore(30000000091L, "异常妥投");
        ActivityAbnormalDelivery products = (ActivityAbnormalDelivery) StartTest.open(more);
        assertEquals(2, StartTest.rows(products.rcAbnormalDelivery));
        products.rcAbnormalDelivery.getChildAt(0).performClick();
        ActivityEditAbnormalProduct edit = (ActivityEditAbnormalProduct) StartTest.open(products);
        // A rotation while the editor is open recreates the list, and the edit still lands on the product.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(products), "controller");
        products = (ActivityAbnormalDelivery) screen.recreate().get();
        // The reasons: missing, then damaged.
        assertEquals(2, StartTest.rows(edit.rcAbnormalReaons));
        for (int i = 0; i < 2; i++) {
            // Half a second apart on the click guard's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            edit.rcAbnormalReaons.getChildAt(1).findViewById(R.id.iv_plus).performClick();
        }
        edit.findViewById(com.velvafen.mobile.resident.R.id.tv_abnormal_sure).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(products).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The save button takes clicks again once the looper has run (one click a frame).
        shadowOf(Looper.getMainLooper()).idle();
        products.tvAbnormalSave.performClick();
        StartTest.idleUntil(() -> backend.order(30000000091L).getIntValue("abnormal_delivery") == 2);
        assertEquals(2, backend.order(30000000091L).getJSONObject("abnormal_products").getJSONObject("p-8101").getIntValue("2"));
        assertEquals(0, backend.order(30000000091L).getJSONObject("abnormal_products").getJSONObject("p-8102").getIntValue("2"));
        StartTest.idleUntil(products::isFinishing);
    }
}
