package com.velvafen.mobile.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityPrivateSetting;
import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityVolumeAndVibrateSetting;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.view.GroupCell;

import app.navigation.RouteNavigator;
import app.settings.sound.SoundSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * Preferences: from the settings, the review-request SMS is switched on and a template chosen, both kept
 * by the stand-in; then a sound switch is turned off and the reminder it guards stays silent; and the privacy switch
 * is turned on and kept by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowARouterClassUtils.class,
        instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.velvafen.mobile.library.http"})
public class PreferencesTest {

    @Test
    public void smsTemplateAndSoundSwitch() throws Exception {
        BackendServer backend = BackendServer.start();
        Activity main = StartLoggedInTest.openMain();
        RouteNavigator.openUrl("/my/settings");
        Activity settings = StartTest.open(main);

        // The SMS setting: off, with the stand-in's two templates, the first one chosen.
        settings.findViewById(R.id.sms_default).performClick();
        Activity sms = StartTest.open(settings);
        assertEquals(ActivitySmsSetting.class, sms.getClass());
        RecyclerView templates = sms.findViewById(R.id.rv_template);
        StartTest.idleUntil(() -> StartTest.rows(templates) == 2);
        assertEquals("* 每条短信花费1元", ((TextView) sms.findViewById(R.id.price_tv)).getText().toString());
        assertFalse(template(templates, 0).isEnabled());

        SwitchCompat open = sms.findViewById(R.id.open_switch);
        open.performClick();
        StartTest.idleUntil(() -> StartTest.rows(templates) == 2 && template(templates, 1).isEnabled());
        templates.getChildAt(1).performClick();
        StartTest.idleUntil(() -> StartTest.rows(templates) == 2 && template(templates, 1).isChecked());
        assertFalse(template(templates, 0).isChecked());
        assertEquals(1, backend.courier(1001).getJSONObject("sms").getIntValue("isOpen"));
        assertEquals(2, backend.courier(1001).getJSONObject("sms").getIntValue("curSmsId"));

        // Sound: the cancelled-order reminder is switched off (row 11 of the switch list).
        assertTrue(SoundSettings.INSTANCE.shouldRemind(VolumeSettingType.CANCEL));
        settings.findViewById(R.id.gclVolumeAndVibrate).performClick();
        Activity sound = StartTest.open(settings);
        assertEquals(ActivityVolumeAndVibrateSetting.class, sound.getClass());
        RecyclerView switches = sound.findViewById(R.id.rv_volume_vibrate_setting);
        StartTest.rows(switches);
        View cancelRow = StartTest.row(switches, 11);
        assertEquals("取消订单提示", ((GroupCell) cancelRow.findViewById(R.id.gc_volume_setting_switch_title)).getText());
        cancelRow.findViewById(R.id.view_disable_layer).performClick();
        assertFalse(SoundSettings.INSTANCE.isSwitchOn("取消订单提示"));
        assertFalse(SoundSettings.INSTANCE.shouldRemind(VolumeSettingType.CANCEL));

        // The privacy switch: off as the stand-in keeps it; turned on, it is saved there.
        settings.findViewById(R.id.setting_private).performClick();
        Activity privacy = StartTest.open(settings);
        assertEquals(ActivityPrivateSetting.class, privacy.getClass());
        StartTest.idleUntil(() -> backend.requests().contains("GET /v1_0/settings/private"));
        SwitchCompat privateSwitch = privacy.findViewById(R.id.private_switch);
        assertFalse(privateSwitch.isChecked());
        privateSwitch.performClick();
        StartTest.idleUntil(() -> backend.courier(1001).getBooleanValue("private_setting"));
        assertTrue(privateSwitch.isChecked());
    }

    private static RadioButton template(RecyclerView templates, int row) {
        return templates.getChildAt(row).findViewById(R.id.select_cb);
    }
}
