/*
 * Fetches the returned-task list for a position through VanApi and passes the result, with the
 * caller's refresh flag, to the attached DeliveryTaskView.
 */
package app.fenvivex.mytask.presenter;

import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult;

import app.freight.report.VanApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.fenvivex.mytask.view.DeliveryTaskView;
import app.base.mvp.BasePresenter;

import org.jetbrains.annotations.Nullable;

public final class DeliveryTaskPresenter extends BasePresenter<DeliveryTaskView> {

    /**
     * Only onDadaSuccess is overridden, so errors and failures get just the subscriber's default
     * handling. isRefresh is final so the callback can pass it through unchanged.
     */
    public final void loadMyTasks(final boolean isRefresh, int postion) {
        ApiContainer.getInstance().
                getApi(VanApi.class).listReturnedTasks(postion).withMode(2)
                .execute(this.getView(), false, true, new DadaProgressSubscriber<BaseMyTaskListResult>(this.getView()) {
            public void onDadaSuccess(@Nullable BaseMyTaskListResult result) {
                DeliveryTaskPresenter.this.getView().showDeliveryTasks(isRefresh, result);
            }
        });
    }

    public DeliveryTaskPresenter() {
    }
}
