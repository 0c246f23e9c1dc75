/*
 * View contract for showing a numeric verify code with its label.
 */
package k.i.g.f.w.p.delivery;

import app.mvp.BaseView;

public interface CodeView extends BaseView {
    void showCode(int verifyCode, String label);
}
