/*
 * Sends the list of pickup specifications to the batch edit endpoint and forwards a non-null
 * result to the attached callback. attachView must be called before checkOrders, because the
 * success handler uses the stored callback.
 */
package land.batchcollect.request;

import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo;
import com.velvafen.mobile.land.pojo.fetch.BatchOrderCheckInfo;

import java.util.HashMap;
import java.util.List;

import app.mvp.BaseView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.EventParams;
import land.api.LandApiService;
import land.batchcollect.contract.CheckRequester;
import land.batchcollect.contract.CheckResultCallback;

public class PickupCheckRequester implements CheckRequester<List<SpecificationInfo>> {

    public CheckResultCallback callback;

    @Override
    public void attachView(CheckResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void checkOrders(BaseView baseView, List<SpecificationInfo> orders) {
        // The specifications go into the request under the key "pickupOrderList".
        HashMap<String, Object> params = EventParams.of("pickupOrderList", orders).getParams();
        ApiContainer.getInstance()
                .getService(LandApiService.class)
                .editBatchOrder(params)
                .subscribeWithProgress(baseView, new DadaProgressSubscriber<BatchOrderCheckInfo>(baseView) {
                    @Override
                    public void onDadaSuccess(BatchOrderCheckInfo batchOrderCheckInfo) {
                        // A null body on success is dropped, and no callback is made.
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
