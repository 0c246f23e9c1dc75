package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;

import app.common.permission.OrderDbUtils;
import app.util3.JsonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BackendServer;

/**
 * Uploading orders finished offline: with the config's automatic upload on, an order finished offline
 * is saved as DeliveryFinishPresenter saves it, and the upload task sends it to the stand-in, which finishes it at
 * the offline finish time; the app then drops its offline record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class OfflineUploadTest {

    @Test
    public void offlineFinishIsUploaded() throws Exception {
        BackendServer backend = BackendServer.start();
        StartLoggedInTest.openMain();
        // The config that the app fetched from the config service at its start (the seed's config_items).
        StartTest.idleUntil(() -> KnightConfigUtil.Companion.getLastUpdateTime() != 0);
        // The offline finish of a picked-up order, within the receiver's distance (DeliveryFinishPresenter).
        Order order = JsonUtil2.parseObject(backend.order(30000000003L).toJSONString(), Order.class);
        OrderOfflineInfo offline = new OrderOfflineInfo(order, "", order.getReceiver_lat(), order.getReceiver_lng(), "0", 1);
        long finishedAt = offline.getOrderOfflineDataEntity().getCt();
        offline.initSaveOrUpdate();
        for (int i = 0; i < 100 && OrderDbUtils.INSTANCE.queryOfflineOrderCount() != 0
                || i < 100 && backend.order(30000000003L).getIntValue("order_status") != 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/task/offline/finish"));
        assertEquals(4, backend.order(30000000003L).getIntValue("order_status"));
        assertEquals(finishedAt, backend.order(30000000003L).getLongValue("finish_time"));
        assertEquals(0, OrderDbUtils.INSTANCE.queryOfflineOrderCount());
    }
}
