package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;

import app.navigation.RouteNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Real-name ID check: a web page asks the app for the ID upload (goToUploadIdCard on its bridge), which
 * opens the ID check screen; it shows the reason the stand-in's review refused the courier's ID, and a submitted
 * name and number go under review only with a valid ID number, after which the screen returns to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class IdCertTest {

    @Test
    public void webPageOpensIdCheckAndSubmitsId() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/complaint/list");
        Activity page = StartTest.open(main);
        ((FragmentCustomWebView.JavaScriptInterface) shadowOf(WebPageTest.find(page.getWindow().getDecorView()))
                .getJavascriptInterface("nativeCode")).goToUploadIdCard();
        Activity idCert = StartTest.open(page, ActivityIdCert.class);
        StartTest.idleUntil(() -> idCert.findViewById(R.id.refuse_reason_ll).getVisibility() == View.VISIBLE);
        assertEquals("姓名与身份证号不一致，请重新填写", ((TextView) idCert.findViewById(R.id.refuse_reason_tv)).getText().toString());

        ((EditText) idCert.findViewById(R.id.edt_name)).setText("王小明");
        ((EditText) idCert.findViewById(R.id.edt_number)).setText("110101199003070000");
        idCert.findViewById(R.id.submit_btn).performClick();
        StartTest.idleUntil(() -> backend.requests().contains("POST /v2_0/transporter/identity/update/"));
        assertEquals(3, backend.courier(1001).getJSONObject("identity").getIntValue("validation_status"));
        assertTrue(!idCert.isFinishing());

        ((EditText) idCert.findViewById(R.id.edt_number)).setText("110101199003074477");
        idCert.findViewById(R.id.submit_btn).performClick();
        assertEquals(ActivityMain.class, StartTest.open(idCert, ActivityMain.class).getClass());
        JSONObject identity = backend.courier(1001).getJSONObject("identity");
        assertEquals(1, identity.getIntValue("validation_status"));
        assertEquals("110101199003074477", identity.getString("id_card_number"));
        assertEquals("王小明", identity.getString("name"));
    }
}
