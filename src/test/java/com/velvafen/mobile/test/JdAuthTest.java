package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.BackendServer;

/**
 * Face and ID authentication: the face authentication screen opens as a newcomer task opens it; its face
 * button, past the permission note, offers the ID photo upload (the stand-in's new process): the two sides picked
 * from the gallery go up to the stand-in, which reads the ID from them, and the ID info check shows it; confirming
 * submits it, and the face check then starts, which the face SDK stops there, as the app holds no authority key from
 * the SDK's vendor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class JdAuthTest {

    @Test
    public void confirmedIdThenFaceCheckNeedsVendorKey() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

        // Both sides of the ID card picked from the gallery; submitting uploads them to the stand-in, which reads the
        // courier's ID card from them.
        pick(upload, R.id.local_upload_face_button, LandScanTest.photo("id-front.jpg"));
        pick(upload, R.id.local_upload_national_emblem_button, LandScanTest.photo("id-back.jpg"));
        upload.findViewById(R.id.local_upload_submit_button).performClick();
        StartTest.idleUntil(() -> shadowOf(upload).peekNextStartedActivity() != null);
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
        assertNotNull(backend.uploaded(identity.getString("id_card_front_photo")));
    }

    /** Taps the photo slot and hands back the photo as the gallery does; the slot then shows it. */
    private static void pick(Activity activity, int slot, File photo) throws Exception {
        activity.findViewById(slot).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        StartTest.idleUntil(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_PICK.equals(next.intent.getAction())) {
                    request[0] = next;
                }
            }
            return request[0] != null;
        });
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StartTest.idleUntil(() -> activity.findViewById(slot).findViewById(R.id.iv_take_photo_common_close).isShown());
    }
}
