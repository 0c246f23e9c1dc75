package com.velvafen.mobile.android.activity.orderdetail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.view.ShadowView;

import javax.inject.Inject;

/**
 * Presenter of the order detail screen (ActivityNewOrderDetail): it loads the shown order again
 * from the server and binds the bottom buttons, as NewOrderDetailPresenter does for its screen.
 */
public class OrderDetailPresenter2 extends BasePresenter<OrderDetailView> {
    IDadaApiV1 iDadaApiV1;
    DisplayOrder order;
    Order scanOrder;

    @Inject
    public OrderDetailPresenter2(IDadaApiV1 iDadaApiV1) {
        this.iDadaApiV1 = iDadaApiV1;
    }

    public void setOrder(DisplayOrder order) {
        this.order = order;
    }

    /** The order that a scan step works on. */
    public void setScanOrder(Order order) {
        this.scanOrder = order;
    }

    /** Fetches the order again and hands it to the view. */
    public void loadOrder(int orderStatus, long orderId) {
        iDadaApiV1.getOrderDetailByFromOrder(orderId, Transporter.get().getId())
                .compose(RxTransformers.<ResponseBody>applySchedulers(getView(), true))
                .subscribe(new ResponseSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        order = OrderContactHelper.from(body.getContentAs(Order.class));
                        if (getView() != null) {
                            getView().onOrderRefresh(order);
                        }
                    }
                });
    }

    public void refresh(int orderType) {
        loadOrder(order.getOrder_status(), order.getId());
    }

    public void refreshTask(long orderId) {
        loadOrder(order.getOrder_status(), orderId);
    }

    /**
     * Rebinds the bottom buttons: the red packet is hidden, both buttons shown; an order being
     * cancelled shows only the disabled main button, as in NewOrderDetailPresenter.
     */
    public void bindOperationViews(int processCode, TextView operationTv, ShadowView operationShadow,
                                   RelativeLayout operationRl, TextView actionTv) {
        getView().setRedPacketVisible(false);
        operationTv.setVisibility(View.VISIBLE);
        operationShadow.setVisibility(View.VISIBLE);
        operationRl.setBackgroundResource(R.drawable.selector_item_round_blue);
        if (order.getCancel_process() == 1) {
            operationTv.setVisibility(View.GONE);
            actionTv.setText(R.string.order_canceling);
            operationRl.setClickable(false);
        } else {
            operationRl.setClickable(true);
        }
    }
}
