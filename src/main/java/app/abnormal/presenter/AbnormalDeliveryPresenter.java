/*
 * Sends an order's abnormal-delivery report to the order API and updates the view from the result.
 * submitAbnormal copies each product's uuid and detail into a request bean, wraps the list with
 * the transporter id and order id, and subscribes with a progress subscriber bound to the view. On
 * success the view is finished and a RefreshOrderDetailEvent is posted on the default EventBus. On
 * either error path the base handling runs first, then showSubmitError.
 */
package app.abnormal.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.resident.pojo.SubmitAbnormalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.abnormal.view.AbnormalDeliveryView;
import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import app.util3.EventParams;
import org.greenrobot.eventbus.EventBus;

public class AbnormalDeliveryPresenter extends BasePresenter<AbnormalDeliveryView> {

    public void submitAbnormal(long orderId, List<AbnormalDeliveryProduct> products) {
        // Only the uuid and the detail are copied, so other product fields are not sent. An empty
        // products list still submits, with an empty productList.
        List<SubmitAbnormalBean> productList = new ArrayList<>();

        for (AbnormalDeliveryProduct product : products) {
            SubmitAbnormalBean bean = new SubmitAbnormalBean();
            bean.setProductUuid(product.getProductUuid());
            bean.setAbnormalDetail(product.getAbnormalDetail());
            productList.add(bean);
        }

        HashMap<String, Object> params = EventParams.create()
                .put("transporterId", Transporter.getUserId())
                .put("orderId", orderId)
                .put("productList", productList)
                .getParams();

        ApiContainer.getInstance().getOrderApi().submitAbnormalDeliveryInfo(params).subscribe(getView(), new DadaProgressSubscriber<String>(getView()){

            @Override
            public void onDadaSuccess(String response) {
                // The view is finished before the event is posted, so other
                // RefreshOrderDetailEvent subscribers react only after the report is accepted.
                getView().finish();
                EventBus.getDefault().post(new RefreshOrderDetailEvent());
            }

            @Override
            public void onDadaError(Throwable e) {
                super.onDadaError(e);
                getView().showSubmitError();
            }

            @Override
            public void onDadaFailure(ApiResponse apiResponse) {
                super.onDadaFailure(apiResponse);
                getView().showSubmitError();
            }
        });
    }
}
