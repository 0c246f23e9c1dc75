/*
 * Shows the courier's cancelled card orders as a paged list. initAdapter binds an adapter to the
 * shared cardOrders list. loadFirstPage replaces that list's contents, and loadMore appends the
 * next chunk. Both call TaskRequester.fetchCardOrders with status 8, which falls through to the
 * canceled-tasks endpoint. Each request gets a subscriber that routes success and failure to the
 * matching handle method. The server's offset is kept between calls so the next loadMore continues
 * where the last response ended. initAdapter must run before any load, because every handler calls
 * adapter.notifyDataSetChanged.
 */
package app.task.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.order.operation.adapter.BaseTaskCanceledAdapter;
import com.velvafen.mobile.delivery.order.operation.adapter.CancelledTaskAdapter;
import com.velvafen.mobile.delivery.pojo.mytask.CardOrder;
import com.velvafen.mobile.delivery.pojo.mytask.instant.InstantCardOrderCanceled;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.mvp.BaseView;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.task.view.CancelledListView;
import app.util3.CollectionUtils;

public class CancelledListPresenter extends BasePresenter<CancelledListView> {
    /**
     * Null until initAdapter runs.
     */
    private BaseTaskCanceledAdapter adapter;
    private String keyword;

    /**
     * Reset to 1 by loadFirstPage and raised by loadMore. It is lowered again when a load-more
     * fails or returns no orders, so it tracks pages actually loaded.
     */
    private int page = 1;
    /**
     * -1 before any response. Refreshes always send -1, while loadMore sends whatever offset the
     * last successful response carried.
     */
    private int offset = -1;
    /**
     * The adapter is built over this same list, so clearing or adding here and then notifying the
     * adapter updates the screen.
     */
    private List<CardOrder> cardOrders = new ArrayList();
    private TaskRequester requester = new TaskRequester();

    public CancelledListPresenter() {
    }

    public BaseQuickAdapter getAdapter() {
        return this.adapter;
    }

    public void initAdapter(String keyword) {
        this.keyword = keyword;
        this.adapter = new CancelledTaskAdapter(this.cardOrders);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null for a stale position, so the click is ignored instead of
                // opening a detail with no id.
                CardOrder cardOrder = CancelledListPresenter.this.adapter.getItem(position);
                if (cardOrder != null) {
                    CancelledListPresenter.this.getView().openOrderDetail(cardOrder.getId());
                }
            }
        });
    }

    /**
     * Undoes the page increment made by loadMore, so a failed request leaves page where it was
     * before the call.
     */
    private void rollbackLoadMore() {
        this.getView().hideLoading();
        --this.page;
    }

    private void handleLoadMoreSuccess(ResponseBody responseBody) {
        this.getView().hideLoading();
        List orders = responseBody.getContentChildsAs("orders", InstantCardOrderCanceled.class);
        // Any nonzero has_next means the server has more orders after this offset.
        boolean hasNext = responseBody.getContentChildAs("has_next", Integer.class) != 0;
        this.offset = responseBody.getContentChildAs("offset", Integer.class);
        // An empty chunk counts as no page loaded and disables load-more, whatever has_next said.
        if (CollectionUtils.isEmpty(orders)) {
            --this.page;
            this.getView().setLoadMoreEnabled(false);
        } else {
            this.cardOrders.addAll(orders);
            this.adapter.notifyDataSetChanged();
            this.getView().setLoadMoreEnabled(hasNext);
        }

    }

    public void loadMore() {
        ++this.page;
        // Passing false means no progress display, and the subscriber receives null instead of the
        // view.
        this.requester.fetchCardOrders((BaseView) this.getView(), 8, this.offset, false, this.createLoadMoreCallback(false));
    }

    private void handleRefreshError(String code) {
        this.getView().hideLoading();
        // Only error code 301 empties the list and reinstalls the adapter; other codes leave the
        // current rows shown.
        if ("301".equals(code)) {
            this.cardOrders.clear();
            this.adapter.notifyDataSetChanged();
            this.getView().setAdapter(this.adapter);
        }

    }

    private void handleRefreshSuccess(ResponseBody responseBody) {
        this.getView().hideLoading();
        // The list is cleared before reading the response, so after a refresh it holds only the
        // first chunk.
        this.cardOrders.clear();
        List orders = responseBody.getContentChildsAs("orders", InstantCardOrderCanceled.class);
        boolean hasNext = responseBody.getContentChildAs("has_next", Integer.class) != 0;
        this.offset = responseBody.getContentChildAs("offset", Integer.class);
        if (!CollectionUtils.isEmpty(orders)) {
            this.cardOrders.addAll(orders);
            this.getView().setLoadMoreEnabled(hasNext);
        } else {
            // With no orders the adapter is set again, and load-more is turned off.
            this.getView().setAdapter(this.adapter);
            this.getView().setLoadMoreEnabled(false);
        }

        // Runs in both branches, so the cleared or refilled list is redrawn either way.
        this.adapter.notifyDataSetChanged();
    }

    public void loadFirstPage(boolean refresh) {
        this.page = 1;
        // A user id of 0 is treated as logged out: the view is sent to login and no request is
        // made. page is still reset.
        if (Transporter.getUserId() == 0L) {
            this.getView().goToLogin();
        } else {
            this.requester.fetchCardOrders((BaseView) this.getView(), 8, -1, refresh, this.createRefreshCallback(refresh));
        }
    }

    private LegacyApiSubscriber<ResponseBody> createLoadMoreCallback(boolean progress) {
        // progress decides whether the subscriber is given the view or null.
        return new LegacyProgressSubscriber<ResponseBody>(progress ? this.getView() : null) {
            public void onSuccess(ResponseBody responseBody) {
                CancelledListPresenter.this.handleLoadMoreSuccess(responseBody);
            }

            // Server-reported errors and transport errors both roll the page back.
            public void showErrorToast(BaseException error) {
                super.showErrorToast(error);
                CancelledListPresenter.this.rollbackLoadMore();
            }

            public void onError(Throwable e) {
                super.onError(e);
                CancelledListPresenter.this.rollbackLoadMore();
            }
        };
    }

    private LegacyApiSubscriber<ResponseBody> createRefreshCallback(boolean pullToRefresh) {
        return new LegacyProgressSubscriber<ResponseBody>(pullToRefresh ? this.getView() : null) {
            public void showErrorToast(BaseException error) {
                super.showErrorToast(error);
                // The error code is read from the subscriber's own response body rather than from
                // the exception.
                CancelledListPresenter.this.handleRefreshError(this.getResponseBody().getErrorCode());
                CancelledListPresenter.this.getView().setRefreshing(false);
            }

            public void onSuccess(ResponseBody responseBody) {
                CancelledListPresenter.this.handleRefreshSuccess(responseBody);
                CancelledListPresenter.this.getView().setRefreshing(true);
            }

            public void onError(Throwable e) {
                super.onError(e);
                CancelledListPresenter.this.getView().hideLoading();
                CancelledListPresenter.this.getView().setRefreshing(false);
            }
        };
    }
}
