package k.i.g.f.w.p.delivery;

import app.framework.core.mvp.base.BaseView;

public interface CodeView extends BaseView {
    /**
     * The numeric code is shown next to the label.
     */
    void showCode(int verifyCode, String label);
}
