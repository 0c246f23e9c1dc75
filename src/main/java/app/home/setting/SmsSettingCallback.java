/*
 * Lifecycle listener for the SMS setting activity that calls attachView and detachView on its
 * presenter from onAttach and onDetach; the presenter must already be set.
 */
package app.home.setting;

import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;

import app.lifecycle2.LifecycleListener;

public class SmsSettingCallback implements LifecycleListener<ActivitySmsSetting> {
    @Override
    public void onAttach(ActivitySmsSetting target) {
        target.presenter.detachView();
    }

    @Override
    public void onDetach(ActivitySmsSetting target) {
        target.presenter.attachView(target);
    }
}
