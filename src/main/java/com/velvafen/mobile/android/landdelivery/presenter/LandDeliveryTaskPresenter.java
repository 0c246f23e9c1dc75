package com.velvafen.mobile.android.landdelivery.presenter;

import android.os.Bundle;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.landdelivery.contract.LandDeliveryTaskView;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.lidroid.xutils.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One in-process land-delivery tab: the orders in the tab's statuses ("extra_status_array", tab
 * index "postion"), 20 a page after the last order id, through the task list by status; the tab's
 * count follows the orders shown.
 */
public class LandDeliveryTaskPresenter extends BasePresenter<LandDeliveryTaskView> {
    private static final int PAGE_SIZE = 20;

    private String statusList = "";
    private int tabIndex;
    private int page = 1;

    @Inject
    public LandDeliveryTaskPresenter() {
    }

    public void init(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        tabIndex = arguments.getInt("postion", 0);
        int[] statuses = arguments.getIntArray("extra_status_array");
        StringBuilder list = new StringBuilder();
        if (statuses != null) {
            for (int status : statuses) {
                list.append(list.length() > 0 ? "," : "").append(status);
            }
        }
        statusList = list.toString();
    }

    /** A tab that comes into sight shows its exposure again and reloads quietly. */
    public void onVisibleChanged(boolean visible) {
        if (visible && getView() != null) {
            getView().updateExposure();
            loadOrders(false, false, -1L);
        }
    }

    /** Reloads the first page unless a load is still running. */
    public void refresh(boolean loading) {
        loadOrders(false, loading, -1L);
    }

    public void loadOrders(boolean showProgress, boolean loading, long lastOrderId) {
        if (loading) {
            return;
        }
        page = 1;
        request(lastOrderId, showProgress, true);
    }

    public void loadMore(long lastOrderId) {
        page++;
        request(lastOrderId, false, false);
    }

    private void request(long lastOrderId, boolean showProgress, final boolean first) {
        if (Transporter.getUserId() == 0 || getView() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", Transporter.getUserId());
        params.put("statusList", statusList);
        params.put("pageNumber", page);
        params.put("pageSize", PAGE_SIZE);
        if (lastOrderId != -1) {
            params.put("latestOrderId", lastOrderId);
        }
        ApiFactory.getInstance().getTaskListApi().getTaskList(params)
                .compose(RxTransformers.<ResponseBody>applySchedulers(getView(), showProgress))
                .subscribe(new ResponseSubscriber<ResponseBody>(showProgress ? getView() : null) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) return;
                        List<Order> orders = body.getContentChildsAs("orderInfoList", Order.class);
                        boolean hasMore = orders != null && orders.size() == PAGE_SIZE;
                        getView().resetLoadingFlag();
                        if (first) {
                            getView().showOrders(orders, System.currentTimeMillis());
                        } else if (orders != null && !orders.isEmpty()) {
                            getView().appendOrders(orders);
                        } else {
                            page--;
                        }
                        List<Order> shown = getView().getOrders();
                        int count = shown == null ? 0 : shown.size();
                        getView().showEmpty(count == 0);
                        getView().updateTabCount(tabIndex, count);
                        getView().updateExposure();
                        getView().onLoadMoreComplete(hasMore);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                        failed(first);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        failed(first);
                    }
                });
    }

    private void failed(boolean first) {
        if (!first) {
            page--;
        }
        if (getView() != null) {
            getView().resetLoadingFlag();
            getView().onLoadMoreComplete(!first);
        }
    }
}
