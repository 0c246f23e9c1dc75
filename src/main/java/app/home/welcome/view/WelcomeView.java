/*
 * Callbacks the welcome presenter uses to report loaded settings, switch between the main, home
 * and login screens, and show a screen ad.
 */
package app.home.welcome.view;

import com.velvafen.mobile.delivery.pojo.ScreenAd;

import app.mvp.BaseView;

public interface WelcomeView extends BaseView {
    void showSettingsLoaded();

    void showMainContent();

    void showHomePage();

    void showLoginPage();

    void showScreenAd(ScreenAd screenAd);
}
