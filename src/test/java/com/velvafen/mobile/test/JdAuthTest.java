package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OCRInfoBean;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthIDInfoCheck;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthLocalPhotoUpload;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Face and ID authentication (jobs.md K): the face authentication screen opens as a newcomer task opens it; its face
 * button, past the permission note, offers the ID photo upload (the stand-in's new process), whose recognised ID
 * the upload screen shows on the ID info check; confirming submits it, and the face check then starts, which the
 * face SDK stops there, as the app holds no authority key from the SDK's vendor.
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

        auth.findViewById(R.id.btn_face).performClick();
        WalletTest.tapDialog(auth, 0);
        // The stand-in offers the new process: the sheet's second choice is the ID photo upload.
        StartTest.idleUntil(() -> PushDialogTest.findText(auth.getWindow().getDecorView(),
                auth.getString(R.string.choose_upload_type_sheet_btn_title2)) != null);
        WalletTest.tapDialog(auth, 1);
        ActivityJDAuthLocalPhotoUpload upload =
                (ActivityJDAuthLocalPhotoUpload) StartTest.open(auth, ActivityJDAuthLocalPhotoUpload.class);

        // The ID that the OCR request recognised on the uploaded photos, where its answer reaches the screen (the
        // photos go up through the upload SDK, whose service host the app fixes, so no stand-in takes them).
        OCRInfoBean ocr = new OCRInfoBean();
        ocr.setIdCardName("王小明");
        ocr.setIdCardNumber("110101199003074477");
        upload.showOcrInfo(ocr, "https://img.local/front.jpg", "https://img.local/back.jpg");
        Activity check = StartTest.open(upload, ActivityJDAuthIDInfoCheck.class);
        assertEquals("110101199003074477", WalletTest.text(check, R.id.id_info_nub_textview));
        check.findViewById(R.id.id_info_submit_button).performClick();

        // The submit and the face token go over the app's network threads; the SDK's refusal comes back as a toast
        // (looked for among all toasts: the main screen below may toast after it).
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast ->
                toast.getView() != null && toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv) instanceof TextView
                && "获取业务配置失败".equals(((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString())));
        assertTrue(check.isFinishing());
        assertTrue(upload.isFinishing());
        JSONObject identity = backend.courier(1001).getJSONObject("identity");
        assertEquals("110101199003074477", identity.getString("id_card_number"));
        assertEquals("https://img.local/front.jpg", identity.getString("id_card_front_photo"));
    }
}
