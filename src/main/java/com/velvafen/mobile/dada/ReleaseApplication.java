package com.velvafen.mobile.dada;

import com.velvafen.mobile.android.care.PluginHelper;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;

import app.plugin2.PluginStatus;

public class ReleaseApplication extends DadaApplication {

    private void startDeliveryPlugin() {
        PluginHelper.init(this, "normal", "jdl-delivery-plugin");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (PluginStatus.isEnabled()) {
            // With the plugin switch on, the knight plugin starts right away; otherwise the
            // delivery plugin starts later, from the deferred task below.
            PluginHelper.init(this, "normal", "jdl-dada-knight-plugin");
        } else {
            APKCareUtil.setXGPluginInitTask(this, () -> {
                startDeliveryPlugin();
            });
        }
    }
}
