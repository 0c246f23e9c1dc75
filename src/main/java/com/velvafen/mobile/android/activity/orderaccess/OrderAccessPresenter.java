package com.velvafen.mobile.android.activity.orderaccess;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through the orders that count toward the courier's order-taking allowance (the task list
 * of statuses 2, 3, 9 and 40, as the main version's order-access screen asks for), 20 a page, and
 * shows the used and left allowance that the first page carries.
 */
public class OrderAccessPresenter extends BasePresenter<OrderAccessView> {
    private static final String STATUS_LIST = "2,3,9,40";
    private static final int PAGE_SIZE = 20;

    private final List<Order> orders = new ArrayList<>();
    private OrderAccessAdapter adapter;
    private int page = 1;

    public void initAdapter() {
        adapter = new OrderAccessAdapter(orders);
        getView().onAdapterReady(adapter);
    }

    public OrderAccessAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reloads from the first page; the first load of the screen shows the progress dialog.
     */
    public void loadData(final boolean showProgress) {
        page = 1;
        request(1, -1, showProgress, new ResponseSubscriber<ResponseBody>(showProgress ? getView() : null) {
            @Override
            public void onSuccess(ResponseBody body) {
                if (getView() == null) return;
                getView().finishRefresh();
                String used = body.getContentChildAs("accept_factor", String.class);
                String left = body.getContentChildAs("surplus_factor", String.class);
                getView().showUsedAndLeftCount(used == null ? "0" : used, left == null ? "0" : left);
                List<Order> list = body.getContentChildsAs("orderInfoList", Order.class);
                orders.clear();
                if (list != null) orders.addAll(list);
                adapter.notifyDataSetChanged();
                boolean empty = orders.isEmpty();
                getView().showEmptyView(empty);
                getView().setScrollEnabled(!empty);
                getView().setLoadingEnabled(list != null && list.size() == PAGE_SIZE);
            }

            @Override
            public void onFailure(BaseException e) {
                super.onFailure(e);
                if (getView() != null) getView().finishRefresh();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (getView() != null) getView().finishRefresh();
            }
        });
    }

    public void loadMore() {
        long lastId = orders.isEmpty() ? -1 : orders.get(orders.size() - 1).getId();
        request(++page, lastId, false, new ResponseSubscriber<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                if (getView() == null) return;
                getView().finishLoadMore();
                List<Order> list = body.getContentChildsAs("orderInfoList", Order.class);
                if (list == null || list.isEmpty()) {
                    page--;
                    getView().setLoadingEnabled(false);
                    return;
                }
                orders.addAll(list);
                adapter.notifyDataSetChanged();
                getView().setLoadingEnabled(list.size() == PAGE_SIZE);
            }

            @Override
            public void onFailure(BaseException e) {
                super.onFailure(e);
                page--;
                if (getView() != null) getView().finishLoadMore();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                page--;
                if (getView() != null) getView().finishLoadMore();
            }
        });
    }

    private void request(int pageNumber, long latestOrderId, boolean showProgress,
                         ResponseSubscriber<ResponseBody> subscriber) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", Transporter.getUserId());
        params.put("statusList", STATUS_LIST);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", PAGE_SIZE);
        if (latestOrderId != -1) {
            params.put("latestOrderId", latestOrderId);
        }
        ApiFactory.getInstance().getTaskListApi().getTaskList(params)
                .compose(RxTransformers.<ResponseBody>applySchedulers(getView(), showProgress))
                .subscribe(subscriber);
    }
}
