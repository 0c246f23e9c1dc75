/*
 * Lifecycle listener that ties ActivityNewWelcomeV1 to its splash presenter through attachView and
 * detachView. It fails if splashPresenter was not injected before the callbacks fire.
 */
package app.home.welcome;

import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1;

import app.lifecycle2.LifecycleListener;

public class WelcomeV1MembersInjector implements LifecycleListener<ActivityNewWelcomeV1> {

    @Override
    public void onDetach(ActivityNewWelcomeV1 target) {
        target.splashPresenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityNewWelcomeV1 target) {
        target.splashPresenter.detachView();
    }
}
