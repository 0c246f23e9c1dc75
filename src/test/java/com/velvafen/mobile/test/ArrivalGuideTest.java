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
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.arriveguide.ActivityArriveDeliveryGuideUpload;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.library.http.HttpInterceptor;

import app.common.permission.WorkModeUtils;
import app.login.register.LoginFlow;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class ArrivalGuideTest {

    /**
     * The arrival guide: an order in delivery whose receiver has a guide (v1_0/passingPoint/query's
     * hasAiGuide, with the config's a_order_detail_delivery_guide_switch) shows the guide card on its detail; the
     * card opens the guide (the gateway's aoi_v1_0_deliveryGuide_getAiGuide); "no help, and draw a new one" hands in
     * the courier's word (aoi_v1_0_deliveryGuide_addFeedback) and opens the upload page, whose step, with a photo
     * from the gallery, is uploaded (aoi_v1_0_deliveryGuide_uploadManualGuide) and kept on the order.
     */
    @Test
    public void arrivalGuideIsUploaded() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityNewOrderDetail detail = StartLoggedInTest.openDetail(openMain(), 30000007555L);
        View card = detail.findViewById(R.id.ll_delivery_guide_container);
        StartTest.idleUntil(card::isShown);
        StartTest.show("arrival-guide-card", detail);
        card.performClick();
        View decor = detail.getWindow().getDecorView();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "右转第二栋楼3单元") != null);
        StartTest.show("arrival-guide", detail);

        // No help: the courier draws the guide anew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.findViewById(R.id.tv_unhelpful).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.findViewById(R.id.tv_submit_and_update).performClick();
        JSONObject order = backend.order(30000007555L);
        StartTest.idleUntil(() -> order.containsKey("delivery_guide_feedback"));
        assertEquals("2", order.getJSONObject("delivery_guide_feedback").getString("satisfaction"));
        // The guide opens the upload page through the router, from the application.
        Activity upload = Robolectric.buildActivity(ActivityArriveDeliveryGuideUpload.class, StartTest.started(
                RuntimeEnvironment.getApplication(), ActivityArriveDeliveryGuideUpload.class)).setup().get();

        // The first step: its words and a photo from the gallery.
        View uploadDecor = upload.getWindow().getDecorView();
        ViewGroup steps = upload.findViewById(R.id.ll_steps);
        StartTest.idleUntil(() -> steps.getChildCount() == 3);
        ((EditText) steps.getChildAt(0).findViewById(R.id.et_step_text)).setText("东门进，电梯到6层左手");
        ViewGroup photos = steps.getChildAt(0).findViewById(R.id.ll_photos);
        StartTest.idleUntil(() -> photos.getChildCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photos.getChildAt(0).performClick();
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
                new Intent().setData(Uri.fromFile(LandScanTest.photo("gate.jpg"))));
        StartTest.idleUntil(() -> photos.getChildCount() == 2);

        // Agreed and handed in: the step goes up with its photo, kept on the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        upload.findViewById(R.id.cb_agreement).performClick();
        StartTest.idleUntil(() -> upload.findViewById(R.id.tv_submit).isEnabled());
        StartTest.show("arrival-guide-upload", upload);
        upload.findViewById(R.id.tv_submit).performClick();
        StartTest.idleUntil(() -> order.containsKey("delivery_guide") && upload.isFinishing());
        JSONObject step = order.getJSONArray("delivery_guide").getJSONObject(0);
        assertEquals("东门进，电梯到6层左手", step.getString("text"));
        assertNotNull(backend.uploaded(step.getJSONArray("imageUrls").getString(0)));
    }

    /** Starts logged in (courier 10755) to the main screen. */
    private static Activity openMain() throws Exception {
        WorkModeUtils.saveWorkMode(new LoginFlow().defaultWorkSetting());
        SharedPrefs.getInstance().putList("work_mode_list_has_show_user", new ArrayList<>(List.of("10755")));
        HttpInterceptor.setAccessToken("guide-75-token");
        HttpInterceptor.setUserId(10755);
        Transporter.put(JsonUtil2.parseObject("{\"id\":10755,\"city_id\":1}", Transporter.class));
        Activity welcome = StartTest.launch();
        welcome.getWindow().getDecorView().findViewById(R.id.dialogPrivacyAgreementPositiveBtn).performClick();
        Activity main = StartTest.open(welcome);
        assertEquals(ActivityMain.class, main.getClass());
        return main;
    }
}
