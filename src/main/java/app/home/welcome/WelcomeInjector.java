/*
 * Static setters for ActivityNewWelcome's login-flow and welcome-presenter fields.
 * WelcomeMembersInjector later reads welcomePresenter, so that setter must run before any
 * lifecycle callback reaches that listener.
 */
package app.home.welcome;

import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;

import app.home.welcome.presenter.WelcomePresenter;
import app.login.register.LoginFlow;

public final class WelcomeInjector {

    public static void injectAuthPresenter(ActivityNewWelcome target, LoginFlow authPresenter) {
        target.authPresenter = authPresenter;
    }

    public static void injectWelcomePresenter(ActivityNewWelcome target,
        WelcomePresenter welcomePresenter) {
        target.welcomePresenter = welcomePresenter;
    }
}
