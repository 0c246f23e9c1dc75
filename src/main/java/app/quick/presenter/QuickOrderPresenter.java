/*
 * Loads the quick orders found by the last receiver phone and accepts an order by id, both through
 * ResidentApi taken from ApiContainer. Each request subscribes a progress subscriber bound to the
 * view, and the outcomes are routed to showQuickOrders or showLoadFailed. The two methods share no
 * state and can be called in any order.
 */
package app.quick.presenter;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.pojo.QuickOrderBean;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.quick.view.QuickOrderView;
import app.resident.api.ResidentApi;
import app.util3.EventParams;

public class QuickOrderPresenter extends BasePresenter<QuickOrderView> {

    public void submitOrder(String orderId) {
        ResidentApi oldService = ApiContainer.getInstance().getService(ResidentApi.class);
        // The request carries the order id and the device's location provider from PhoneInfo,
        // under snake_case keys.
        oldService.acceptAndFetchOrder(EventParams
                .create()
                .put("order_id", orderId)
                .put("location_provider", PhoneInfo.locationProvider)
                .getParams())
                .subscribe(getView(), new DadaProgressSubscriber<String>(getView()) {
                    @Override
                    public void onDadaSuccess(String response) {
                        DDToast.v(getContext().getString(R.string.rdt_txt_order_success));
                        getView().showLoadFailed();
                    }

                    // Error and failure only defer to the base subscriber handling, and no view
                    // callback follows them.
                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        super.onDadaFailure(apiResponse);
                    }
                });
    }

    public void loadQuickOrders(String phone) {
        ResidentApi oldService = ApiContainer.getInstance().getService(ResidentApi.class);
        oldService.getOrdersByLastReceiverPhone(phone)
                .subscribe(getView(), new DadaProgressSubscriber<List<QuickOrderBean>>(getView()) {
                    @Override
                    public void onDadaSuccess(List<QuickOrderBean> response) {
                        getView().showQuickOrders(response);
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        super.onDadaError(e);
                        getView().showLoadFailed();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        // Error code 210024 is not treated as a failure: the view receives null,
                        // so showQuickOrders must accept a null list. Any other code gets the base
                        // handling and then showLoadFailed.
                        if (!TextUtils.isEmpty(apiResponse.getErrorCode()) && "210024".equals(apiResponse.getErrorCode())) {
                            getView().showQuickOrders(null);
                        } else {
                            super.onDadaFailure(apiResponse);
                            getView().showLoadFailed();
                        }
                    }
                });
    }
}
