/*
 * Hands a LoginFlow listener to an existing presenter by passing it to the presenter's
 * setDadaApiV4 method.
 */
package app.zalmeno.verify;

import app.login.register.LoginFlow;

public final class PresenterInjector {

    public static void setListener(SecureVerifyLoginPresenter target, LoginFlow listener) {
        target.setDadaApiV4(listener);
    }

}
