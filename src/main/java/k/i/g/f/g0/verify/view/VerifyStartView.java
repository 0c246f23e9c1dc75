package k.i.g.f.g0.verify.view;

import app.framework.mvp.base.view.BaseView;

/**
 * View notified once verification has begun.
 */
public interface VerifyStartView extends BaseView {

    void onVerifyStarted();
}
