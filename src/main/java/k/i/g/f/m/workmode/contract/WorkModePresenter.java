/*
 * Presenter contract to load the work modes and to switch to one, with a rollback flag for
 * failures.
 */
package k.i.g.f.m.workmode.contract;

import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import app.mvp.BaseView;

public interface WorkModePresenter {
    void loadWorkModes(BaseView view);

    void switchWorkMode(BaseView listener, WorkModeInfo workMode, boolean rollbackOnFailure);
}
