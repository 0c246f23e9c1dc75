/*
 * Shows orders being returned as a paged list, the same way as the cancelled list but with status
 * 10. That status selects the returned-tasks endpoint in TaskRequester.fetchCardOrders. The
 * adapter is bound to the shared orders list. A refresh clears and refills that list from offset
 * -1, and loadMore appends from the offset stored by the last successful response. The subscribers
 * parse orders, offset and has_next themselves, then pass plain values to onRefreshSuccess or
 * onLoadMoreSuccess. The offset is the only paging state kept; there is no page counter.
 */
package app.task.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.operation.adapter.ReturningTaskAdapter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.mvp.BaseView;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.task.view.ReturningListView;
import app.util3.CollectionUtils;

public class ReturningListPresenter extends BasePresenter<ReturningListView> {

    private ReturningTaskAdapter adapter;
    /**
     * -1 until a response arrives, then overwritten by every successful refresh or load-more.
     */
    private int offset = -1;
    private List<Order> orders = new ArrayList();
    private TaskRequester requester = new TaskRequester();

    public ReturningListPresenter() {
    }

    public ReturningTaskAdapter getAdapter() {
        return this.adapter;
    }

    public void initAdapter() {
        // The adapter is given this same orders list, so positions from clicks index straight into
        // it.
        this.adapter = new ReturningTaskAdapter(R.layout.item_task_returning, this.orders);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ReturningListPresenter.this.orders != null) {
                    // Looks up the order directly in the backing list by click position and opens
                    // its detail by id.
                    ReturningListPresenter.this.getView().openOrderDetail(ReturningListPresenter.this.orders.get(position).getId());
                }

            }
        });
    }

    /**
     * Despite its name, this runs only for load-more failures. It hides loading, and code 301 also
     * disables further load-more. An empty code, as passed from onError, only hides loading.
     */
    private void handleRefreshError(String errorCode) {
        this.getView().hideLoading();
        if ("301".equals(errorCode)) {
            this.getView().setLoadMoreEnabled(false);
        }

    }

    private void onLoadMoreSuccess(List<Order> orders, boolean hasNext) {
        this.getView().hideLoading();
        // An empty chunk disables load-more regardless of has_next. A non-empty one appends and
        // follows has_next.
        if (CollectionUtils.isEmpty(orders)) {
            this.getView().setLoadMoreEnabled(false);
        } else {
            this.orders.addAll(orders);
            this.adapter.notifyDataSetChanged();
            this.getView().setLoadMoreEnabled(hasNext);
        }
    }

    public void loadMore() {
        // The offset is left unchanged on failure, so calling loadMore again asks for the same
        // chunk.
        this.requester.fetchCardOrders((BaseView) this.getView(), 10, this.offset, false, this.createLoadMoreCallback(false));
    }

    private void onRefreshSuccess(List<Order> orders, boolean hasNext) {
        this.getView().hideLoading();
        // Cleared first, so the list holds only the newest first chunk after a refresh.
        this.orders.clear();
        if (!CollectionUtils.isEmpty(orders)) {
            this.orders.addAll(orders);
            this.getView().setLoadMoreEnabled(hasNext);
        } else {
            this.getView().setAdapter(this.adapter);
            this.getView().setLoadMoreEnabled(false);
        }

        // Called in both branches, so the cleared or refilled list is redrawn.
        this.adapter.notifyDataSetChanged();
    }

    public void loadFirstPage(boolean refresh) {
        if (Transporter.getUserId() == 0L) {
            this.getView().goToLogin();
        }

        // Always starts from offset -1. refresh controls both the transformer's progress flag and
        // whether the subscriber gets the view.
        this.requester.fetchCardOrders((BaseView) this.getView(), 10, -1, refresh, this.createRefreshCallback(refresh));
    }

    private LegacyApiSubscriber<ResponseBody> createLoadMoreCallback(boolean progress) {
        return new LegacyProgressSubscriber<ResponseBody>(progress ? this.getView() : null) {
            public void showErrorToast(BaseException error) {
                super.showErrorToast(error);
                ReturningListPresenter.this.handleRefreshError(this.getResponseBody().getErrorCode());
            }

            public void onSuccess(ResponseBody responseBody) {
                List<Order> orders = responseBody.getContentChildsAs("orders", Order.class);
                // The offset is stored before the handler runs, so the next loadMore continues
                // from this response.
                ReturningListPresenter.this.offset = responseBody.getContentChildAs("offset", Integer.class);
                // has_next is an integer; any nonzero value means more orders exist.
                boolean hasNext = responseBody.getContentChildAs("has_next", Integer.class) != 0;
                ReturningListPresenter.this.onLoadMoreSuccess(orders, hasNext);
            }

            public void onError(Throwable e) {
                super.onError(e);
                ReturningListPresenter.this.handleRefreshError("");
            }
        };
    }

    private LegacyApiSubscriber<ResponseBody> createRefreshCallback(boolean pullToRefresh) {
        return new LegacyProgressSubscriber<ResponseBody>(pullToRefresh ? this.getView() : null) {
            // A server-reported error only stops the loading and refresh indicators; the list
            // keeps its previous contents.
            public void showErrorToast(BaseException error) {
                super.showErrorToast(error);
                ReturningListPresenter.this.getView().hideLoading();
                ReturningListPresenter.this.getView().setRefreshing(false);
            }

            public void onSuccess(ResponseBody responseBody) {
                List<Order> orders = responseBody.getContentChildsAs("orders", Order.class);
                ReturningListPresenter.this.offset = responseBody.getContentChildAs("offset", Integer.class);
                boolean hasNext = responseBody.getContentChildAs("has_next", Integer.class) != 0;
                ReturningListPresenter.this.onRefreshSuccess(orders, hasNext);
                ReturningListPresenter.this.getView().setRefreshing(true);
            }

            public void onError(Throwable e) {
                super.onError(e);
                ReturningListPresenter.this.getView().hideLoading();
                ReturningListPresenter.this.getView().setRefreshing(false);
            }
        };
    }
}
