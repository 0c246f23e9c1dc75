/*
 * Sends batch order requests through the land API service and passes the replies on to the
 * attached BatchOrderView. operateOrders posts the operation mode and order ids to retryPickup,
 * and checkOrders posts the id list to getBOrderStatus. Both requests are bound to the caller's
 * BaseView, and only non-null successful replies are passed on. attachView must run before a reply
 * arrives, because the callbacks use the view field directly.
 */
package app.fetch.batch.presenter;

import com.velvafen.mobile.land.pojo.fetch.BFetchOperationResult;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;

import java.util.HashMap;
import java.util.List;

import app.mvp.BaseView;
import app.fetch.batch.contract.BatchOrderPresenter;
import app.fetch.batch.contract.BatchOrderView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.util3.EventParams;
import land.api.LandApiService;

public class BatchOrderPresenterImpl implements BatchOrderPresenter {

    /**
     * Set by attachView and read when a reply arrives, so whichever view is attached at that
     * moment gets the result.
     */
    public BatchOrderView view;

    @Override
    public void operateOrders(BaseView baseView, List<Long> orderIds, int selectedMode) {
        // The mode goes under the key opType and the ids under orderIds, in one parameter map.
        HashMap<String, Object> params = EventParams.of("opType", selectedMode)
                .put("orderIds", orderIds)
                .getParams();
        ApiContainer.getInstance().<LandApiService>createApi(LandApiService.class).retryPickup(params)
                .execute(baseView, new DadaApiSubscriber<BFetchOperationResult>() {
                    @Override
                    public void onDadaSuccess(BFetchOperationResult result) {
                        // A null reply is dropped, so the view hears nothing in that case.
                        if (result != null) {
                            view.onOperationResult(result);
                        }
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        // The base error handling runs first, then the view is told the operation
                        // failed.
                        super.onDadaError(throwable);
                        view.showOperationFailed();
                    }
                });
    }

    @Override
    public void checkOrders(BaseView baseView, List<Long> orderIds) {
        // The check request uses the key orderIdList for the same ids that operateOrders sends as
        // orderIds.
        HashMap<String, Object> param = EventParams.of("orderIdList", orderIds).getParams();
        ApiContainer.getInstance().<LandApiService>createApi(LandApiService.class).getBOrderStatus(param)
                .execute(baseView, new DadaApiSubscriber<BatchOrderCheckInfo>() {
                    @Override
                    public void onDadaSuccess(BatchOrderCheckInfo batchOrderCheckInfo) {
                        if (batchOrderCheckInfo != null) {
                            view.onCheckResult(batchOrderCheckInfo);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    @Override
    public void attachView(BatchOrderView batchOrderView) {
        this.view = batchOrderView;
    }
}
