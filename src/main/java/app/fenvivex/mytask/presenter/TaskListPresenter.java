/*
 * Requests the canceled-task list for a status through VanApi and gives a successful result, with
 * the refresh flag, to the attached MyTaskListView2.
 */
package app.fenvivex.mytask.presenter;

import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult;

import app.freight.report.VanApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.fenvivex.mytask.view.MyTaskListView2;
import app.base.mvp.BasePresenter;

import org.jetbrains.annotations.Nullable;

public final class TaskListPresenter extends BasePresenter<MyTaskListView2> {

    /**
     * Only success is overridden, so errors and failures take the subscriber's default handling.
     */
    public final void loadTaskList(final boolean isRefresh, int status) {
        ApiContainer.getInstance().
                getApi(VanApi.class).listCanceledTasks(status).withMode(2)
                .execute(this.getView(),
                false, true, new DadaProgressSubscriber<BaseMyTaskListResult>(this.getView()) {

                    @Override
                    public void onDadaSuccess(@Nullable BaseMyTaskListResult result) {
                        TaskListPresenter.this.getView().showMyTasks(isRefresh, result);
                    }

                });
    }

}
