/*
 * Presenter for a paged list of orders requested with status "5", 20 per page, shown through a
 * RefreshView. refresh loads page 1 and replaces the shared items list, and loadMore asks for the
 * next page with the last shown order id as a cursor and appends the result. Both requests report
 * through subscribers that route success and failure to the matching on* handlers, which keep
 * pageNum, the items list and the view's load-more switch in step. setupAdapter must run before
 * either request, because the handlers and lastOrderId use the adapter without a null check.
 */
package app.land.batch.unpass;

import android.view.View;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.task.presenter.TaskRequester;
import app.util3.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.land.mytask.adapter.LandDeliveryCancelledAdapter;
import com.lidroid.xutils.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import k.i.g.f.w.p.delivery.FinishTimeCalculator;
import k.i.g.i.i.view.RefreshView;
import app.base.mvp.BasePresenter;
public class LandCancelledPresenter extends BasePresenter<RefreshView> {

    /**
     * Page sent with each fetch. refresh resets it to 1, and loadMore raises it before sending and
     * lowers it again when that page fails or comes back empty, so it stays at the last page that
     * actually loaded.
     */
    public int pageNum = 1;
    /**
     * Null until setupAdapter runs. It is built over the same items list, so changes to items show
     * only after notifyDataSetChanged.
     */
    public LandDeliveryCancelledAdapter adapter;
    public List<FinishTimeCalculator> items = new ArrayList<>();
    public TaskRequester orderRepository = new TaskRequester();

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Id of the last row in the adapter, used as the loadMore cursor, or -1 when the adapter holds
     * no rows. Each row is cast to Order.
     */
    public final long lastOrderId() {
        List<FinishTimeCalculator> data = adapter.getData();
        long lastOrderId = -1l;
        if (!CollectionUtils.isEmpty(data)) {
            Order order = (Order) data.get(data.size() - 1);
            lastOrderId = order.getId();
        }
        return lastOrderId;
    }

    public void setupAdapter() {
        adapter = new LandDeliveryCancelledAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the row up through the presenter's adapter field. A position with no item
                // is ignored, and otherwise its order id goes to the view.
                BaseOrder order = (Order) LandCancelledPresenter.this.adapter.getItem(position);
                if (order == null) {
                    return;
                }
                getMvpView().setTaskId(order.getId());
            }
        });
    }

    /**
     * Undoes the page increment made by loadMore, so a retry asks for the same page again: pageNum
     * 3 becomes 2, and the next loadMore sends 3. Only code "301" turns further loading off.
     */
    public final void onLoadMoreError(String errorCode) {
        getMvpView().showEmptyView();
        pageNum--;
        if ("301".equals(errorCode)) {
            getMvpView().setRefreshEnabled(false);
        }
    }

    /**
     * An empty page undoes the increment and stops loading. Otherwise the rows are appended, and
     * loading stays on only when exactly 20 came back: 20 rows leave it on, and 7 rows turn it
     * off.
     */
    public final void onLoadMoreSuccess(List<? extends FinishTimeCalculator> ts) {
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
     * Raises pageNum before the request so that the request carries the next page, and sends the
     * last shown order id so the page continues after it.
     */
    public void loadMore(boolean autoLoading) {
        pageNum++;
        orderRepository.fetchOrders(getMvpView(), Transporter.getUserId(), String.valueOf
                (5), pageNum, 20, autoLoading,
                lastOrderId(), loadMoreCallback(autoLoading));
    }

    public final LegacyApiSubscriber<ResponseBody> loadMoreCallback
            (final boolean autoLoading) {
        // The progress subscriber gets the view only for auto-loading requests and gets null
        // otherwise.
        return new LegacyProgressSubscriber<ResponseBody>(autoLoading ? getMvpView() :
                null) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                // The error code comes from the response body that the subscriber keeps, so "301"
                // can be told apart from other failures.
                onLoadMoreError(getResponseBody().getErrorCode());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                onLoadMoreSuccess(parseOrders(response));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error has no server code, so "" is passed and takes the non-"301" path.
                onLoadMoreError("");
            }
        };
    }

    /**
     * Reads the "orderInfoList" child of the response as a list of Order.
     */
    public final List<? extends FinishTimeCalculator> parseOrders(ResponseBody response) {
        return response.getContentChildsAs("orderInfoList", Order.class);
    }

    /**
     * Only "301" empties the list and re-attaches the adapter. Any other code leaves the earlier
     * rows on screen.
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
     * Always replaces the rows and never appends. A full page of 20 keeps load-more on, and an
     * empty result re-attaches the adapter and turns it off.
     */
    public final void onRefreshSuccess(List<? extends FinishTimeCalculator> ts) {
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

    /**
     * With user id 0 no request is made and the view's refresh is called instead. Otherwise page 1
     * is fetched with cursor -1, which means no previous order.
     */
    public void refresh(boolean autoLoading) {
        pageNum = 1;
        int userId = Transporter.getUserId();
        if (userId == 0) {
            getMvpView().refresh();
            return;
        }
        orderRepository.fetchOrders(getMvpView(), userId, String.valueOf(5), pageNum, 20,
                autoLoading, -1l, refreshCallback
                (autoLoading));
    }

    public final LegacyApiSubscriber<ResponseBody> refreshCallback(final
                                                              boolean autoLoading) {
        return new LegacyProgressSubscriber<ResponseBody>(autoLoading ? getMvpView() :
                null) {
            @Override
            public void showErrorToast(BaseException e) {
                super.showErrorToast(e);
                onRefreshError(getResponseBody().getErrorCode());
            }

            @Override
            public void onSuccess(ResponseBody response) {
                onRefreshSuccess(parseOrders(response));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A thrown error only hides loading, so the rows from before the refresh stay as
                // they were.
                getMvpView().hideLoading();
            }
        };
    }
}
