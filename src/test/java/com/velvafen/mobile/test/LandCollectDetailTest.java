package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.collect.detail.ActivityCollectDetail;
import com.velvafen.mobile.land.collect.detail.problems.ActivityCommonProblems;
import com.velvafen.mobile.land.collect.returning.ActivityReturningSuccess;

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
 * Order and collection detail: the land courier (1080) opens a parcel being returned from its collecting
 * list; its collection detail loads it from the stand-in, its problems open the common problems of its status, and
 * handling it as returned uploads two photos picked from the gallery to the stand-in, which returns the parcel with
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class LandCollectDetailTest {

    @Test
    public void returnsAParcelFromItsCollectionDetail() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity tasks = LandScanTest.module("揽收任务");
        // The page of parcels on their way lists the one being returned, alone in its aggregate: its row opens its detail.
        StartTest.idleUntil(() -> LandScanTest.listed(tasks, 2, "共1单") != null);
        LandScanTest.listed(tasks, 2, "共1单").findViewById(R.id.tvToDetail).performClick();

        // The detail loads the order; its problems open the common problems of a parcel being returned.
        Activity detail = StartTest.open(tasks, ActivityCollectDetail.class);
        StartTest.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_operation_2)).getText().toString().equals(
                detail.getString(R.string.process_order)));
        detail.findViewById(R.id.tv_operation_1).performClick();
        Activity problems = StartTest.open(detail, ActivityCommonProblems.class);
        assertNotNull(PushDialogTest.findText(problems.getWindow().getDecorView(), "寄件人拒收退回"));
        assertNotNull(PushDialogTest.findText(problems.getWindow().getDecorView(), "退回地址有误"));

        // Handling it as returned opens the returning screen; two photos picked from the gallery go up with it.
        detail.findViewById(R.id.sv_operation_2).performClick();
        LandScanTest.sheetItem(detail, 0);
        ActivityReturningSuccess returning = (ActivityReturningSuccess) StartTest.open(detail, ActivityReturningSuccess.class);
        File one = LandScanTest.photo("return-1.jpg");
        File two = LandScanTest.photo("return-2.jpg");
        LandScanTest.pick(returning, R.id.ivImageUpload1, one);
        LandScanTest.pick(returning, R.id.ivImageUpload2, two);
        returning.findViewById(R.id.btConfirm).performClick();
        StartTest.idleUntil(() -> backend.order(30800000003L).getIntValue("order_status") == 10);
        List<Object> pics = backend.order(30800000003L).getJSONArray("return_pics");
        assertEquals(2, pics.size());
        // The return keeps the two photos as they were uploaded, in the order their uploads ended.
        List<String> photos = List.of(Arrays.toString(Files.readAllBytes(one.toPath())), Arrays.toString(Files.readAllBytes(two.toPath())));
        assertTrue(photos.contains(Arrays.toString(backend.uploaded(String.valueOf(pics.get(0)))))
                && photos.contains(Arrays.toString(backend.uploaded(String.valueOf(pics.get(1)))))
                && !pics.get(0).equals(pics.get(1)));
    }
}
