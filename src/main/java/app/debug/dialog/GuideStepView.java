package app.debug.dialog;

import app.mvp.BaseView;

/**
 * View of the debug host switcher (DebugHostSwitcher): restart the app once a host is stored, or
 * store the chosen base environment (its position in the preset list) and then restart.
 */
public interface GuideStepView extends BaseView {

    void restartApp();

    void saveBaseHost(int type);
}
