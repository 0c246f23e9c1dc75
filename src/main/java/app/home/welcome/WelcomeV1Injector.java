/*
 * Static setters for ActivityNewWelcomeV1's login handler and splash presenter fields.
 * WelcomeV1MembersInjector later dereferences splashPresenter, so that setter has to run before
 * any lifecycle callback reaches it.
 */
package app.home.welcome;

import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1;

import app.home.welcome.presenter.WelcomePresenter;
import app.login.register.LoginFlow;

public final class WelcomeV1Injector {

    public static void injectLoginHandler(ActivityNewWelcomeV1 target,
        LoginFlow loginHandler) {
        target.loginHandler = loginHandler;
    }

    public static void injectSplashPresenter(ActivityNewWelcomeV1 target,
        WelcomePresenter splashPresenter) {
        target.splashPresenter = splashPresenter;
    }
}
