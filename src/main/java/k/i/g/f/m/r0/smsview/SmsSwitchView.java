/*
 * Declares the one callback that sets a switch's checked state.
 */
package k.i.g.f.m.r0.smsview;

import app.mvp.BaseView;

/**
 * 短信码开关
 */
public interface SmsSwitchView extends BaseView {

    void setSwitchChecked(boolean checked);

}
