/*
 * Accepts a batch order set and then tracks its progress. acceptOrders hands the order number to
 * AcceptOrderManager, and a successful accept starts a detail poll once a second. Each reply
 * replaces orderSet and sends progress counts to the view. When no orders remain unstarted,
 * updateCounts stops both the timer and any request in flight and shows the final counts. The
 * timer tick, the request and teardown share timerDisposable and pollDisposable, and onDestroy
 * disposes both.
 */
package land.sitelist.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.AcceptAgainEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.lidroid.xutils.exception.BaseException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.order.accept.AcceptOrderManager;
import app.order.accept.AcceptOrderPresenter;
import app.order.accept.NecessaryInfo;
import app.common.permission.RootChecker;
import land.api.LandApiService;
import land.sitelist.view.OrderBatchView;
import org.greenrobot.eventbus.EventBus;

public class OrderAcceptPresenter extends BasePresenter<OrderBatchView> {

    /**
     * Holds the latest order set: first the one passed to startPolling, then each poll reply's
     * set.
     */
    public JDOrderSet orderSet;
    /**
     * Non-null while the one-second timer runs; updateCounts and onDestroy clear it.
     */
    public Disposable timerDisposable;
    /**
     * Non-null only while a detail request is in flight, and a tick starts a new request only when
     * it is null.
     */
    public Disposable pollDisposable;
    public final int retryLimit = 5;

    /**
     * Passes 3 to the accept manager; the callback is rebuilt per attempt through createObservable
     * so each attempt has its own presenter for cancelling.
     */
    public void acceptOrders(final String jdOrderNo, final JDOrderSet orderSet) {
        // The request info holds only the current user id and the order number.
        NecessaryInfo mNecessaryInfo = new NecessaryInfo.NecessaryInfoBuilder(
                Transporter.getUserId())
                .setJdOrderNo(jdOrderNo)
                .build();
        AcceptOrderPresenter callback = new AcceptOrderPresenter() {
            @Override
            public DadaProgressSubscriber<String> createObservable() {
                return buildAcceptCallback(jdOrderNo, orderSet, this);
            }
        };
        AcceptOrderManager manager = new AcceptOrderManager(getActivity(),
                3, mNecessaryInfo,
                callback);
        manager.accept();
    }

    public final DadaProgressSubscriber<String> buildAcceptCallback(final String jdOrderNo, final JDOrderSet orderSet, final AcceptOrderPresenter presenter) {
        return new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String content) {
                // Polling begins only after the accept call succeeds; RootChecker.reportRootStatus
                // is then called.
                startPolling(jdOrderNo, orderSet);
                RootChecker.reportRootStatus();
            }

            @Override
            public void onDadaFailure(ApiResponse errorResponse) {
                // Only error code 337 for a logged-in user counts as retryable. This override does
                // not call super, so other failures get no handling here.
                boolean needRetryAccept =(TextUtils.equals(errorResponse.getErrorCode(), "337")
                        &&Transporter.isLogin());

                // The cancelled check makes a repeated 337 on the same attempt do nothing, so the
                // event and the prompt are posted once per attempt.
                if (!presenter.isCancelled() && needRetryAccept) {

                    presenter.cancel();
                    AcceptAgainEvent acceptAgainEvent = new AcceptAgainEvent(presenter);
                    // Because the event is posted sticky, a subscriber that registers later still
                    // receives it along with the presenter to retry with.
                    EventBus.getDefault().postSticky(acceptAgainEvent);
                    getView().showAcceptAgain();

                }
            }
        };
    }

    /**
     * Disposes the timer and any pending request and nulls both, so later checks see polling as
     * stopped, then shows the final counts.
     */
    public final void updateCounts(int successSize, int failed) {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (pollDisposable != null) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
        getView().showCounts(successSize, failed);
    }

    public final Activity getActivity() {
        return getView().getActivity();
    }

    public JDOrderSet getOrderSet() {
        return orderSet;
    }

    public void setOrderSet(JDOrderSet orderSet) {
        this.orderSet = orderSet;
    }

    /**
     * A tick starts a detail request only when none is in flight, so a slow reply does not
     * overlap the next tick. Calling this again replaces timerDisposable without disposing the
     * old timer.
     */
    public void startPolling(final String jdOrderNo, final JDOrderSet orderSet){
        // Storing the set first lets getOrderSet return it before the first reply arrives. The
        // first tick fires after one second, not at once.
        this.orderSet = orderSet;
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks are skipped while the user is logged out, but the timer keeps
                        // running.
                        if (!Transporter.isLogin()) {
                            return;
                        }
                        if (pollDisposable != null) {
                            return;
                        }
                        try {
                            pollDisposable = ApiContainer.get().getService(LandApiService.class)
                                    .getJdOrderSetDetail(Transporter.getUserId(), jdOrderNo)
                                    .compose(RxHelper.retryAndShowDialog(getView(), false))
                                    .doFinally(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            // Clearing the handle on completion, error or dispose
                                            // lets the next tick send a new request.
                                            pollDisposable = null;
                                        }
                                    })
                                    .as(getView().bindAutoDisposable())
                                    .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                                             @Override
                                             public void onSuccess(ResponseBody responseBody) {
                                                 JDOrderSet orderSet = responseBody.getContentAs(JDOrderSet.class);
                                                 // A reply without content of this type is ignored,
                                                 // and polling continues.
                                                 if (orderSet == null) return;
                                                 setOrderSet(orderSet);
                                                 int successSize = orderSet.getSuccess_orders().size();
                                                 int failed = orderSet.getFail_orders().size();
                                                 int wait = orderSet.getNot_started_orders().size();
                                                 // For example, 3 succeeded, 1 failed and 2 not
                                                 // started gives showProgress(4, 6, 3).
                                                 getView().showProgress(successSize + failed,
                                                         successSize + failed + wait, successSize);
                                                 // The timerDisposable check stops a late reply from
                                                 // calling updateCounts again after polling has
                                                 // already been stopped.
                                                 if (wait == 0 && timerDisposable != null) {
                                                     updateCounts(successSize, failed);
                                                 }
                                             }

                                             // Error toasts are suppressed for poll requests.
                                             @Override
                                             public void showErrorToast(BaseException baseException) { }
                                         }
                                    );
                        } catch (Exception e) {
                            // A failure while building the request is only printed. pollDisposable
                            // stays null, so the next tick tries again.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Disposes the timer and any pending request after the base teardown, so no tick or reply
     * reaches the destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerDisposable!=null){
            timerDisposable.dispose();
            timerDisposable = null;
        }
        if (pollDisposable!=null){
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }
}
