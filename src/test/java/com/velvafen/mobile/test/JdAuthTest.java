package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OCRInfoBean;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthIDInfoCheck;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Face and ID authentication (jobs.md K): the face authentication screen opens from its route; the ID that the
 * photo upload recognised is confirmed on the ID info check, which submits it; the face check then starts, and the
 * face SDK stops it there, as the app holds no authority key from the SDK's vendor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class JdAuthTest {

    @Test
    public void confirmedIdThenFaceCheckNeedsVendorKey() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openFaceAuth();
        Activity auth = StartTest.open(main, ActivityJdAuth.class);

        // As the photo upload screen does with the recognised ID (showOcrInfo).
        OCRInfoBean ocr = new OCRInfoBean();
        ocr.setIdCardName("王小明");
        ocr.setIdCardNumber("110101199003074477");
        Intent intent = new Intent(auth, ActivityJDAuthIDInfoCheck.class).putExtra("ocrInfo", ocr)
                .putExtra("idCardFrontUrl", "https://img.local/front.jpg").putExtra("idCardBackUrl", "https://img.local/back.jpg");
        Activity check = Robolectric.buildActivity(ActivityJDAuthIDInfoCheck.class, intent).setup().get();
        check.findViewById(R.id.id_info_submit_button).performClick();

        // The submit and the face token go over the app's network threads; the SDK's refusal comes back as a toast
        // (looked for among all toasts: the main screen below may toast after it).
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast ->
                toast.getView() != null && toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv) instanceof TextView
                && "获取业务配置失败".equals(((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString())));
        assertTrue(check.isFinishing());
        JSONObject identity = backend.courier(1001).getJSONObject("identity");
        assertEquals("110101199003074477", identity.getString("id_card_number"));
    }
}
