package home.grab;

import app.page.adapter.ModelAdapter;
import app.base.mvp.BasePresenter;

/**
 * Presenter for the grab screen. It holds the current task id and exposes the task source adapter.
 */
public interface GrabContract extends BasePresenter<GrabContractView> {

    /**
     * getTaskId returns what was last stored here.
     */
    void setTaskId(long id);

    long getTaskId();

    void onCancel();

    void refresh();

    void getTask();

    ModelAdapter getTaskSource();
}
