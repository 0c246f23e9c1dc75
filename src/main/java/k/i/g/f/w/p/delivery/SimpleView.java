/*
 * View contract with a single showSimple call beyond the base view.
 */
package k.i.g.f.w.p.delivery;

import app.mvp.BaseView;

public interface SimpleView extends BaseView {
    void showSimple();
}
