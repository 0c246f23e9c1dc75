/*
 * Pages orders matching a fixed status filter into a list adapter and switches a view's refresh,
 * load-more and grab controls to match the results. refreshOrders restarts at page 1 with a -1
 * cursor, and loadNextPage moves to the next page and passes the id of the last held order; both
 * go through requestOrders. A flag read once at construction picks which of two fetch sources
 * requestOrders uses. Subscriber callbacks send each response or error to handlers that change the
 * shared orders list and then notify the adapter, so initAdapter must run before any response
 * arrives.
 */
package app.home.tasklist;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.timely.mytask.adapter.OrderAccessAdapter;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import home.grab.GrabPresenterView;
import app.base.mvp.BasePresenter;
import app.mvp.BaseView;
import app.util3.CollectionUtils;

public class OrderPagingPresenter extends BasePresenter<GrabPresenterView> {

    /**
     * Read once in the constructor; it fixes both the adapter mode and the fetch source for this
     * presenter's whole life.
     */
    private final boolean grayscaleEnabled;
    private OrderAccessAdapter adapter;
    /**
     * Handed to the adapter in initAdapter; refresh clears and refills it, and load-more appends
     * to it.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Starts at 1; loadNextPage raises it before requesting, and error or empty results lower it
     * again, e.g. 3 -> request 4 -> empty -> back to 3.
     */
    private int page = 1;
    /**
     * Sent unchanged as the status filter on every request.
     */
    private String status = "2,3,9,40";

    public OrderPagingPresenter() {
        grayscaleEnabled = GrayscaleUtil.isOrderListDetailGray(true);
    }

    public OrderAccessAdapter getAdapter() {
        return adapter;
    }

    /**
     * Cursor for the next page: the id of the last held order, or -1 when the list is empty, the
     * same value a refresh sends.
     */
    private long getLastOrderId() {
        return !CollectionUtils.isEmpty(orders) ? orders.get(orders.size() - 1).getId() : -1;
    }

    public void initAdapter() {
        adapter = new OrderAccessAdapter(orders, grayscaleEnabled);
    }

    /**
     * Undoes loadNextPage's increment so the same page is asked for next time; only code "301"
     * also turns load-more off, while "" from a transport error leaves it on.
     */
    private void onLoadMoreError(String errorCode) {
        getView().hideLoading();
        page--;
        if ("301".equals(errorCode)) {
            getView().setLoadMoreEnabled(false);
        }
    }

    /**
     * The page number is raised, and the cursor is read from the current list, before the request
     * goes out.
     */
    public void loadNextPage(boolean showError) {
        requestOrders(++page, showError, getLastOrderId(), newLoadMoreCallback(showError));
    }

    /**
     * 20 equals requestOrders' page size, so a full page means more may follow: 20 results keep
     * load-more on, 13 turn it off. An empty result leaves the list untouched.
     */
    private void onLoadMoreSuccess(List<Order> orderList) {
        getView().hideLoading();
        if (!CollectionUtils.isEmpty(orderList)) {
            orders.addAll(orderList);
            adapter.notifyDataSetChanged();
            getView().setLoadMoreEnabled(orderList.size() == 20);
            getView().setGrabEnabled(false);
            getView().setRefreshEnabled(true);
        } else {
            page--;
            getView().setLoadMoreEnabled(false);
        }
    }

    /**
     * The page number is not touched because refresh always asks for page 1; only "301" empties
     * the list and hands the view over to grab mode.
     */
    private void onRefreshError(String errorCode) {
        getView().showLoading();
        if ("301".equals(errorCode)) {
            orders.clear();
            adapter.notifyDataSetChanged();
            getView().setGrabEnabled(true);
            getView().setRefreshEnabled(false);
        }
    }

    public void refreshOrders(boolean showError) {
        page = 1;
        requestOrders(page, showError, -1, newRefreshCallback(showError));
    }

    /**
     * A null response is ignored; otherwise both factor strings go to the toast as read.
     */
    private void showFactors(ResponseBody response) {
        if (response == null) {
            return;
        }

        String acceptFactor = response.getContentChildAs("accept_factor", String.class);
        String surplusFactor = response.getContentChildAs("surplus_factor", String.class);
        getView().showToast(acceptFactor, surplusFactor);
    }

    /**
     * The list is cleared before the result is checked, so an empty or null result leaves nothing
     * shown; a single notify at the end covers both branches.
     */
    private void onRefreshSuccess(List<Order> orderList) {
        getView().showLoading();
        orders.clear();
        if (!CollectionUtils.isEmpty(orderList)) {
            orders.addAll(orderList);
            getView().setLoadMoreEnabled(orderList.size() == 20);
            getView().setGrabEnabled(false);
            getView().setRefreshEnabled(true);
        } else {
            getView().setGrabEnabled(true);
            getView().setRefreshEnabled(false);
            getView().setLoadMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The progress view is passed only when showError is set. A transport error reports an empty
     * code, so only the page is rolled back; a server error reports its code, so "301" also ends
     * load-more.
     */
    private LegacyApiSubscriber<ResponseBody> newLoadMoreCallback(final boolean showError) {
        return new LegacyProgressSubscriber<ResponseBody>(showError ? getView() : null) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onLoadMoreError("");
            }

            @Override
            public void showErrorToast(BaseException error) {
                super.showErrorToast(error);
                onLoadMoreError(this.getResponseBody().getErrorCode());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                List<Order> orderList = response.getContentChildsAs("orderInfoList", Order.class);
                onLoadMoreSuccess(orderList);
            }
        };
    }

    /**
     * Transport errors only call showLoading and leave the list as it was; server errors pass
     * their code on to onRefreshError.
     */
    private LegacyApiSubscriber<ResponseBody> newRefreshCallback(final boolean showError) {
        return new LegacyProgressSubscriber<ResponseBody>(showError ? getView() : null) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showLoading();
            }

            @Override
            public void showErrorToast(BaseException error) {
                super.showErrorToast(error);
                onRefreshError(this.getResponseBody().getErrorCode());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                // Factors are shown before the list is applied.
                showFactors(response);
                List<Order> orderList = response.getContentChildsAs("orderInfoList", Order.class);
                onRefreshSuccess(orderList);
            }
        };
    }

    /**
     * When no view is attached, no request is made and the callback is never invoked.
     */
    private void requestOrders(int page, final boolean showError, long lastOrderId, LegacyApiSubscriber<ResponseBody> callback) {
        final BaseView view = getView();
        if (view == null) {
            return;
        }

        // The success handlers compare result sizes against this value to decide whether another
        // page may exist.
        int pageSize = 20;
        (grayscaleEnabled
                ? DadaApplication.getInstance().getSessionManager().fetchOrderListByStatus(Transporter.getUserId(), status, page, pageSize, lastOrderId)
                : DadaApplication.getInstance().getAppRouter().fetchOrderListByStatus(Transporter.getUserId(), status, page, pageSize, lastOrderId))
                .compose(RxHelper.createRetryTransformer(view, showError, 2, "", true))
                .as(view.bindAutoDisposable())
                .subscribe(callback);
    }

}
