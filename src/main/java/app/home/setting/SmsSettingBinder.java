/*
 * Injects an SmsTemplatePresenter into the SMS setting activity by assigning it directly to the
 * activity's presenter field.
 */
package app.home.setting;

import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;

import app.settings.vibration.SmsTemplatePresenter;

public final class SmsSettingBinder {
    public static void setPresenter(ActivitySmsSetting activitySmsSetting, SmsTemplatePresenter smsTemplatePresenter) {
        activitySmsSetting.presenter = smsTemplatePresenter;
    }
}
