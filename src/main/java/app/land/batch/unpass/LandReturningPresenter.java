/*
 * Presenter for a paged list of orders requested with statuses "10,41", 20 per page, shown through
 * a LoadingView2 and a ReturningTaskAdapter. refresh fetches page 1 with cursor -1 and replaces
 * the items list, and loadMore fetches the next page after the last loaded order and appends it.
 * Each request's subscriber sends the parsed "orderInfoList" or the failure to the matching on*
 * handler, which updates pageNum, items and the view's load-more switch. setupAdapter must be
 * called before any request, because the handlers notify the adapter directly.
 */
package app.land.batch.unpass;

import android.view.View;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.task.presenter.TaskRequester;
import app.util3.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.order.operation.adapter.ReturningTaskAdapter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.R;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import k.i.g.i.i.view.LoadingView2;
import app.base.mvp.BasePresenter;
public class LandReturningPresenter extends BasePresenter<LoadingView2> {

    /**
     * Last page that loaded. refresh resets it to 1, and loadMore raises it before sending and
     * lowers it back on failure or an empty page.
     */
    public int pageNum = 1;
    /**
     * Built in setupAdapter over the items list it shares with this presenter, and null before
     * that.
     */
    public ReturningTaskAdapter adapter;
    public List<Order> items = new ArrayList<>();
    public TaskRequester orderRepository = new TaskRequester();


    public ReturningTaskAdapter getAdapter() {
        return adapter;
    }

    /**
     * Reads the presenter's own items list rather than the adapter, and returns -1 when the list
     * is empty. loadMore uses the result as its cursor.
     */
    public final long lastOrderId() {
        long lastOrderId;
        if (!CollectionUtils.isEmpty(items)) {
            Order order = items.get(items.size() - 1);
            lastOrderId = order.getId();
        } else {
            lastOrderId = -1L;
        }
        return lastOrderId;
    }

    public void setupAdapter() {
        // The adapter renders each row with the item_task_returning layout and holds the live
        // items list, so later addAll and clear calls show after each notify.
        adapter = new ReturningTaskAdapter(R.layout.item_task_returning, items);
        adapter.setOnItemClickListener((adapter, view, position)
                -> onItemClick(adapter, view, position));
    }

    /**
     * Uses the adapter passed to the listener. A position with no row does nothing, and otherwise
     * its order id is handed to the view.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseOrder order = (Order) adapter.getItem(position);
        if (order == null) {
            return;
        }
        getMvpView().setTaskId(order.getId());
    }

    /**
     * Rolls pageNum back so the failed page is requested again: 4 becomes 3, and the next loadMore
     * sends 4. Code "301" also disables further loading.
     */
    public final void onLoadMoreError(String errorCode) {
        getMvpView().showEmptyView();
        pageNum--;
        if ("301".equals(errorCode)) {
            getMvpView().setRefreshEnabled(false);
        }
    }

    /**
     * With no rows, the increment is undone and loading stops. Otherwise the rows are appended,
     * and loading stays enabled only if exactly 20 arrived, which is a full page.
     */
    public final void onLoadMoreSuccess(List<Order> ts) {
        getMvpView().showEmptyView();
        if (CollectionUtils.isEmpty(ts)) {
            pageNum--;
            getMvpView().setRefreshEnabled(false);
        } else {
            items.addAll(ts);
            adapter.notifyDataSetChanged();
            getMvpView().setRefreshEnabled(ts.size() == 20);
        }
    }

    /**
     * The page number goes up before the call, so the request asks for the following page after
     * the current last order id.
     */
    public void loadMore(boolean autoLoading) {
        pageNum++;
        int userId = Transporter.getUserId();
        String orderStatus = "10,41";

        orderRepository.fetchOrders(getMvpView(), userId, orderStatus, pageNum, 20, autoLoading,
                lastOrderId(), loadMoreCallback(autoLoading));
    }

    public final LegacyApiSubscriber<ResponseBody> loadMoreCallback
            (final boolean autoLoading) {
        // Passes the view for progress display only when the load is automatic, and null
        // otherwise.
        return new LegacyProgressSubscriber<ResponseBody>(autoLoading ? getMvpView() : null) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                // Takes the server's error code from the kept response body so that the handler
                // can check for "301".
                onLoadMoreError(getResponseBody().getErrorCode());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                List<Order> list =
                        response.getContentChildsAs("orderInfoList", Order.class);
                onLoadMoreSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown failure carries no code, so "" is used, which never matches "301".
                onLoadMoreError("");
            }
        };
    }

    /**
     * "301" clears the rows and re-attaches the adapter. Other codes keep whatever was shown
     * before.
     */
    public final void onRefreshError(String errorCode) {
        getMvpView().hideLoading();
        if ("301".equals(errorCode)) {
            items.clear();
            adapter.notifyDataSetChanged();
            getMvpView().setAdapter(adapter);
        }
    }

    /**
     * Clears and refills rather than appending. A full page of 20 keeps load-more on, and an empty
     * result re-attaches the adapter and switches it off.
     */
    public final void onRefreshSuccess(List<Order> ts) {
        getMvpView().hideLoading();
        items.clear();
        if (!CollectionUtils.isEmpty(ts)) {
            items.addAll(ts);
            getMvpView().setRefreshEnabled(ts.size() == 20);
        } else {
            getMvpView().setAdapter(adapter);
            getMvpView().setRefreshEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh(boolean autoLoading) {
        pageNum = 1;
        int userId = Transporter.getUserId();
        if (userId == 0) {
            getMvpView().reload();
        }
        String orderStatus = "10,41";
        // Page 1 with cursor -1, meaning no earlier order, and the same status filter as loadMore.
        orderRepository.fetchOrders(getMvpView(), userId, orderStatus, pageNum, 20, autoLoading, -1l, refreshCallback
                (autoLoading));
    }

    public final LegacyApiSubscriber<ResponseBody> refreshCallback(final
                                                              boolean autoLoading) {
        return new LegacyProgressSubscriber<ResponseBody>(autoLoading ? getMvpView() : null) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                onRefreshError(getResponseBody().getErrorCode());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                List<Order> list =
                        response.getContentChildsAs("orderInfoList", Order.class);
                onRefreshSuccess(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown failure only hides the loading state and leaves the rows untouched.
                getMvpView().hideLoading();
            }
        };
    }

}
