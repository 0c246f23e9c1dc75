package com.velvafen.mobile.android.land.newda.presenter;

import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.land.newda.contract.NewDaTaskRecordView;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.NewDaOrder;
import com.velvafen.mobile.android.pojo.NewDaOrderInfoList;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;

import java.util.List;

/**
 * Loads the new-DA order records a page of 10 at a time, each page after the last order id shown
 * (0 for a fresh first page), and opens an order's detail.
 */
public class NewDaTaskRecordPresenter {
    private static final int PAGE_SIZE = 10;

    private final IDadaApiV1 api;
    private final ImdadaActivity host;
    private final NewDaTaskRecordView view;
    private long lastId;

    public NewDaTaskRecordPresenter(IDadaApiV1 api, ImdadaActivity host) {
        this.api = api;
        this.host = host;
        this.view = (NewDaTaskRecordView) host;
    }

    /**
     * refresh true loads the first page again; false loads the page after the last one loaded. A
     * failed request ends the refresh or load-more as an empty page.
     */
    public void loadOrders(final boolean refresh) {
        api.getApi().getNewDaOrderList(PAGE_SIZE, refresh ? 0 : lastId)
                .compose(RxTransformers.<ResponseBody>applySchedulers(host, false))
                .as(host.<ResponseBody>autoDisposable())
                .subscribe(new ResponseSubscriber<ResponseBody>(host) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        NewDaOrderInfoList page = body.getContentAs(NewDaOrderInfoList.class);
                        List<NewDaOrder> orders = page == null ? null : page.getOrderInfoList();
                        if (orders != null && !orders.isEmpty()) {
                            Long id = orders.get(orders.size() - 1).getOrder_id();
                            lastId = id == null ? 0 : id;
                        }
                        view.renderOrders(refresh, orders);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                        view.renderOrders(refresh, null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.renderOrders(refresh, null);
                    }
                });
    }

    public void openOrderDetail(long orderId) {
        OrderOperation.getInstance().detail(host, orderId);
    }
}
