package com.velvafen.mobile.delivery.home.generalsetting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

import app.settings.vibration.VibrationSettingPresenter;
import k.i.g.f.m.r0.smsview.SmsSwitchView;

/**
 * Privacy settings screen: one switch whose state is read from and saved to the server's private
 * settings. The switch shows the stored value once loaded; a tap saves the new value, and the
 * presenter sets the switch again when the server accepts it.
 */
@Route(path = "/private/settings")
public class ActivityPrivateSetting extends ImdadaActivity implements SmsSwitchView {

    public SwitchCompat privateSwitch;

    public VibrationSettingPresenter privacyPresenter = new VibrationSettingPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_private_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.private_setting_title));
        privateSwitch = findViewById(R.id.private_switch);
        // A click (not a checked-change) saves, so setting the switch from the server does not
        // send the value back.
        privateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPresenter.saveVibrationSetting(privateSwitch.isChecked());
            }
        });
        privacyPresenter.loadVibrationSetting();
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        privateSwitch.setChecked(checked);
    }
}
