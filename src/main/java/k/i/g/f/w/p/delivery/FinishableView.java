/*
 * View contract adding a finish method to the base view.
 */
package k.i.g.f.w.p.delivery;

import app.mvp.BaseView;

public interface FinishableView extends BaseView {
    void finish();
}
