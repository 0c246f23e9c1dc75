/*
 * Bridges the work-mode activity and WorkModePresenterImpl. attachView stores the list view and
 * creates a fresh WorkModePresenterImpl with this object as its WorkModeView, so it must run
 * before loadWorkModes or switchWorkMode. Loaded modes are forwarded to the list view.
 */
package k.i.g.f.m.workmode.view;

import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import java.util.List;

import k.i.g.f.m.workmode.contract.WorkModeListView;
import k.i.g.f.m.workmode.contract.WorkModePresenter;
import k.i.g.f.m.workmode.contract.WorkModeView;
import k.i.g.f.m.workmode.presenter.WorkModePresenterImpl;
import app.base.mvp.BasePresenter;

public class WorkModeActivityPresenter extends BasePresenter<WorkModeListView> implements WorkModeView {

    public WorkModeListView view;
    public WorkModePresenter presenter;

    @Override
    public void showWorkModes(List<WorkModeInfo> workModes) {
        view.showWorkModes(workModes);
    }

    public void loadWorkModes() {
        presenter.loadWorkModes(getView());
    }

    @Override
    public void attachView(WorkModeListView view) {
        super.attachView(view);
        this.view = view;
        this.presenter = new WorkModePresenterImpl(this);
    }

    public void switchWorkMode(WorkModeInfo workMode) {
        // Switches with rollback on, so a failed request re-applies the server's selected mode.
        presenter.switchWorkMode(getView(), workMode, true);
    }

    @Override
    public void finish() {
        // The cast needs the attached view to be an ActivityWorkMode. ActivityMain is launched
        // with "from_login" before the activity closes.
        ImdadaActivity view = (ActivityWorkMode) this.view;
        ActivityMain.launch(view, "from_login");
        view.finish();
    }
}
