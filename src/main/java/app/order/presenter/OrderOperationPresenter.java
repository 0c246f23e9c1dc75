/*
 * Base presenter for a resident's delivery work screens. It turns an order's status fields into
 * the next step on the attached view, sends shop, warehouse, salary, confirmation and task-count
 * requests, and refreshes the current tab when bus events arrive. Most order steps run as a chain:
 * an optional receipt-number dialog, then a contact check through ContactDialogHelper, then a call
 * on the view. The ignoreNextRefresh flag is shared state: click and dispatch paths set it before
 * starting finish or scan flows, and refreshIfNeeded clears it once. Subclasses supply
 * refreshListData, and refreshListIfLogin only calls it for a logged-in user whose view accepts
 * the refresh.
 */
package app.order.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.network.rxserver.ColorThrowable;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig;
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent;
import com.velvafen.mobile.delivery.event.LeaveShopEvent;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.RefreshDispatchListEvent;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.RealTimeResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.MaxHeightScrollView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.resident.pojo.ArriveShopBean;
import com.velvafen.mobile.resident.pojo.SalaryDetailBean;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;
import java.util.List;

import app.base.mvp.BasePresenter;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;
import app.core.click.ClickDebounceUtils;
import app.common.permission.ContactDialogHelper;
import app.common.permission.WorkModeUtils;
import app.main.delivery.common.helper.callback.ContactCheckCallback;
import app.config.ConfigKeys;
import app.order.status.ElapsedTimer;
import app.order.status.ReceiveDelayChecker;
import app.net.api.ApiContainer;
import delivery.medicinebox.MedicineBoxBinder;
import app.order.barcode.RandomCheckManager;
import app.exceptionreport.RandomCheckFloatWindow;
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter;
import app.resident.api.ResidentApi;
import k.i.g.k.salary.SalaryHelper;
import app.resident.task.presenter.ResidentWorkView;
import jma.touch.OrderTaskTracker.TrackingUploader;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.subscriber.RxHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

/**
 * Presenter base for views that implement ResidentWorkView. Every view action goes through
 * getAttachedView(), and only a few callbacks (salary detail, real-time refresh, the click guard)
 * check that result for null before using it.
 */
public abstract class OrderOperationPresenter<V extends ResidentWorkView>
        extends BasePresenter<V> {

    /**
     * One-shot skip flag. It is set to true just before the view starts a finish or scan-finish
     * flow. The next refreshIfNeeded call resets it and skips that single refresh, and later calls
     * refresh normally.
     */
    public boolean ignoreNextRefresh = false;

    public final ReceiveDelayChecker loadingGuard = new ReceiveDelayChecker(false);
    public final ReceiveDelayChecker submitGuard = new ReceiveDelayChecker(false);
    /**
     * Rate limit for refreshTaskCount. shouldTrigger() is checked first and markStart() is called
     * before the request goes out, so calls that fall inside the timer's window are dropped
     * without a request.
     */
    public final ElapsedTimer frequencyControl = new ElapsedTimer(false);

    /**
     * Order kept across recreation: saveOrder writes it and restoreOrder reads it under the key
     * "extra_order". The dispatch and click handlers take their own Order argument and do not read
     * this field.
     */
    public Order order;

    /**
     * Loads the list for a tab. refreshOrderList calls it without checks, while refreshListIfLogin
     * calls it only after the login check and the view's tryStartRefresh both pass.
     */
    public abstract void refreshListData(int position);

    /**
     * Empty hook that subclasses may override to react to tab switches.
     */
    public void onTabChanged(int position) {
    }

    /**
     * A Fragment view yields its host through requireActivity(), which throws
     * IllegalStateException when the fragment is detached. Any other view is cast straight to
     * Activity, so the view must be a Fragment or an Activity.
     */
    public Activity getActivity() {
        V view = getAttachedView();
        if (view instanceof Fragment) {
            return ((Fragment) view).requireActivity();
        }
        return (Activity) view;
    }

    /**
     * Selects the endpoint for getRealTimeResult. It returns false here, so the older order API is
     * used unless a subclass overrides this to return true.
     */
    public boolean useNewRealTimeApi() {
        return false;
    }

    /**
     * Final, so subclasses change the real-time endpoint only through useNewRealTimeApi(). Both
     * branches take the same order id and return the same request type.
     */
    public final RequestBuilder<RealTimeResult> getRealTimeResult(Long orderId) {
        if (useNewRealTimeApi()) {
            return ApiContainer.getInstance().getNewOrderApi().getRealTimeInfo(orderId);
        } else {
            return ApiContainer.getInstance().getOrderApi().getRealTimeInfo(orderId);
        }
    }

    /**
     * Example: a finish flow sets ignoreNextRefresh to true, the first call here then only resets
     * the flag, and the second call runs refreshListIfLogin.
     */
    public void refreshIfNeeded(int position) {
        if (ignoreNextRefresh) {
            ignoreNextRefresh = false;
        } else {
            refreshListIfLogin(position);
        }
    }

    /**
     * Unlike refreshListIfLogin, this goes straight to refreshListData with no login check and no
     * tryStartRefresh gate.
     */
    public void refreshOrderList(int tabPosition) {
        refreshListData(tabPosition);
    }

    public void refreshListIfLogin(int position) {
        // Any exception from the login check, the view or the subclass refresh is printed and
        // swallowed, so the event handlers that call this never see a failed refresh.
        try {
            if (!Transporter.isLogin()) {
                return;
            }
            // Refreshes only when the view's tryStartRefresh() returns true. A false result skips
            // the load for this call.
            if (getAttachedView().tryStartRefresh()) {
                refreshListData(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a real-time log event with the user id, the current time in milliseconds, the city
     * code and a fixed app-version string.
     */
    public void reportRealTimeLog() {
        AppLogSender.setRealTimeLog("1202033",
                EventParams.create().put("userId", Transporter.getUserId())
                        .put("time", System.currentTimeMillis())
                        .put("cityCode", PhoneInfo.cityCode)
                        .put("appVersion", "12.35.0")
                        .getParams());
    }

    /**
     * Posts the salary month with isPaid set to false. A logged-out user causes an early return,
     * and the success body is not used.
     */
    @SuppressLint("CheckResult")
    public void loadSalaryByMonth(String salaryMonth) {
        if (!Transporter.isLogin()) {
            return;
        }
        ApiContainer.getInstance().create(ResidentApi.class).fileSalaryConfirm(
                EventParams.create()
                        .put("salaryMonth", salaryMonth)
                        .put("isPaid", false)
                        .getParams())
                .execute(getAttachedView(), new DadaApiSubscriber<String>() {
                    // The response string is not used on success.
                    @Override
                    public void onDadaSuccess(String s) {
                    }
                });
    }

    /**
     * Takes a numeric id and calls ackSalaryConfirm. confirmSalaryById below takes a String id and
     * calls commitSalaryConfirm, so the two methods reach different endpoints.
     */
    @SuppressLint("CheckResult")
    public void confirmSalary(long salaryConfirmId) {
        if (!Transporter.isLogin()) {
            return;
        }
        ApiContainer.getInstance().create(ResidentApi.class)
                .ackSalaryConfirm(EventParams.create().put("salaryConfirmId", salaryConfirmId)
                        .getParams())
                .execute(getAttachedView(),
                        new DadaApiSubscriber<String>() {
                            @Override
                            public void onDadaSuccess(String s) {
                            }
                        });
    }

    /**
     * String-id variant that posts to commitSalaryConfirm, with the same login guard and an empty
     * success handler.
     */
    @SuppressLint("CheckResult")
    public void confirmSalaryById(String salaryConfirmId) {
        if (!Transporter.isLogin()) {
            return;
        }
        ApiContainer.getInstance().create(ResidentApi.class)
                .commitSalaryConfirm(EventParams.create().put("salaryConfirmId", salaryConfirmId)
                        .getParams())
                .execute(getAttachedView(),
                        new DadaApiSubscriber<String>() {
                            @Override
                            public void onDadaSuccess(String s) {
                            }
                        });
    }

    /**
     * Uses enqueue rather than execute with the view. Every outcome except a shown dialog clears
     * SalaryHelper's dialog-showing flag, so that a later request can show the dialog again.
     */
    public void loadSalaryDetail() {
        if (!Transporter.isLogin()) {
            return;
        }

        ApiContainer.getInstance().create(ResidentApi.class).getSalaryConfirmDetail()
                .enqueue(new DadaApiSubscriber<SalaryDetailBean>() {

                    @Override
                    public void onDadaSuccess(SalaryDetailBean salaryDetailBean) {
                        // A detached view or an empty body counts as "not shown": the flag is
                        // cleared and nothing is logged.
                        if (getAttachedView() == null || salaryDetailBean == null) {
                            SalaryHelper.INSTANCE.setDialogShowing(false);
                            return;
                        }
                        // The detail is shown first, and step "2" is logged only after
                        // showSalaryDetail returns.
                        getAttachedView().showSalaryDetail(salaryDetailBean);
                        AppLogSender.sendLogNew(1106204, EventParams.create().put("step", "2").getParams());
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        // Network or parse errors log step "3" without a message, after the flag
                        // is cleared.
                        SalaryHelper.INSTANCE.setDialogShowing(false);
                        AppLogSender.sendLogNew(1106204, EventParams.create().put("step", "3").getParams());
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        SalaryHelper.INSTANCE.setDialogShowing(false);
                        // Business failures also log step "3", this time with the server error
                        // message prefixed by "onDadaFailure:".
                        String msg = response.getErrorMsg();
                        AppLogSender.sendLogNew(1106204, EventParams.create().put("step", "3").put("msg", "onDadaFailure:" + msg).getParams());
                    }
                });
    }

    /**
     * Sends the transporter id and coordinates to the in-shop API's leaveShop call, under a
     * progress subscriber. On success the view reloads its current tab.
     */
    public void reportLocation(int transporterId, double lat, double lng) {
        HashMap<String, Object> paramsMap = EventParams.of("transporterId", transporterId)
                .put("lat", lat).put("lng", lng).getParams();
        ApiContainer.getInstance().getInShopApi().leaveShop(paramsMap)
                .executeWithProgress(getAttachedView(), new DadaProgressSubscriber<String>(getAttachedView()) {
                    @Override
                    public void onDadaSuccess(String message) {
                        getAttachedView().reloadCurrentTab();
                    }
                });
    }

    /**
     * Reports arrival at the shop. Success always refreshes orders. The queue countdown (ranking,
     * total, in-queue time) updates only when a body came back and sourceType is not 1; for
     * example, sourceType 1 refreshes the list but leaves the countdown unchanged.
     */
    public void reportArriveShop(int transporterId, double lat, double lng, final int sourceType) {
        HashMap<String, Object> paramsMap = EventParams.of("transporterId", transporterId)
                .put("lat", lat).put("lng", lng).getParams();
        ApiContainer.getInstance().create(ResidentApi.class).arriveShop(paramsMap).executeWithProgress(getAttachedView(),
                new DadaProgressSubscriber<ArriveShopBean>(getAttachedView()) {
                    @Override
                    public void onDadaSuccess(ArriveShopBean arriveShopBean) {
                        getAttachedView().refreshOrders();
                        if (arriveShopBean != null) {
                            if (sourceType != 1) {
                                getAttachedView().updateCountdown(arriveShopBean.getRanking(), arriveShopBean.getTotal(), arriveShopBean.getInQueueTime());
                            }
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        // The default failure handling runs first, and only then are the listed
                        // error codes checked.
                        super.onDadaFailure(response);
                        String errorCode = response.getErrorCode();
                        // For error codes "121" and "122" the order list is also refreshed after
                        // the failure is handled. Other codes only get the default handling.
                        if ("121".equals(errorCode)
                                || "122".equals(errorCode)) {
                            getAttachedView().refreshOrders();
                        }
                    }
                });
    }

    /**
     * Sends the same transporter and position parameters to markReadyAccepted, and refreshes the
     * orders on success.
     */
    public void reportLeaveWarehouse(int transporterId, double lat, double lng) {
        HashMap<String, Object> paramsMap = EventParams.of("transporterId", transporterId)
                .put("lat", lat).put("lng", lng).getParams();
        ApiContainer.getInstance().create(ResidentApi.class).markReadyAccepted(paramsMap)
                .executeWithProgress(getAttachedView(), new DadaProgressSubscriber<String>(getAttachedView()) {
                    @Override
                    public void onDadaSuccess(String s) {
                        getAttachedView().refreshOrders();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        String errorCode = response.getErrorCode();
                        // Error codes "131" and "132" also refresh the orders, following the same
                        // pattern as reportArriveShop.
                        if ("131".equals(errorCode)
                                || "132".equals(errorCode)) {
                            getAttachedView().refreshOrders();
                        }
                    }
                });
    }

    /**
     * -1 is the "no reason" sentinel and is sent as a null reasonId; for example, -1L sends null
     * and 42L sends 42. On success it tracks "Wrap_Up", reports the manual completion and reloads
     * the tab.
     */
    public void submitSyroTia(int transporterId, double lat, double lng, long evaluateReasonId) {
        HashMap<String, Object> paramsMap = EventParams.of("transporterId", transporterId)
                .put("lat", lat).put("lng", lng).put("reasonId", (-1L == evaluateReasonId ? null : evaluateReasonId)).getParams();
        ApiContainer.getInstance().create(ResidentApi.class).markReadyRest(paramsMap)
                .executeWithProgress(getAttachedView(), new DadaProgressSubscriber<String>(getAttachedView()) {
                    @Override
                    public void onDadaSuccess(String s) {
                        TrackingUploader.track("Wrap_Up");
                        SyroTiaUtil.reportManualCompletion();
                        getAttachedView().reloadCurrentTab();
                    }
                });
    }

    /**
     * Acknowledges a batch of orders. A null or empty id list returns before any request, and a
     * null linkId is sent as "". Retries come from RxHelper.retryAndShowDialog(null, false), and
     * the success body is ignored.
     */
    @SuppressLint("CheckResult")
    public void requestOrderConfirm(List<Long> orderIds, String linkId) {
        if (orderIds == null || orderIds.size() <= 0) {
            return;
        }
        ApiContainer.getInstance().create(ResidentApi.class).batchAckSocketOrders(
                EventParams.of("orderIds", orderIds).put("linkId", (linkId == null ? "" : linkId)).getParams())
                .compose(RxHelper.retryAndShowDialog(null, false))
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        // These overrides only pass through to the parent subscriber and add no
                        // behaviour.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(ResponseBody response) {
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                        super.showErrorToast(e);
                    }
                });
    }

    /**
     * Runs only in hotel work mode. A missing task, a task whose expiry is disabled, or one with
     * zero or negative remaining seconds stops the floating countdown, and otherwise the view
     * shows the check.
     */
    public void checkRandomTask() {
        if (!WorkModeUtils.isHotelMode()) {
            return;
        }
        ApiContainer.getInstance().getNewOrderApi().getRandomCheckTask()
                .execute(getAttachedView(), new DadaApiSubscriber<RandomCheckTask>() {
                    @Override
                    public void onDadaSuccess(RandomCheckTask randomCheckTask) {
                        if (randomCheckTask == null || !randomCheckTask.isEnableExpire() || randomCheckTask.getRemainSecond() <= 0) {
                            RandomCheckFloatWindow.CountDownController.stop();
                        } else {
                            getAttachedView().showRandomCheck(randomCheckTask);
                        }
                    }

                    @Override
                    public void onDadaError(Throwable e) {
                        // The default error handling runs first, and then the countdown is
                        // stopped, so a failed lookup also stops it.
                        super.onDadaError(e);
                        RandomCheckFloatWindow.CountDownController.stop();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        super.onDadaFailure(response);
                        RandomCheckFloatWindow.CountDownController.stop();
                    }
                });
    }

    /**
     * True only for a ColorThrowable whose echo is non-null and either equals the socket-timeout
     * marker "Ex=SocketTimeoutException" or parses to HTTP status 500 or 502. Every other
     * throwable, including one with a null echo, returns false.
     */
    public final boolean isColorGatewayError(Throwable throwable) {
        if (throwable instanceof ColorThrowable) {
            final String errorMsg = ((ColorThrowable) throwable).getEcho();
            if (errorMsg != null) {
                // Logs each ColorThrowable that has an echo, before it is classified.
                DevUtil.e("color", "color gateway throwable，" + throwable);
                int httpStatus = ColorGateWayConfig.parseHttpStatus(errorMsg);
                if ("Ex=SocketTimeoutException".equals(errorMsg) ||
                        (httpStatus == 500 || httpStatus == 502)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only HttpException instances are examined. Codes 500 and 502 return true, and
     * isColorGatewayError is consulted only for throwables that are also HttpException. For
     * example, an HttpException with code 404 returns false unless that check matches.
     */
    public boolean isServerError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.code() == 500 || exception.code() == 502 || isColorGatewayError(e)) {

                return true;
            }
        }
        return false;
    }

    public void refreshTaskCount() {
        // Inside the rate-limit window the call is logged and dropped, and the view keeps its
        // previous counts.
        if (!frequencyControl.shouldTrigger()) {
            DevUtil.d("frequencyControl", "getTaskCount----");
            return;
        }
        // The start is marked before the request, so the window counts from when the request is
        // sent, not from when its response arrives.
        frequencyControl.markStart();
        ApiContainer.getInstance().getNewTaskApi().getTaskCount()
                .execute(getAttachedView(),
                        new DadaProgressSubscriber<JSONObject>(getAttachedView()) {
                            @Override
                            public void onDadaSuccess(JSONObject jsonObject) {
                                // fastjson's getIntValue returns 0 for a missing key, so an absent
                                // count reads as 0 rather than throwing.
                                int accepted = jsonObject.getIntValue("accepted");
                                int fetched = jsonObject.getIntValue("fetched");
                                getAttachedView().showTaskCounts(accepted, fetched);
                                // The global running-order count is the sum; for example, accepted
                                // 2 and fetched 1 store 3. The timeout loop starts when either
                                // count is above zero.
                                PhoneInfo.runningOrderCount = accepted + fetched;
                                if (accepted > 0 || fetched > 0) {
                                    AwesomeDaemonService.startOrderTimeoutLoop(DadaApplication.getInstance());
                                }
                            }
                        });
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * savedInstanceState must be non-null. A bundle without "extra_order" leaves order null.
     */
    public void restoreOrder(Bundle savedInstanceState) {
        order = (Order) savedInstanceState.getSerializable("extra_order");
    }

    /**
     * Order must be Serializable. A null order stores null under the same key.
     */
    public void saveOrder(Bundle outState) {
        outState.putSerializable("extra_order", order);
    }

    /**
     * A non-null order always adds its id. The full order is attached only for intentions 10, 11
     * and 12, and a null order opens the scanner with just the intention and the is_need_finished
     * flag. In this class, handleOrderClick passes 11 for return status 1 and 12 for process 6050.
     */
    public void openBarcodeScan(Order order, int barcodeIntention) {
        Bundle bundle = new Bundle();
        if (order != null) {
            bundle.putLong("barcodeDeliveryId", order.getId());
            if (barcodeIntention == 10
                    || barcodeIntention == 12
                    || barcodeIntention == 11) {
                bundle.putSerializable("barcodeOrder", order);
            }
        }
        bundle.putInt("barcodeIntention", barcodeIntention);
        bundle.putBoolean("is_need_finished", true);
        getAttachedView().openBarcodeScanner(bundle);
    }

    /**
     * Orders with a return-to-shop status of 1, 3, 4 or 5 are routed by current_action. A null
     * current_action does nothing. order_process_info itself must be non-null, because it is
     * dereferenced unguarded. Every other order maps orderProcessNum to contact source type 1 or
     * 2, and unlisted numbers are ignored.
     */
    public void dispatchOrderProcess(Order order) {

        // return-to-shop orders are routed by their current action
        if (order.getReturn_arrive_shop_status() == 1
                || order.getReturn_arrive_shop_status() == 3
                || order.getReturn_arrive_shop_status() == 4
                || order.getReturn_arrive_shop_status() == 5) {
            // A null current action skips the switch, so nothing happens and ignoreNextRefresh
            // stays unchanged.
            if (order.getOrder_process_info().getCurrent_action() != null) {
                switch (order.getOrder_process_info().getCurrent_action()) {
                    case "S1":
                    case "S2":
                        // The flag is set before the flow starts, so the refresh request that
                        // follows is skipped once.
                        ignoreNextRefresh = true;
                        getAttachedView().startFinishAfterComponentAlert(order);
                        break;
                    case "S9":
                        ignoreNextRefresh = true;
                        // Downgraded delivery-scan orders go into the finish flow instead of the
                        // delivery code scan. This applies here and in every later
                        // isDeliveryScanDowngrade branch.
                        if (order.isDeliveryScanDowngrade()) {
                            getAttachedView().startFinishOrder(order);
                        } else {
                            getAttachedView().startScanFinish(order);
                        }
                        break;
                    case "IS1":
                    case "IS2":
                        ignoreNextRefresh = true;
                        // The finish flow runs inside the Runnable, only after
                        // RandomCheckManager's transporter check calls it back. The flag is set
                        // whether or not that callback runs.
                        RandomCheckManager.getInstance().checkTransporterFinish(getAttachedView(), new Runnable() {
                            @Override
                            public void run() {
                                getAttachedView().startFinishAfterComponentAlert(order);
                            }
                        });
                        break;
                    case "IS9":
                        ignoreNextRefresh = true;
                        // A downgraded order goes straight to startFinishOrder without the random
                        // check. Only the scan path is wrapped by checkTransporterFinish.
                        if (order.isDeliveryScanDowngrade()) {
                            getAttachedView().startFinishOrder(order);
                        } else {
                            RandomCheckManager.getInstance().checkTransporterFinish(getAttachedView(), new Runnable() {
                                @Override
                                public void run() {
                                    getAttachedView().startScanFinish(order);
                                }
                            });
                        }
                        break;
                    // Any other action, for example one not listed above, opens the finish flow
                    // directly.
                    default:
                        ignoreNextRefresh = true;
                        getAttachedView().startFinishOrder(order);
                        break;
                }
            }

        } else {
            // The status codes are split into two contact source types: 2001, 2010 and 2040 pass
            // 1, and the listed 5xxx and 11xxx codes pass 2. This branch never sets
            // ignoreNextRefresh, and a code such as 3000 matches no case and does nothing.
            switch (order.orderProcessNum) {
                case 2001:
                case 2010:
                case 2040:
                    getAttachedView().startContactFlow(1, order);
                    break;
                case 5020:
                case 5031:
                case 5080:
                case 11020:
                case 11031:
                case 11080:
                case 5000:
                case 5001:
                case 5011:
                case 5012:
                case 11000:
                case 11001:
                case 11011:
                case 11012:
                    getAttachedView().startContactFlow(2, order);
                    break;
            }
        }
    }

    /**
     * Checks are made in a fixed order: an optional null guard, transfer status 1, return-to-shop
     * status 1, 3 or 4, and offline state 2, 3 or 1. Only an order that matches none of these
     * reaches the orderProcessNum switch. Return status 5 is not handled here, so such an order
     * falls through to the later checks.
     */
    public void handleOrderClick(final Order order) {

        // The null guard runs only when this config flag is on, and in that case the order id (or
        // "" for a null order) is logged before returning. With the flag off, a null order throws
        // at the first getter.
        if (ConfigKeys.isSlideButtonViewNullCheckEnabled()) {
            if (order == null || getAttachedView() == null) {
                AppLogSender.sendLogNew(1102047,
                        EventParams.of("orderId", order == null ? "" : order.getId())
                                .getParams());
                return;
            }
        }

        // An order under transfer only gets the cancel-transfer confirmation, even if a return or
        // offline state would also match.
        if (order.getOrderTransferStatus() == 1) {
            getAttachedView().confirmCancelTransfer(order);
            return;
        } else {
            if (order.getReturn_arrive_shop_status() == 1) {
                openBarcodeScan(order, 11);
                return;
            } else {
                if (order.getReturn_arrive_shop_status() == 3) {
                    getAttachedView().arriveShopWithBluetooth(order);
                    return;
                } else if (order.getReturn_arrive_shop_status() == 4) {
                    getAttachedView().checkReturnArriveShop(order);
                    return;
                } else {
                    // Offline states are checked only for orders with no matching return status.
                    // State 2 arrives at the shop, 3 fetches, and 1 finishes the order with the
                    // one-shot refresh skip.
                    if (order.getOfflineState() == 2) {
                        getAttachedView().startArriveShop(order);
                        return;
                    } else if (order.getOfflineState() == 3) {
                        getAttachedView().startFetchOrder(order);
                        return;
                    } else if (order.getOfflineState() == 1) {
                        ignoreNextRefresh = true;
                        getAttachedView().startFinishOrder(order);
                        return;
                    }
                }
            }
        }


        switch (order.orderProcessNum) {

            // Needs contact info. Without it a toast is shown and the click stops; with it the
            // contact dialog opens with source 1.
            case 2000: {
                if (order.getContact_situation_info() == null) {
                    DDToast.show("未获取联系人信息");
                    return;
                }
                ContactSituationInfo contactInfo = order.getContact_situation_info();
                getAttachedView().showContactDialog(contactInfo, order, 1);
                break;
            }
            case 2001:
            case 2010:
                getAttachedView().arriveShopAfterComponentAlert(order);
                break;
            // Code 3000 leads to showReceiptPhotoDialogAfterComponentAlert, while 3001, 3011,
            // 3051 and 3060 lead to showConfirmPickupThenFetch. Both show the receipt dialog first
            // when there are receipt numbers and a receipt name.
            case 2030:
                // Intention 10 passes through the view's component-alert wrapper, not through
                // openBarcodeScan.
                getAttachedView().openBarcodeScannerAfterComponentAlert(order, 10);
                break;
            case 2040:
                // Goes through showComponentAlert with the arrive illustration. An order with no
                // component alert arrives at the shop directly.
                showComponentAlert(order, com.velvafen.mobile.resident.R.drawable.arrive_dialog_image);
                break;
            case 3000: {
                if (CollectionUtils.isNotEmpty(order.getReceiptNos())
                        && !TextUtils.isEmpty(order.getReceiptName())) {
                    showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                                @Override
                                public void onChecked() {
                                    getAttachedView().showReceiptPhotoDialogAfterComponentAlert(order);
                                }
                            });
                        }
                    });
                } else {
                    ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                        @Override
                        public void onChecked() {
                            getAttachedView().showReceiptPhotoDialogAfterComponentAlert(order);
                        }
                    });
                }
                break;
            }
            case 3001:
            case 3011:
            case 3051:
            case 3060:
                if (CollectionUtils.isNotEmpty(order.getReceiptNos())
                        && !TextUtils.isEmpty(order.getReceiptName())) {
                    showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                                @Override
                                public void onChecked() {
                                    getAttachedView().showConfirmPickupThenFetch(order);
                                }
                            });
                        }
                    });
                } else {
                    ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                        @Override
                        public void onChecked() {
                            getAttachedView().showConfirmPickupThenFetch(order);
                        }
                    });
                }
                break;
            case 3010: {
                // The medicine-box binding runs first, and the receipt and arrival chain runs in
                // the lambda that requestBind is given.
                MedicineBoxBinder.requestBind(getActivity(), order, () -> handleReceiptThenArrive(order));
                break;
            }
            case 3050: {
                MedicineBoxBinder.requestBind(getActivity(), order, () -> handleReceiptThenPickup(order));
                break;
            }
            case 3160: {
                // Same binding gate, then openBoxForOrder continues with the receipt, contact and
                // auto-open-box steps.
                MedicineBoxBinder.requestBind(getActivity(), order, () -> openBoxForOrder(order));
                break;
            }
            case 3190: {
                // There is no receipt dialog for this status, only the contact check before the
                // pickup-code photo fetch.
                ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                    @Override
                    public void onChecked() {
                        getAttachedView().startPickupCodePhotoFetch(order);
                    }
                });
                break;
            }
            case 3200:
                // handleOrderAction chooses between the fetch-code guide and the receipt-photo
                // dialog, based on config.
                handleOrderAction(order);
                break;
            case 5000:
            case 5011:
                // Unlike the codes in the next group, this finish flow runs after the component
                // alert and does not set ignoreNextRefresh.
                getAttachedView().startFinishAfterComponentAlert(order);
                break;
            case 5001:
            case 5012:
            case 5020:
            case 5031:
                ignoreNextRefresh = true;
                getAttachedView().startFinishOrder(order);
                break;
            case 5010:
            case 5030:
            case 11010:
            case 11030: {
                // The contact info is passed as it is, null included, with source 2. Only code
                // 2000 checks it for null first.
                ContactSituationInfo contactInfo = order.getContact_situation_info();
                getAttachedView().showContactDialog(contactInfo, order, 2);
                break;
            }
            case 5070: {
                // This state confirms the goods' hand-over at once and opens nothing.
                getAttachedView().confirmGoodsHandOver(order.getId());
                break;
            }
            case 5080:
                ignoreNextRefresh = true;
                // Here, and in 11080 below, a downgraded delivery-scan order takes the plain
                // finish flow instead of the scan.
                if (order.isDeliveryScanDowngrade()) {
                    getAttachedView().startFinishOrder(order);
                } else {
                    getAttachedView().startScanFinish(order);
                }
                break;
            case 6050:
                // Intention 12 makes openBarcodeScan attach the full order to the bundle.
                openBarcodeScan(order, 12);
                break;
            case 6060: {
                getAttachedView().submitArrive(order);
                break;
            }
            case 11000:
            case 11011:
                // RandomCheckManager decides first, and the finish-after-alert flow starts only
                // from its callback. These two codes leave ignoreNextRefresh unchanged.
                RandomCheckManager.getInstance().checkTransporterFinish(getAttachedView(), new Runnable() {
                    @Override
                    public void run() {
                        getAttachedView().startFinishAfterComponentAlert(order);
                    }
                });
                break;
            case 11001:
            case 11012:
            case 11020:
            case 11031:
                // The skip flag is set before the random check, so it stays set even if the check
                // never calls back.
                ignoreNextRefresh = true;
                RandomCheckManager.getInstance().checkTransporterFinish(getAttachedView(), new Runnable() {
                    @Override
                    public void run() {
                        getAttachedView().startFinishOrder(order);
                    }
                });
                break;
            case 11080: {
                ignoreNextRefresh = true;
                RandomCheckManager.getInstance().checkTransporterFinish(getAttachedView(), new Runnable() {
                    @Override
                    public void run() {
                        if (order.isDeliveryScanDowngrade()) {
                            getAttachedView().startFinishOrder(order);
                        } else {
                            getAttachedView().startScanFinish(order);
                        }
                    }
                });
                break;
            }
            // Unlisted status codes ignore the click.
            default:
                break;
        }
    }

    /**
     * With receipt numbers and a name, the receipt dialog comes first, then the contact check,
     * then the auto open-box prompt. Its completion opens the scanner with intention 13. A null
     * order skips the dialog but still reaches the contact check.
     */
    private void openBoxForOrder(Order order) {
        if (order != null
                && CollectionUtils.isNotEmpty(order.getReceiptNos())
                && !TextUtils.isEmpty(order.getReceiptName())) {
            showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                        // Local helper whose only action is to open the barcode scanner with
                        // intention 13 after the component alert.
                        private void notifyItemChanged(Order order) {
                            getAttachedView().openBarcodeScannerAfterComponentAlert(order, 13);
                        }

                        @Override
                        public void onChecked() {
                            // AutoOpenBoxHelper gets the activity, the view and the order, and
                            // calls the helper once its prompt finishes.
                            AutoOpenBoxHelper.showAutoOpenBox(getActivity(), getAttachedView(), order, () -> notifyItemChanged(order));
                        }
                    });
                }
            });
        } else {
            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                // Same intention-13 helper for the path without a receipt dialog.
                private void notifyItemChanged(Order order) {
                    getAttachedView().openBarcodeScannerAfterComponentAlert(order, 13);
                }

                @Override
                public void onChecked() {
                    AutoOpenBoxHelper.showAutoOpenBox(getActivity(), getAttachedView(), order, () -> notifyItemChanged(order));
                }
            });
        }
    }

    /**
     * Runs after the medicine-box binding for process 3050: an optional receipt dialog, then the
     * contact check, then the photo-based fetch.
     */
    private void handleReceiptThenPickup(Order order) {
        if (order != null
                && CollectionUtils.isNotEmpty(order.getReceiptNos())
                && !TextUtils.isEmpty(order.getReceiptName())) {
            showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                        @Override
                        public void onChecked() {
                            getAttachedView().startTakePhotoFetch(order);
                        }
                    });
                }
            });
        } else {
            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                @Override
                public void onChecked() {
                    getAttachedView().startTakePhotoFetch(order);
                }
            });
        }
    }

    /**
     * Runs after the medicine-box binding for process 3010: an optional receipt dialog, then the
     * contact check, then the scanner with intention 1.
     */
    private void handleReceiptThenArrive(Order order) {
        if (order != null
                && CollectionUtils.isNotEmpty(order.getReceiptNos())
                && !TextUtils.isEmpty(order.getReceiptName())) {
            showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                        @Override
                        public void onChecked() {
                            getAttachedView().openBarcodeScannerAfterComponentAlert(order, 1);
                        }
                    });
                }
            });
        } else {
            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                @Override
                public void onChecked() {
                    getAttachedView().openBarcodeScannerAfterComponentAlert(order, 1);
                }
            });
        }
    }

    /**
     * When the merchant fetch code is open, startFetchCodeGuide replaces the receipt dialog and
     * showReceiptPhotoDialogAfterComponentAlert.
     */
    public final void handleOrderAction(Order order) {
        // With the merchant fetch code on, the receipt dialog is skipped and only the contact
        // check runs, before the fetch-code guide.
        if (ConfigKeys.isMerchantFetchCodeOpen()) {
            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, new ContactCheckCallback() {
                @Override
                public void onChecked() {
                    getAttachedView().startFetchCodeGuide(order);
                }
            });
        } else {
            // Otherwise runWithReceiptDialog shows the receipt list when present, before the
            // contact check and the receipt-photo dialog.
            runWithReceiptDialog(order, new ContactCheckCallback() {
                @Override
                public void onChecked() {
                    getAttachedView().showReceiptPhotoDialogAfterComponentAlert(order);
                }
            });
        }
    }

    /**
     * General form of the receipt-then-contact chain. The caller's callback is handed to
     * ContactDialogHelper as it is, after a confirmed receipt dialog or right away when the order
     * has no receipt numbers or no name.
     */
    public final void runWithReceiptDialog(Order order, ContactCheckCallback callback) {

        if (order != null
                && CollectionUtils.isNotEmpty(order.getReceiptNos())
                && !TextUtils.isEmpty(order.getReceiptName())) {
            showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ContactDialogHelper.checkContactShowThenCall(getActivity(), order, callback);
                }
            });
        } else {
            ContactDialogHelper.checkContactShowThenCall(getActivity(), order, callback);
        }
    }


    @SuppressLint("CheckResult")
    public void refreshOrderRealTime(final Order order) {
        // A null order makes this a no-op with no request.
        if (order != null) {
            getRealTimeResult(order.getId())
                    .execute(getAttachedView(), new DadaApiSubscriber<RealTimeResult>() {
                        @Override
                        public void onDadaSuccess(RealTimeResult realTimeResult) {
                            // Strings are copied only when non-empty, so blank server values keep
                            // the order's current text. The protect info is copied only when
                            // non-null.
                            if (realTimeResult != null) {
                                if (!TextUtils.isEmpty(realTimeResult.getOrder_time_limit_string())) {
                                    order.setOrder_time_limit_string(realTimeResult.getOrder_time_limit_string());
                                }
                                if (!TextUtils.isEmpty(realTimeResult.getFinishTimeStr())) {
                                    order.setFinishTimeStr(realTimeResult.getFinishTimeStr());
                                }

                                // The status code is overwritten unconditionally, while its
                                // display string follows the non-empty rule.
                                order.setOrder_status(realTimeResult.getOrder_status());
                                if (!TextUtils.isEmpty(realTimeResult.getOrder_status_string())) {
                                    order.setOrder_status_string(realTimeResult.getOrder_status_string());
                                }

                                if (realTimeResult.getOrder_time_limit_protect_info() != null) {
                                    order.setOrder_time_limit_protect_info(realTimeResult.getOrder_time_limit_protect_info());
                                }
                                // The item refresh is skipped if the view detached while the
                                // request was in flight.
                                if (getAttachedView() != null) {
                                    getAttachedView().refreshOrderItem(order);
                                }
                            }
                        }

                        @Override
                        public void onDadaError(Throwable e) {
                            super.onDadaError(e);
                            // On a request error the time-limit text is cleared to "", so the
                            // refreshed item stops showing the earlier time limit.
                            order.setOrder_time_limit_string("");
                            if (getAttachedView() != null) {
                                getAttachedView().refreshOrderItem(order);
                            }
                        }

                        @Override
                        public void onDadaFailure(ApiResponse response) {
                            super.onDadaFailure(response);
                            // A business failure clears the time-limit text in the same way as an
                            // error.
                            order.setOrder_time_limit_string("");
                            if (getAttachedView() != null) {
                                getAttachedView().refreshOrderItem(order);
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(OrderFailEvent event) {
        // Only state 4 is handled, and every other state is ignored.
        if (event.getState() != 4) {
            return;
        }
        // The progress is hidden for every state-4 event, and the view's failure handler runs only
        // for error code "319".
        getAttachedView().hideProgress();
        if ("319".equals(event.getErrorCode())) {
            getAttachedView().onOrderFailed(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        String stauts = event.status;
        // The "for_router" status is ignored. Any other status refreshes the current tab through
        // the login-gated path.
        if ("for_router".equals(stauts)) {
            return;
        }
        refreshListIfLogin(getAttachedView().getCurrentTab());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(PhotoEvent event) {
        int action = event.getAction();
        // Only photo actions 3, 4 and 5 refresh the list.
        if (action == 3 || action == 4 || action == 5) {
            refreshListIfLogin(getAttachedView().getCurrentTab());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveShopEvent(LeaveShopEvent event) {
        // Reloads the tab without the login or tryStartRefresh gate.
        getAttachedView().reloadCurrentTab();
    }

    /**
     * No thread mode is given, so EventBus's default POSTING mode delivers this on the thread that
     * posted the logout.
     */
    @Subscribe
    public void onLogOut(LogoutEvent logoutEvent) {
        getAttachedView().clearBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExceptionReportStatusUpdateEvent(ExceptionReportStautsUpdateEvent event) {
        // Refreshes the current tab through refreshListIfLogin.
        int tabType = getAttachedView().getCurrentTab();
        refreshListIfLogin(tabType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        // Same login-gated refresh of the current tab, for wrong-process events.
        int tabType = getAttachedView().getCurrentTab();
        refreshListIfLogin(tabType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDispatchListEvent(RefreshDispatchListEvent event) {
        int tabType = getAttachedView().getCurrentTab();
        DevUtil.d("BaseCommonPresenter", "tabType = " + tabType);
        // The current activity comes from the application's lifecycle tracker. A gone activity
        // stops the handler before anything is logged.
        Activity currentActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity();
        if (ViewUtils.isActivityGone(currentActivity)) {
            return;
        }
        // Only refreshes when the main activity is in front and the current tab is 2, and it logs
        // the work mode first.
        if (currentActivity instanceof ActivityMain && 2 == tabType) {
            AppLogSender.sendLogNew(1106369, EventParams.create().put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams());
            refreshListIfLogin(tabType);
        }
    }

    /**
     * Returns false to stop the caller: for a null order (error toast), or when the guide is
     * opened. It opens only when process info exists, the guide URL is non-empty, getGuideShown
     * returns true for this id and action, and the activity is an ImdadaActivity. Any other case
     * returns true.
     */
    public boolean checkOrderGuide(Activity activity, Order order) {
        if (order == null) {
            DDToast.showError("程序出错了,请退出后重试。");
            return false;
        } else {
            String order_guide_url = order.getOrder_guide_url();
            OrderProcessInfo order_process_info = order.getOrder_process_info();
            if (order_process_info != null
                    && !TextUtils.isEmpty(order_guide_url)
                    && SharedPrefs.getInstance().getGuideShown(order.getId(), order_process_info.getCurrent_action())
                    && activity instanceof ImdadaActivity) {
                ImdadaActivity.startActivityWithAnimation(activity,
                        ActivityBanner.newIntent(activity, order_guide_url,
                                order.getId(),
                                order.getOrder_process_info().getCurrent_action()),
                        com.velvafen.mobile.resident.R.anim.slide_in_bottom,
                        com.velvafen.mobile.resident.R.anim.slide_out_bottom);
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the top activity from MultiDialogView, not getActivity(). With no usable top activity
     * the callback runs at once, so the chain continues without a dialog.
     */
    public final void showReceiptNoDialog(final List<String> list, String receiptName, ConfirmCallback callback) {
        Activity topActivity = MultiDialogView.getTopActivity();
        if (topActivity != null
                && !topActivity.isDestroyed()
                && !topActivity.isFinishing()) {
            View contentView = LayoutInflater.from(topActivity).inflate(R.layout.dialog_receipt_no_list_tip_pick, null);
            // The dialog is tagged "receiptNosDialogPick" and uses the Alert style with a custom
            // content view.
            final MultiDialogView dialog = new MultiDialogView.Builder(topActivity)
                    .setTag("receiptNosDialogPick")
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(0)
                    .setCustomView(contentView).create();
            // If a view lookup or setup throws, the callback runs at once. Execution then still
            // reaches dialog.show() after the catch, so the dialog may appear after the callback
            // has already run.
            try {
                TagFlowLayout flowlayout = contentView.findViewById(R.id.tfl_receipt_no_list_pick_dialog);
                CommonButtonLinearLayout iKnown = contentView.findViewById(R.id.cbl_receipt_no_list_dialog_pick_i_known);
                CommonButtonLinearLayout iConfirm = contentView.findViewById(R.id.cbl_receipt_no_list_dialog_pick_i_confirm);
                TextView name = contentView.findViewById(R.id.tv_receipt_no_list_dialog_pick_name);
                TextView size = contentView.findViewById(R.id.tv_receipt_no_list_dialog_pick_size);
                MaxHeightScrollView scrollView = contentView.findViewById(R.id.msv_receipt_no_list_dialog_detail);
                // Caps the receipt list at 300dp, which DisplayUtils converts to pixels for this
                // activity.
                scrollView.setMaxHeight(DisplayUtils.dp2px(topActivity, 300.0F));
                if (!TextUtils.isEmpty(receiptName)) {
                    name.setText(receiptName);
                }
                if (list != null
                        && CollectionUtils.isNotEmpty(list)) {
                    // The count label uses list.size(); for example, three receipt numbers put 3
                    // into the label.
                    size.setText("共" + list.size() + "件");
                    flowlayout.setAdapter(new FlowItemAdapter<String>(list) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Each entry inflates item_receipt_no_list and sets the text only when
                            // the item's root view is a TextView.
                            View item = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout.item_receipt_no_list, parent, false);
                            if (item instanceof TextView) {
                                ((TextView) item).setText(list.get(position));
                            }
                            return item;
                        }
                    });
                }
                if (iKnown != null) {
                    iKnown.setOnClickListener(v -> {
                        // Debounced: a fast repeat tap is ignored and the dialog stays open.
                        if (ClickDebounceUtils.isFastClick(v)) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                }
                if (iConfirm != null) {
                    iConfirm.setOnClickListener(v -> {
                        if (ClickDebounceUtils.isFastClick(v)) {
                            return;
                        }
                        // The callback runs before the dismiss, so the next step starts while the
                        // dialog is still open.
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                // continue without the dialog if its views cannot be set up
                if (callback != null) {
                    callback.onConfirm();
                }
            }
            if (dialog != null) {
                dialog.show();
            }
        } else {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * An order without a component alert arrives at the shop at once instead of showing the
     * action dialog.
     */
    public void showComponentAlert(Order order, final int res) {
        // The title, description, image resource and button text from the alert go to the view's
        // action dialog.
        ComponentAlert componentAlert = order.getComponent_alert();
        if (componentAlert == null) {
            getAttachedView().startArriveShop(order);
        } else {
            String title = componentAlert.getTitle();
            String desc = componentAlert.getDesc();
            String text = componentAlert.getBtn_text();
            getAttachedView().showActionDialog(title, desc, res, text, order);
        }
    }

    /**
     * Continuation for showReceiptNoDialog. It runs on the confirm button, or directly when no
     * dialog can be shown or its setup fails.
     */
    public interface ConfirmCallback {
        abstract void onConfirm();
    }

}
