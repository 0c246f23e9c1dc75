/*
 * Routes each scanned code for a logged-in rider. In crowd or full-time work mode, a code under
 * one of the remotely configured addresses opens as a URL. A code under the box-disinfect address
 * opens in a simple web view. Any other code goes to fetchOrderExtra, and the subscriber from
 * createTaskCallback picks the next screen from the process type or the order detail type. When no
 * branch claims the response, it shows the server message and schedules a rescan refresh after
 * 2000 ms. A FinishBarcodeCaptureEvent is passed to the base onFinishEvent.
 */
package app.order.barcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskByV2;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;

import app.barcode.presenter.BaseBarcodePresenter;
import app.barcode.view.BarcodeScannerView;
import app.mvp.BaseView;
import app.common.permission.WorkModeUtils;
import app.delivery.process.DeliveryProcessManager;
import app.navigation.RouteNavigator;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import web.urls.WebUrls;
import app.order.status.DetailPageGate;
import app.util3.CollectionUtils;
import app.util3.RemoteConfig;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class BarcodeScanPresenter extends BaseBarcodePresenter<BarcodeScannerView> {

    /**
     * Comma-separated address prefixes read from remote config; entries may be blank and are
     * skipped in routeScannedCode.
     */
    public final String[] routeRules;

    public BarcodeScanPresenter(int intention, Bundle intentBundle) {
        super(intention, intentBundle);
        this.routeRules = RemoteConfig.getString(
                        "a_scan_can_go_web_host_path",
                        "portal.example/app/#/squad/apply/submit")
                .split(",");
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Hands the view arguments for the manual-entry screen built from the current intention
        // and delivery id.
        getView().restoreState(ActivityManualEnterBarcode.newArguments(intention, deliveryId));
    }

    @Override
    public boolean shouldRegisterEvents() {
        return true;
    }

    @Override
    public void handleBarcode(String code) {
        routeScannedCode(code);
    }

    /**
     * Checks run in order and the first match wins: login, configured URL rules, disinfect
     * address, then the server lookup.
     */
    public final void routeScannedCode(String code) {
        if (!Transporter.isLogin()) {
            getView().showToast("请先登录");
            return;
        }
        // The rule list is consulted only in crowd or full-time mode; in other modes matching
        // codes fall through to the later checks.
        if (WorkModeUtils.isCrowdOrFullTimeMode() && routeRules != null) {
            for (String rule : routeRules) {
                if (rule != null && !rule.trim().isEmpty() && isUnderAddress(code, rule)) {
                    RouteNavigator.openUrl(code);
                    return;
                }
            }
        }
        // Unlike the configured rules, this address is checked in every work mode and opens in the
        // simple web view rather than through openUrl.
        if (code != null && isUnderAddress(code, WebUrls.getTransporterBoxDisinfectUrl())) {
            RouteNavigator.openWebViewSimple(code);
            return;
        }

        // The view is also passed to createTaskCallback so the subscriber can show progress and
        // results on it.
        requestTaskDetail(getView(), Transporter.getUserId(), code,
                createTaskCallback(getView(), code));
    }

    /**
     * True when url is an http or https address whose text after the scheme starts with address
     * (scheme stripped) and ends there or continues at a path, query, fragment or port boundary.
     */
    private static boolean isUnderAddress(String url, String address) {
        if (url == null || address == null) {
            return false;
        }
        // The configured address may be given with or without a scheme; only the part after "://"
        // is compared.
        String prefix = address.trim();
        int prefixScheme = prefix.indexOf("://");
        if (prefixScheme >= 0) {
            prefix = prefix.substring(prefixScheme + 3);
        }
        // An empty prefix would match every URL, so it is rejected.
        if (prefix.isEmpty()) {
            return false;
        }
        int schemeEnd = url.indexOf("://");
        // A missing scheme or one that starts at index 0 fails the match.
        if (schemeEnd <= 0) {
            return false;
        }
        String scheme = url.substring(0, schemeEnd);
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String rest = url.substring(schemeEnd + 3);
        // User info in the authority would let a later host follow the matched prefix.
        if (rest.split("[/?#]", 2)[0].indexOf('@') >= 0) {
            return false;
        }
        // Plain prefix comparison is case-sensitive on host and path.
        if (!rest.startsWith(prefix)) {
            return false;
        }
        // A prefix that ends in "/" already sits on a boundary, so any continuation is accepted.
        if (rest.length() == prefix.length() || prefix.endsWith("/")) {
            return true;
        }
        return "/?#:".indexOf(rest.charAt(prefix.length())) >= 0;
    }

    public void requestTaskDetail(BaseView baseView, int transporterId, String code,
                                  LegacyProgressSubscriber<ResponseBody> callback) {
        // With a null view nothing is requested and the callback never runs.
        if(baseView!=null) {
            DadaApplication.getInstance().getConfigStore().fetchOrderExtra(transporterId, code)
                    .compose(RxHelper.retryAndShowDialog(baseView, true))
                    .as(baseView.bindAutoDisposable())
                    .subscribe(callback);
        }
    }

    /**
     * Builds the subscriber that turns a task-detail response into a screen change, or into a
     * toast plus refresh.
     */
    public final LegacyProgressSubscriber<ResponseBody> createTaskCallback(BaseView baseView, final String code) {
        return new LegacyProgressSubscriber<ResponseBody>(baseView) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The status sound and warning tag are set before parsing, so they fire for every
                // successful response, even one that ends in the toast branch.
                getView().showStatus(R.raw.qrcode_completed);
                if (DetailPageGate.isFeatureAllowed()) {
                    getView().showWarning("/v4_0/order/scan/jump/");
                } else {
                    getView().showWarning("/v3_0/jd/task/detail/");
                }
                // Later steps read getOrder_detail() with no null check, so the payload is
                // expected to carry order detail.
                TaskByV2 taskByV2 = responseBody.getContentAs(TaskByV2.class);
                DevUtil.d("mainProcess", taskByV2.toString() + "----" + taskByV2.getOrder_detail_type());
                final List<Order> orders = taskByV2.getOrder_detail().getOrders();
                // When the new process is enabled, process types 1 to 4 take priority over the
                // detail-type switch below.
                if (GrayscaleUtil.isNewProcessEnabled()) {
                    int processType = taskByV2.getOrder_detail().getProcessType();
                    if (processType == 1 ||
                            processType == 2) {
                        Task task = taskByV2.getOrder_detail();
                        getView().showTaskItem(task, taskByV2.getOrder_detail().getProcessType());
                        getView().finish();
                        return;
                    } else if (processType == 3) {
                        getView().showOrderList((ArrayList<Order>) orders);
                        getView().finish();
                        return;
                    } else if (processType == 4) {
                        if (!CollectionUtils.isEmpty(orders)) {
                            Order order = orders.get(0);
                            order.setTaskId(taskByV2.getOrder_detail().getTask_id());
                            getView().showOrderConfirm(order);
                            return;
                        }
                    }

                }

                // default is written first, but Java still matches cases 2, 5, 7 and 8 by value;
                // default only handles other values, and its break does not fall into case 2.
                switch (taskByV2.getOrder_detail_type()) {
                    default:
                        if (!CollectionUtils.isEmpty(orders)) {
                            Order order = orders.get(0);
                            order.setTaskId(taskByV2.getOrder_detail().getTask_id());
                            // An order in the calling stage is sent to the error screen instead of
                            // the confirm screen.
                            if (DeliveryProcessManager.getInstance().isCallingStage(order)) {
                                getView().showOrderError(order);
                            } else {
                                getView().showOrderConfirm(order);
                            }
                            return;
                        }
                        break;
                    case 2:
                        // Type 2 parses the same body again as Task to read its order set.
                        JDOrderSet tasks = responseBody.getContentAs(Task.class).getOrder_detail();
                        if (tasks != null) {
                            getView().showOrderSet(tasks, code);
                            return;
                        }
                        break;
                    // Unlike default, type 5 confirms the first order without copying the task id
                    // onto it.
                    case 5:
                        if (!CollectionUtils.isEmpty(orders)) {
                            Order order = orders.get(0);
                            getView().showOrderConfirm(order);
                            return;
                        }
                        break;
                    case 7:
                        Task newTaskDetail = taskByV2.getOrder_detail();
                        getView().showTask(newTaskDetail);
                        getView().finish();
                        return;
                    case 8:
                        getView().showOrderList((ArrayList<Order>) orders);
                        getView().finish();
                        return;
                }

                // Reached when no branch returned, for example default or 5 with no orders, or 2
                // with a null order set.
                getView().showToast(responseBody.getErrorMsg());
                scheduleRefresh(2000L);
            }

            // Runs after the base toast: an empty message means an immediate-style refresh after
            // 2000 ms, otherwise the message is shown as a hint for 2000 ms.
            @Override
            public void showErrorToast(BaseException baseException) {
                super.showErrorToast(baseException);
                getView().showStatus(R.raw.qrcode_completed);
                if (TextUtils.isEmpty(baseException.getMessage())) {
                    scheduleRefresh(2000L);
                } else {
                    postShowHint(2000L, baseException.getMessage());
                }
                // Passes the failed response's error code to the demotion dialog for every error
                // toast.
                MainProcessManager.Companion.getInstance().showDemotionDialog(getResponseBody().getErrorCode(), null);
            }

            @Override
            public void onError(Throwable throwable) {
                // After base error handling, the scanner screen is closed.
                super.onError(throwable);
                getView().finish();
            }
        };
    }

    /**
     * Main-thread subscriber; the presenter opts into events through shouldRegisterEvents
     * returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(FinishBarcodeCaptureEvent event) {
        onFinishEvent(event);
    }
}
