package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.NumberPickerView;
import com.velvafen.mobile.fenvivex.R;
import com.velvafen.mobile.fenvivex.home.setting.activity.ActivityFenvivexOrderSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.navigation.RouteNavigator;
import server.BackendServer;

/**
 * Van listening settings: from their route, the van courier picks the delivery fee it listens for and adds
 * a car model; the stand-in keeps the choices, and the settings page shows them when it reloads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class VanSettingTest {

    @Test
    public void picksDeliveryFeeAndCarModels() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = VanHomeTest.startVanCourier();
        RouteNavigator.openFenvivexOrderSetting();
        Activity setting = StartTest.open(main);
        assertEquals(ActivityFenvivexOrderSetting.class, setting.getClass());
        TextView carModels = setting.findViewById(R.id.tv_fenvivex_order_setting_car_model_desc);
        StartTest.idleUntil(() -> carModels.getText().toString().equals("设置后，听单将推荐小面包车的运单"));

        // The delivery fee: the second option of the picker.
        setting.findViewById(R.id.ll_fenvivex_order_setting_price).performClick();
        Activity fee = StartTest.open(setting);
        ((NumberPickerView) fee.findViewById(R.id.picker_fenvivex_order_setting_select)).setValue(1);
        fee.findViewById(R.id.tv_fenvivex_order_setting_select_submit).performClick();
        TextView feeDesc = setting.findViewById(R.id.tv_fenvivex_order_setting_price_desc);
        StartTest.idleUntil(() -> feeDesc.getText().toString().equals("只推荐配送费50元以上的运单"));
        assertEquals(1, options(backend, "listen_order_delivery_fee").getJSONObject(1).getIntValue("showStatus"));

        // The car models: the middle-sized van joins the small one.
        setting.findViewById(R.id.ll_fenvivex_order_setting_car_model).performClick();
        Activity cars = StartTest.open(setting);
        ((ViewGroup) cars.findViewById(R.id.tfl_fenvivex_order_setting_car_model_select)).getChildAt(1).performClick();
        cars.findViewById(R.id.tv_fenvivex_order_setting_car_model_select_submit).performClick();
        StartTest.idleUntil(() -> carModels.getText().toString().equals("设置后，听单将推荐小面包车、中面包车的运单"));
        assertEquals("2种车型", ((GroupCell) setting.findViewById(R.id.gc_fenvivex_order_setting_car_model)).getTextEnd());
        assertEquals(1, options(backend, "listen_order_vehicle_prefer").getJSONObject(1).getIntValue("showStatus"));
        assertEquals(0, options(backend, "listen_order_vehicle_prefer").getJSONObject(2).getIntValue("showStatus"));
    }

    private static JSONArray options(BackendServer backend, String property) {
        return backend.courier(1008).getJSONObject("van_settings").getJSONArray(property);
    }
}
