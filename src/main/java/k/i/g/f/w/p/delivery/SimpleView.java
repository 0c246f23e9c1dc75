package k.i.g.f.w.p.delivery;

import app.framework.core.mvp.base.BaseView;

public interface SimpleView extends BaseView {
    /**
     * Single display hook with no arguments.
     */
    void showSimple();
}
