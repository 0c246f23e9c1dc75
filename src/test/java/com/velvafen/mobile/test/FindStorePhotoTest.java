package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.FindStoreUploadStorePhotoActivity;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FindStorePhotoTest {

    /**
     * The find-store photo: the order detail's find-store guide (v1_0/evoke/float/) was no help; its
     * reason "the shop can't be found" offers the photo, whose page takes the shop's photo from the gallery (the
     * camera module's album pick), uploads it and hands it in (v1_0/feedback/submit/), kept on the shop's order.
     */
    @Test
    public void findStorePhotoIsHandedIn() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityNewOrderDetail detail = TransferOrderTest.openDetail(30000007572L);
        View guide = detail.findViewById(R.id.ll_find_store_guide_container);
        StartTest.idleUntil(guide::isShown);
        guide.performClick();
        View decor = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "金台夕照烤鸭指引") != null);
        decor.findViewById(R.id.tv_no_helpful_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The guide's reasons for no help, as tags: the first, "the shop can't be found", offers its photo.
        ViewGroup tags = decor.findViewById(R.id.tag_no_helpful_reason);
        StartTest.idleUntil(() -> tags.getChildCount() == 2);
        tags.getChildAt(0).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "拍照上报门店位置") != null);
        StartTest.show("find-store-guide", detail);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CancelOrderTest.click(decor, "拍照上报门店位置");
        Activity upload = StartTest.open(detail, FindStoreUploadStorePhotoActivity.class);

        // The shop's photo, from the gallery.
        View uploadDecor = upload.getWindow().getDecorView();
        StartTest.idleUntil(() -> upload.findViewById(R.id.ll_upload_btn) != null);
        upload.findViewById(R.id.ll_upload_btn).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(uploadDecor, "从相册选择") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CancelOrderTest.click(uploadDecor, "从相册选择");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        StartTest.idleUntil(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(upload).getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                    request[0] = next;
                }
            }
            return request[0] != null;
        });
        shadowOf(upload).receiveResult(request[0].intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(LandScanTest.photo("shop-door.jpg"))));
        StartTest.idleUntil(() -> upload.findViewById(R.id.rv_photo_container).isShown());
        StartTest.show("find-store-photo", upload);

        // Confirmed, the photo goes up and the feedback is handed in for the shop.
        upload.findViewById(R.id.v_choice_box).performClick();
        StartTest.idleUntil(() -> upload.findViewById(R.id.cll_confirm).isEnabled());
        upload.findViewById(R.id.cll_confirm).performClick();
        JSONObject order = backend.order(30000007572L);
        StartTest.idleUntil(() -> order.containsKey("find_store_feedback") && upload.isFinishing());
        JSONObject feedback = order.getJSONObject("find_store_feedback");
        assertEquals("找不到门店", feedback.getString("noHelpfulReason"));
        String url = feedback.getJSONArray("photos").getJSONObject(0).getJSONArray("photoUrls").getString(0);
        assertNotNull(backend.uploaded(url));
    }
}
