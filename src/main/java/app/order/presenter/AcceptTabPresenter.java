/*
 * Loads the order pool for one supplier id and pushes the result to the view and to EventBus
 * listeners. loadSupplierInfo first posts a refresh event with value 1. It then requests the
 * available tasks through the resident API, with a progress indicator tied to the view. On success
 * it broadcasts the order count, sets the view's pool count from the response's timeout config,
 * and shows either the order list or the failed state. dismissLoading closes the view's dialog on
 * its own.
 */
package app.order.presenter;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.resident.pojo.SchoolSupplier;
import com.velvafen.mobile.resident.pojo.event.AcceptPaRefreshEvent;
import com.velvafen.mobile.resident.pojo.event.RefreshAcceptTabCountEvent;

import java.util.Collection;

import app.net.subscriber.DadaProgressSubscriber;
import app.resident.api.ResidentApi;
import app.resident.task.presenter.ResidentOrderPoolView;
import app.net.api.ApiContainer;
import app.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AcceptTabPresenter extends BasePresenter<ResidentOrderPoolView> {

    /**
     * Does nothing when no view is attached, so it can be called after the view is gone.
     */
    public final void dismissLoading() {
        ResidentOrderPoolView view = this.getView();
        if (view != null) {
            view.dismissDialog();
        }

    }

    public final void loadSupplierInfo(int id) {
        // The refresh event goes out before the request starts, so listeners are notified whether
        // or not the request later succeeds.
        AcceptPaRefreshEvent refreshEvent = new AcceptPaRefreshEvent(1);
        EventBus.getDefault().post(refreshEvent);
        ApiContainer.getInstance().getService(ResidentApi.class).getSchoolAvailableTasks(id).executeWithProgress(this.getView(),
                new DadaProgressSubscriber<SchoolSupplier>((ResidentOrderPoolView) this.getView()) {
                    public void onDadaSuccess(@Nullable SchoolSupplier data) {
                        RefreshAcceptTabCountEvent event = null;
                        if (data != null) {
                            Number orderCount = data.getOrderCount();
                            if (orderCount != null) {
                                event = new RefreshAcceptTabCountEvent(orderCount.intValue());
                            }
                        }
                        // No event is posted when there is no data or no order count.
                        if (event != null) {
                            EventBus.getDefault().post(event);
                        }

                        if (data != null) {
                            Integer timeoutConfig = data.getTimeoutConfig();
                            if (timeoutConfig != null) {
                                // A missing timeout config falls back to 10; null data skips this
                                // step, which leaves the pool count as it was.
                                AcceptTabPresenter.this.getView().setPoolCount(timeoutConfig);
                            } else {
                                AcceptTabPresenter.this.getView().setPoolCount(10);
                            }
                        }

                        if (data != null) {
                            Collection orderList = data.getOrderList();
                            // Only a non-empty list returns early. Null data, a null list or an
                            // empty list all fall through to showLoadFailed, so an empty pool is
                            // shown as a failed load.
                            if (orderList != null && !orderList.isEmpty()) {
                                AcceptTabPresenter.this.getView().showPoolOrders(data.getOrderList());
                                return;
                            }
                        }

                        AcceptTabPresenter.this.getView().showLoadFailed();
                    }

                    public void onDadaError(@NotNull Throwable exception) {
                        // Both error paths run the default handling first, then show the failed
                        // state and reset the pool count to 10, the same default the success path
                        // uses.
                        super.onDadaError(exception);
                        AcceptTabPresenter.this.getView().showLoadFailed();
                        AcceptTabPresenter.this.getView().setPoolCount(10);
                    }

                    public void onDadaFailure(@Nullable ApiResponse responseBody) {
                        super.onDadaFailure(responseBody);
                        AcceptTabPresenter.this.getView().showLoadFailed();
                        AcceptTabPresenter.this.getView().setPoolCount(10);
                    }
                });
    }
}
