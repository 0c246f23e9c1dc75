package home.grab;

import app.page.adapter.ModelAdapter;

/**
 * Presenter for the grab screen. It exposes the task source adapter and drops tasks from it by id.
 */
public interface GrabContract {

    void attachView(GrabContractView view);

    void onDestroy();

    long getLastRefreshTime();

    /** A delegate that keeps no refresh timer of its own has nothing to pause. */
    default void pauseRefresh() {
    }

    /** A delegate that keeps no refresh timer of its own ignores the interval. */
    default void setRefreshInterval(long interval) {
    }

    /** Called when the home's rest tip ends the refresh cycle; a plain list has nothing to finish. */
    default void onFinish() {
    }

    /** Drops the task of that id from the list on show. */
    void removeTask(long task_id);

    void onCancel();

    void refresh();

    void getTask();

    ModelAdapter getTaskSource();
}
