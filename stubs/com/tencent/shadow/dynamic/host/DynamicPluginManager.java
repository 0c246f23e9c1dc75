package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Shadow plugin framework's dynamic plugin manager, which no registry
 * serves: only the members this app calls. No plugin manager APK is loaded here, so entering a
 * plugin shows no loading view and ends at once: the callback is told the loading view closed
 * without the enter completing.
 */
public class DynamicPluginManager implements PluginManager {

    private final PluginManagerUpdater updater;

    public DynamicPluginManager(PluginManagerUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void enter(Context context, long fromId, Bundle bundle, EnterCallback callback) {
        if (callback != null) {
            callback.onCloseLoadingView();
        }
    }
}
