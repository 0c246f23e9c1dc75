/*
 * Lifecycle listener that ties ActivityNewWelcome to its welcome presenter, calling attachView or
 * detachView on it. Both calls need welcomePresenter to be injected first.
 */
package app.home.welcome;

import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;

import app.lifecycle2.LifecycleListener;

public class WelcomeMembersInjector implements LifecycleListener<ActivityNewWelcome> {

    @Override
    public void onDetach(ActivityNewWelcome target) {
        target.welcomePresenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityNewWelcome target) {
        target.welcomePresenter.detachView();
    }
}
