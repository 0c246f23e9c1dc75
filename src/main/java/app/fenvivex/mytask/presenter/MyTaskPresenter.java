/*
 * Loads one of three task lists from VanApi: accepted, fetched or finished. loadTaskList chooses
 * which list by tab index. Every request uses mode 2 and the same execute flags. Each callback
 * sends a success to showTasks with the caller's refresh flag, and sends both errors and failures
 * to showError after the base subscriber has handled them.
 */
package app.fenvivex.mytask.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult;

import app.freight.report.VanApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.fenvivex.mytask.view.MyTaskView;
import app.base.mvp.BasePresenter;

import org.jetbrains.annotations.Nullable;

public final class MyTaskPresenter extends BasePresenter<MyTaskView> {

    public MyTaskPresenter() {
    }

    /**
     * The status value goes unchanged into listAcceptedTasks as that list's filter argument.
     */
    public final void loadPending(final boolean isRefresh, int status) {
        ApiContainer.getInstance().getApi(VanApi.class).listAcceptedTasks(status).withMode(2)
                .execute(this.getView(), false, true, (new DadaProgressSubscriber<BaseMyTaskListResult>(this.getView()) {
            public void onDadaSuccess(@Nullable BaseMyTaskListResult result) {
                MyTaskPresenter.this.getView().showTasks(isRefresh, result);
            }

            public void onDadaError(@Nullable Throwable e) {
                // Calling super first runs the subscriber's default error handling before the view
                // switches to its error state.
                super.onDadaError(e);
                MyTaskPresenter.this.getView().showError();
            }

            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                MyTaskPresenter.this.getView().showError();
            }
        }));
    }

    /**
     * Same handling as loadPending; it differs only in calling listFetchedTasks.
     */
    public final void loadInTransit(final boolean isRefresh, int postion) {
        ApiContainer.getInstance().getApi(VanApi.class).listFetchedTasks(postion).withMode(2)
                .execute(this.getView(), false, true, (new DadaProgressSubscriber<BaseMyTaskListResult>(this.getView()) {
            public void onDadaSuccess(@Nullable BaseMyTaskListResult result) {
                MyTaskPresenter.this.getView().showTasks(isRefresh, result);
            }

            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
                MyTaskPresenter.this.getView().showError();
            }

            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                MyTaskPresenter.this.getView().showError();
            }
        }));
    }

    /**
     * Same handling as loadPending; it differs only in calling listFinishedTasks.
     */
    public final void loadFinished(final boolean isRefresh, int position) {
        ApiContainer.getInstance().getApi(VanApi.class).listFinishedTasks(position).withMode(2)
                .execute(this.getView(), false, true, (new DadaProgressSubscriber<BaseMyTaskListResult>(this.getView()) {
            public void onDadaSuccess(@Nullable BaseMyTaskListResult result) {
                MyTaskPresenter.this.getView().showTasks(isRefresh, result);
            }

            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
                MyTaskPresenter.this.getView().showError();
            }

            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                MyTaskPresenter.this.getView().showError();
            }
        }));
    }

    // tabs other than 0, 1 and 2 load nothing
    public final void loadTaskList(boolean isRefresh, int tab, int position) {
        // For example, tab 1 with position 3 calls loadInTransit(isRefresh, 3), which requests
        // listFetchedTasks(3).
        switch (tab) {
            case 0:
                this.loadPending(isRefresh, position);
                break;
            case 1:
                this.loadInTransit(isRefresh, position);
                break;
            case 2:
                // This is the last case, so leaving out break changes nothing.
                this.loadFinished(isRefresh, position);
        }

    }

}
