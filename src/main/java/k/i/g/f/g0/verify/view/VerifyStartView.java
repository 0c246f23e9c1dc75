/*
 * A view contract that adds one callback, onVerifyStarted, to what BaseView declares.
 */
package k.i.g.f.g0.verify.view;

import app.mvp.BaseView;

public interface VerifyStartView extends BaseView {

    void onVerifyStarted();
}
