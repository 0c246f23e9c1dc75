/*
 * Loads van order details through VanApi and passes them to a VanOrderView, keeping the last
 * successfully received order in currentOrder. loadOrderDetail and fetchOrder take an explicit id
 * and fill currentOrder. refreshOrder reuses that stored id, so it relies on one of them having
 * succeeded first. Every successful response replaces currentOrder, even with null. Failures first
 * go through the default subscriber handling.
 */
package app.fenvivex.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.fenvivex.pojo.VanOrder;

import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.api.ApiContainer;
import app.freight.report.VanApi;
import app.fenvivex.view.VanOrderView;
import app.base.mvp.BasePresenter;
import org.jetbrains.annotations.Nullable;

public final class VanOrderPresenter extends BasePresenter<VanOrderView> {
    /**
     * Last order from any successful load; null before the first one or after a null response.
     */
    @Nullable
    public VanOrder currentOrder;

    public final void loadOrderDetail(long orderId, boolean isWaybill) {
        // Uses the task detail endpoint; on success the waybill flag decides whether the view
        // shows completion or the order itself.
        ApiContainer.getInstance().createApi(VanApi.class).getTaskDetail(orderId).subscribe(this.getView(), new DadaProgressSubscriber<VanOrder>(this.getView()) {
            @Override
            public void onDadaSuccess(@Nullable VanOrder order) {
                VanOrderPresenter.this.setCurrentOrder(order);
                if (isWaybill) {
                    VanOrderPresenter.this.getView().showActionDone();
                } else {
                    VanOrderPresenter.this.getView().showOrder(order);
                }

            }

            @Override
            public void onDadaError(@Nullable Throwable t) {
                // Default error handling runs first, then the view shows its failure state.
                super.onDadaError(t);
                VanOrderPresenter.this.getView().showLoadFailed();
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                VanOrderPresenter.this.getView().showLoadFailed();
            }
        });
    }

    public final void refreshOrder(boolean isWaybill) {
        // With no stored order, the request falls back to id 0.
        Long orderId = this.currentOrder != null ? this.currentOrder.getOrderId() : null;
        RequestBuilder<VanOrder> api = ApiContainer.getInstance().createApi(VanApi.class).getOrderDetail(orderId != null ? orderId : 0L);
        Integer orderStatus;
        // The final-state endpoint is used when isWaybill is set or the stored status is 4, 5 or
        // 10. For example, status 5 with isWaybill false still switches, while status 3 keeps
        // getOrderDetail. A null order or status never matches.
        if (isWaybill || (orderStatus = this.currentOrder != null ? this.currentOrder.getOrderStatus() : null) != null && orderStatus == 4 || (orderStatus = this.currentOrder != null ? this.currentOrder.getOrderStatus() : null) != null && orderStatus == 5 || (orderStatus = this.currentOrder != null ? this.currentOrder.getOrderStatus() : null) != null && orderStatus == 10) {
            ApiContainer container = ApiContainer.getInstance();
            orderId = this.currentOrder != null ? this.currentOrder.getOrderId() : null;
            api = container.createApi(VanApi.class).getFinalStateOrderDetail(orderId != null ? orderId : 0L);
        }

        // Only success is handled: the order is stored and completion shown; failures get default
        // handling but no load-failed state.
        api.subscribe(this.getView(), new DadaProgressSubscriber<VanOrder>(this.getView()) {
            @Override
            public void onDadaSuccess(@Nullable VanOrder order) {
                VanOrderPresenter.this.setCurrentOrder(order);
                VanOrderPresenter.this.getView().showActionDone();
            }
        });
    }

    public final void fetchOrder(long orderId, boolean isWaybill) {
        RequestBuilder<VanOrder> api = ApiContainer.getInstance().createApi(VanApi.class).getOrderDetail(orderId);

        // Unlike refreshOrder, only isWaybill picks the final-state endpoint here; the order
        // status is not consulted.
        if (isWaybill) {
            api = ApiContainer.getInstance().createApi(VanApi.class).getFinalStateOrderDetail(orderId);
        }

        api.subscribe(this.getView(), new DadaProgressSubscriber<VanOrder>(this.getView()) {
            @Override
            public void onDadaSuccess(@Nullable VanOrder order) {
                VanOrderPresenter.this.setCurrentOrder(order);
                VanOrderPresenter.this.getView().showOrder(order);
            }

            @Override
            public void onDadaError(@Nullable Throwable e) {
                super.onDadaError(e);
                VanOrderPresenter.this.getView().showLoadFailed();
            }

            @Override
            public void onDadaFailure(@Nullable ApiResponse response) {
                super.onDadaFailure(response);
                VanOrderPresenter.this.getView().showLoadFailed();
            }
        });
    }

    @Nullable
    public final VanOrder getCurrentOrder() {
        return this.currentOrder;
    }

    public final void setCurrentOrder(@Nullable VanOrder order) {
        this.currentOrder = order;
    }
}
