package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.freight.home.startwork.ActivityFreightTrack;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * A freight brand's station sign-up: a courier with no site at the brand signs up from its tab,
 * which the stand-in lets it do and which opens the brand's sign-up page; a driver with no site at a supply-chain
 * brand enrols from that brand's tab, and the stand-in puts a site of the brand under review.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class FreightSignUpTest {

    @Test
    public void courierWithoutSiteSignsUp() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = openStationTab(10731, "freight73-signup-token");
        StartTest.idleUntil(() -> PushDialogTest.findText(main.getWindow().getDecorView(), main.getString(R.string.freight_sign_up_now)) != null);
        main.findViewById(R.id.tv_freight_register_now).performClick();

        Activity page = StartTest.open(main);
        assertEquals("https://freight.invalid/station/signup?orderSource=1", page.getIntent().getStringExtra("extras_url"));
        assertTrue(backend.requests().contains("GET /v1_0/station/enroll/validation"));
        assertTrue(brand(backend, 10731).getJSONArray("supplierInfos").isEmpty());
    }

    @Test
    public void driverEnrollsAtSupplyChainSite() throws Exception {
        BackendServer backend = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = FreightTaskTest.openHome(10734, "freight73-chain-token");
        View decor = main.getWindow().getDecorView();
        // The home's first-time guide covers the brand's tab until the courier closes it.
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_guide_freight) != null
                && main.findViewById(R.id.tv_supply_chain_unsigned_action) != null);
        decor.findViewById(R.id.tv_guide_freight).performClick();
        StartTest.idleUntil(() -> decor.findViewById(R.id.tv_guide_freight) == null
                && PushDialogTest.findText(decor, "报名司机") != null);
        main.findViewById(R.id.tv_supply_chain_unsigned_action).performClick();

        // The brand's tab, reloaded on the enrolment, shows the courier's site under review.
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, main.getString(R.string.freight_site_bind_auditing)) != null);
        JSONObject site = backend.courier(10734).getJSONArray("freight_home_tabs").getJSONObject(0)
                .getJSONArray("tabInfoOutputList").getJSONObject(0).getJSONObject("content").getJSONArray("supplierInfos").getJSONObject(0);
        assertEquals("FS-7341", site.getString("supplierId"));
        assertEquals(1, site.getIntValue("supplierBindStatus"));
        assertTrue(backend.requests().contains("POST /v1_0/station/enroll"));
    }

    /** The freight home of this courier, on its station business tab. */
    static Activity openStationTab(int courier, String token) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        Activity main = FreightTaskTest.openHome(courier, token);
        View decor = main.getWindow().getDecorView();
        StartTest.idleUntil(() -> main.findViewById(R.id.tv_main_title_right).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_main_title_right).performClick();
        StartTest.idleUntil(() -> PushDialogTest.findText(decor, "驻站配送") != null);
        ((View) PushDialogTest.findText(decor, "驻站配送").getParent()).performClick();
        return main;
    }

    static JSONObject brand(BackendServer backend, int courier) {
        return backend.courier(courier).getJSONArray("freight_home_tabs").getJSONObject(1)
                .getJSONArray("tabInfoOutputList").getJSONObject(0).getJSONObject("content");
    }
}
