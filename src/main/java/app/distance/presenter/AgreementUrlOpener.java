/*
 * Agreement dialog callback that opens the agreement URL from the chosen info in a simple web view
 * through the route navigator.
 */
package app.distance.presenter;

import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo;

import app.navigation.RouteNavigator;
import app.navigation.agreement.AgreementDialog;

import org.jetbrains.annotations.NotNull;

/**
 * 协议回调，打开协议链接
 */
public final class AgreementUrlOpener implements AgreementDialog.AgreementCallback {
    @Override
    public void onAgreement(@NotNull AgreementInfo info) {
        RouteNavigator.openWebViewSimple(info.getAgreementUrl());
    }


}
