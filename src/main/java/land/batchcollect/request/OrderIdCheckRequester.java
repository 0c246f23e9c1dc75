/*
 * Sends a set of order ids to the land API status endpoint and forwards a non-null result to the
 * attached callback. attachView has to be called before checkOrders, because the success handler
 * calls the stored callback.
 */
package land.batchcollect.request;

import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;

import java.util.HashMap;
import java.util.Set;

import app.mvp.BaseView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import app.util3.EventParams;
import land.api.LandApiService;
import land.batchcollect.contract.CheckRequester;
import land.batchcollect.contract.CheckResultCallback;

public class OrderIdCheckRequester implements CheckRequester<Set<Long>> {

    public CheckResultCallback callback;

    @Override
    public void attachView(CheckResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void checkOrders(BaseView baseView, Set<Long> orderIds) {
        // The ids go into the request under the key "orderIdList".
        HashMap<String, Object> params = EventParams.of("orderIdList", orderIds).getParams();
        ApiContainer.getInstance()
                .getService(LandApiService.class)
                .getBOrderStatus(params)
                .subscribe(baseView, new DadaApiSubscriber<BatchOrderCheckInfo>() {
                    @Override
                    public void onDadaSuccess(BatchOrderCheckInfo batchOrderCheckInfo) {
                        // A null body on success is dropped silently, so the callback never sees
                        // null.
                        if (batchOrderCheckInfo != null) {
                            callback.showCheckResult(batchOrderCheckInfo);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only delegates to the base subscriber.
                        super.onComplete();
                    }
                });
    }

}
