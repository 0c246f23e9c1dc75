package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;
import com.velvafen.mobile.delivery.user.security.TwoFactorVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The security check's face step: the login of a courier seeded with a face check opens the two-factor
 * form, whose name and id number (checked by the stand-in) lead to the face check; its start fetches the check's face
 * token, and the face SDK then stops, as the app holds no authority key from the SDK's vendor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class SecureFaceVerifyTest {

    @Test
    public void faceCheckAsksIdThenStopsAtTheFaceSdk() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity verify = SecureVerifyTest.login(backend, "13800010761", "10761");

        Activity form = StartTest.open(verify);
        assertEquals(TwoFactorVerifyActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.edt_two_factor_id_card_name)).setText("郑安然");
        ((EditText) form.findViewById(R.id.edt_two_factor_id_card_num)).setText("110101199205061238");
        SecureVerifyTest.pause();
        form.findViewById(R.id.btn_two_factor_info_submit).performClick();
        StartTest.idleUntil(() -> backend.requests().contains("POST /v1_0/second/verify/idInfo/check"));
        StartTest.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity face = StartTest.open(form);
        assertEquals(FaceVerifyPrepareActivity.class, face.getClass());
        assertEquals(face.getString(R.string.face_verify), face.getTitle().toString());
        assertNotNull(backend.courier(10761).getJSONObject("second_verify").getString("id_checked"));

        SecureVerifyTest.pause();
        face.findViewById(R.id.tv_begin_verify).performClick();
        StartTest.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(toast ->
                toast.getView() != null && toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv) instanceof TextView
                && "获取业务配置失败".equals(((TextView) toast.getView().findViewById(com.velvafen.mobile.common.R.id.message_tv)).getText().toString())));
        assertTrue(backend.requests().contains("POST /v1_0/second/verify/getToken"));
        assertFalse(face.isFinishing());
    }
}
