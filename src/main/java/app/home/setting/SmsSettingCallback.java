package app.home.setting;

import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;

import app.lifecycle2.LifecycleListener;

/**
 * Same pattern as the privacy callback: presenter loads on start and handles results with the
 * activity passed in.
 */
public class SmsSettingCallback implements LifecycleListener<ActivitySmsSetting> {
    @Override
    public void onStart(ActivitySmsSetting target) {
        target.presenter.load();
    }

    @Override
    public void onResult(ActivitySmsSetting target) {
        target.presenter.handleResult(target);
    }
}
