package k.i.g.f.w.p.delivery;

import app.framework.core.mvp.base.BaseView;

public interface FinishableView extends BaseView {
    /**
     * Lets presenters close the screen without knowing its concrete type.
     */
    void finish();
}
