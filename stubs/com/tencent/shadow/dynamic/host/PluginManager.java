package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Shadow plugin framework's plugin manager, which no registry serves:
 * only the members this app calls.
 */
public interface PluginManager {
    void enter(Context context, long fromId, Bundle bundle, EnterCallback callback);
}
