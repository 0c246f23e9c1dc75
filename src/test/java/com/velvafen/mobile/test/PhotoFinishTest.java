package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Delivery proof before finishing: an order that asks for photos of its delivery opens the photo screen on
 * finishing, one slot a photo asked for; where the courier may go on without them, the finish goes on and the order is
 * finished with none handed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PhotoFinishTest {

    @Test
    public void finishAfterPhotoStep() throws Exception {
        BackendServer backend = BackendServer.start();
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(30000000071L);
        detail.psbtnOperation2.performClick();

        Activity photo = StartTest.open(detail);
        assertEquals(ActivityFinishPreConditionPhoto.class, photo.getClass());
        RecyclerView slots = photo.findViewById(R.id.rv_finish_order_pre_condition);
        assertEquals(2, slots.getAdapter().getItemCount());
        assertEquals(3, backend.order(30000000071L).getIntValue("order_status"));
        View withoutPhotos = photo.findViewById(R.id.cbrl_finish_order_submit_can_no_photo);
        assertEquals(View.VISIBLE, withoutPhotos.getVisibility());
        withoutPhotos.performClick();

        StartTest.idleUntil(() -> backend.order(30000000071L).getIntValue("order_status") == 4);
        assertTrue(photo.isFinishing());
        assertTrue(backend.requests().toString(), backend.requests().contains("POST /v1_0/task/finish/preCondition/done/"));
        assertEquals(0, backend.order(30000000071L).getJSONArray("finish_photo_urls").size());
    }
}
