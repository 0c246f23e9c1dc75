/*
 * Lifecycle listener for the private-setting activity that drives its privacyPresenter's
 * attachView and detachView calls from the onAttach and onDetach callbacks.
 */
package app.home.setting;

import com.velvafen.mobile.delivery.home.generalsetting.ActivityPrivateSetting;

import app.lifecycle2.LifecycleListener;

public class PrivateSettingCallback implements LifecycleListener<ActivityPrivateSetting> {
    @Override
    public void onDetach(ActivityPrivateSetting target) {
        target.privacyPresenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityPrivateSetting target) {
        target.privacyPresenter.detachView();
    }
}
