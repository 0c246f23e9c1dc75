package com.velvafen.mobile.delivery.common;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Routes of the liveness screen's results: each flow's result screen gets the same bundle
 * (result, resultCode, resultFrom, successTip, isManual).
 */
public final class Navigator {
    private Navigator() {
    }

    /** The land start-work check (flow 1, from the start-work selfie). */
    public static void toTodoResult(Bundle bundle) {
        ARouter.getInstance().build("/newda/startwork/result").with(bundle).navigation();
    }

    /** The face check that the start-work result asks again for (flow 2); its retry comes back here. */
    public static void toClockResult(Bundle bundle) {
        ARouter.getInstance().build("/startwork/result").with(bundle).navigation();
    }

    /** The start-work face check (flow 3). */
    public static void toStartWorkResult(Bundle bundle) {
        ARouter.getInstance().build("/startwork/result").with(bundle).navigation();
    }

    /** A web page in the app's plain web screen. */
    public static void startWebView(String url) {
        app.navigation.RouteNavigator.openWebViewSimple(url);
    }
}
