package com.velvafen.mobile.android.fragment.task;

import android.os.Bundle;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.lidroid.xutils.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One tab of the courier's task list: the orders in the tab's statuses ("extra_status_array",
 * tab index "postion"), 20 a page, through the task list by status; the tab's count follows the
 * orders shown.
 */
public class MyTaskListPresenter extends BasePresenter<MyTaskListView> {
    private static final int PAGE_SIZE = 20;

    private String statusList = "";
    private int tabIndex;
    private int page = 1;
    private boolean loaded;

    @Inject
    public MyTaskListPresenter() {
    }

    public void setArguments(Bundle arguments) {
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
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            getView().notifyImmediateHelper();
            refreshOrders(false, true);
        }
    }

    /** Loads the tab the first time, or again when asked to. */
    public void loadOrders(boolean needRefresh) {
        if (needRefresh || !loaded) {
            refreshOrders(false, needRefresh);
        }
    }

    public void refreshOrders(boolean showProgress, boolean needRefresh) {
        page = 1;
        request(-1, showProgress, true);
    }

    public void loadMoreOrders() {
        List<Order> shown = getView().getOrders();
        long lastId = shown == null || shown.isEmpty() ? -1 : shown.get(shown.size() - 1).getId();
        page++;
        request(lastId, false, false);
    }

    private void request(long latestOrderId, boolean showProgress, final boolean first) {
        if (Transporter.getUserId() == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", Transporter.getUserId());
        params.put("statusList", statusList);
        params.put("pageNumber", page);
        params.put("pageSize", PAGE_SIZE);
        if (latestOrderId != -1) {
            params.put("latestOrderId", latestOrderId);
        }
        ApiFactory.getInstance().getTaskListApi().getTaskList(params)
                .compose(RxTransformers.<ResponseBody>applySchedulers(getView(), showProgress))
                .subscribe(new ResponseSubscriber<ResponseBody>(showProgress ? getView() : null) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) return;
                        List<Order> orders = body.getContentChildsAs("orderInfoList", Order.class);
                        boolean hasMore = orders != null && orders.size() == PAGE_SIZE;
                        if (first) {
                            loaded = true;
                            getView().resetNeedRefresh();
                            long now = System.currentTimeMillis();
                            getView().showOrders(orders, now);
                            getView().setLastUpdateTime(now);
                        } else if (orders != null && !orders.isEmpty()) {
                            getView().appendOrders(orders);
                        } else {
                            page--;
                        }
                        List<Order> shown = getView().getOrders();
                        int count = shown == null ? 0 : shown.size();
                        getView().showEmpty(count == 0);
                        getView().updateTabCount(tabIndex, count);
                        getView().notifyImmediateHelper();
                        getView().onRequestComplete(hasMore);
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
            getView().onRequestComplete(!first);
        }
    }
}
