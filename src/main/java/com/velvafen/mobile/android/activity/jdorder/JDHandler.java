/*
 * Routes the result of a barcode scan to a server check or a screen launch, chosen by the
 * "for_what" and "old_order_id" intent extras. onQRResult is the entry point. It either hands the
 * code back to the scanner's Handler as message 1001 or 1002, or calls verifyOrder,
 * checkMoonReplenishmentPosition, checkValid or getJDOrder. Each of these calls an API, then opens
 * an activity, posts an EventBus event or restarts the scan. Order lookups publish their outcome
 * through the shared asyncOrder observable before navigating. restartScan is the common failure
 * path, asking the Handler to restart its preview two seconds later.
 */
package com.velvafen.mobile.android.activity.jdorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityCargoList;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.activity.packagelist.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.pojo.v2.TaskByV2;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.MediaPlayerUtils;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.basemvp.BaseView;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Holds the two API clients given to the constructor and one AsyncOrder, which every caller of
 * getAsyncOrder on this instance shares.
 */
public class JDHandler implements IJDHandler {

    private IDadaApiV1 dadaApiV1;
    private IDadaApiV2 dadaApiV2;

    /** Notifies its observers of each result of a scan's order load. */
    static class AsyncOrder extends java.util.Observable {
        /**
         * setChanged must come first, because Observable.notifyObservers does nothing unless the
         * changed flag is set; notifyObservers clears it again, so each post needs its own
         * setChanged.
         */
        void post(Object result) {
            setChanged();
            notifyObservers(result);
        }
    }

    /**
     * Observers receive either an Order (order_detail_type 5 and the default case) or the failed
     * ResponseBody; types 2 and 4 post nothing.
     */
    private final AsyncOrder asyncOrder = new AsyncOrder();

    @Override
    public java.util.Observable getAsyncOrder() {
        return asyncOrder;
    }

    @Override
    public void handleRefuseMenu(Activity activity, Order order) {
        com.velvafen.mobile.android.operation.OrderOperation.getInstance().refusePreOrder(activity, order);
    }

    @Override
    public void handlePreOrderAccept(Activity activity, Order order, boolean verified) {
        // An unverified pre-order is not accepted here; the barcode capture screen is opened
        // instead.
        if (verified) {
            com.velvafen.mobile.android.operation.OrderOperation.getInstance().acceptAssign(activity, order);
        } else {
            activity.startActivity(JDBarcodeCaptureV2.getLaunchIntent(activity));
        }
    }

    public JDHandler(IDadaApiV1 dadaApiV1, IDadaApiV2 dadaApiV2) {
        this.dadaApiV1 = dadaApiV1;
        this.dadaApiV2 = dadaApiV2;
    }

    @Override
    public void onQRResult(final Activity context, final Intent intent, final Handler handler) {
        if (intent != null) {
            final String qr = intent.getStringExtra("result");
            DevUtil.d("scanner", "on scan succeed " + qr);

            // Missing extras default to 0 and -1. For example, for_what 2 with old_order_id 42
            // goes to verifyOrder, while a scan with neither extra falls through to getJDOrder.
            long oldOrderId = intent.getLongExtra("old_order_id", 0);
            int forWhat = intent.getIntExtra("for_what", -1);
            if (forWhat ==3) {
                // hand the scanned code back to the handler's owner
                Message.obtain(handler, 1001, qr).sendToTarget();
            } else if (forWhat == 4) {
                checkMoonReplenishmentPosition(context, intent, qr, handler);
            } else if (forWhat == 5) {
                // For 1001 and 1002 the handler's owner decides what to do with the raw code; no
                // request is made here.
                Message.obtain(handler, 1002, qr).sendToTarget();
            } else if (forWhat == 6) {
                // checkValid reports only through EventBus and never restarts the scan.
                checkValid(context, oldOrderId, qr);
            } else if (oldOrderId > 0) {
                verifyOrder(context, intent, qr, handler);
            } else {
                getJDOrder(context, qr, handler);
            }
        } else {
            // A null result intent warns the user and still restarts the preview so scanning can
            // continue.
            Toasts.shortToastWarn("条形码有误, 请重新扫描");
            restartScan(handler);
        }

    }

    @Override
    public void verifyOrder(final Activity context, final Intent intent, final String qr, final Handler handler) {
        // The extras are read again because the callbacks need for_what; for_what 2 also expects a
        // serializable "order" extra.
        long oldOrderId = intent.getLongExtra("old_order_id", 0);
        final int forWhat = intent.getIntExtra("for_what", -1);

        int transporterId = AwsomeDaemonService.getId();
        // An id of 0 only shows a toast; the scan is not restarted in this branch.
        if (transporterId == 0) {
            Toasts.shortToast("信息丢失，请重新登录！");
        } else {
            dadaApiV1.v1_0().checkBindOrder(transporterId, oldOrderId, qr,
                    new ResponseCallback(context, true) {
                        @Override
                        public void onOk(ResponseBody response) {
                            // For for_what 2 the confirm screen opens on both success and failure,
                            // with the last argument true here and false in onFailed; other values
                            // go on to look up the scanned order.
                            if (forWhat == 2) {
                                // 确认面单
                                Order order =
                                        (Order) intent.getSerializableExtra("order");
                                getActivity().startActivity(
                                        ActivityConfirmFaceOrder
                                                .getStartIntent(
                                                        getActivity(), order, qr, true));
                            } else {
                                getJDOrder(getActivity(), qr, handler);
                            }
                        }

                        @Override
                        public void onFailed(ResponseBody errorResponse) {
                            if (forWhat == 2) {
                                // 确认面单
                                Order order =
                                        (Order) intent.getSerializableExtra("order");
                                getActivity().startActivity(
                                        ActivityConfirmFaceOrder
                                                .getStartIntent(
                                                        getActivity(), order, qr, false));
                            } else {
                                // Default failure handling runs first, then the preview restarts
                                // so another code can be scanned.
                                super.onFailed(errorResponse);
                                restartScan(handler);
                            }
                        }

                        @Override
                        protected void onError(RetrofitError error) {
                            // A network error closes the activity instead of restarting the scan.
                            super.onError(error);
                            getActivity().finish();
                        }
                    });
        }
    }

    /**
     * Does nothing for a null handler; otherwise R.id.restart_preview is delivered 2000 ms later
     * on the handler's thread.
     */
    final void restartScan(final Handler handler) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        Message.obtain(handler, R.id.restart_preview).sendToTarget();
                    }
                }
            }, 2000);
        }
    }

    @Override
    public void getJDOrder(final Activity context, final String qr, final Handler handler) {
        // When not logged in, only a warning is shown; the scan is not restarted.
        if (User.isLogin()) {
            syncGetJDOrder(context, qr, handler);
        } else {
            Toasts.shortToastWarn("请先登录");
        }
    }

    private void syncGetJDOrder(final Activity activity, final String qr, final Handler handler) {
        dadaApiV2.getJDOrder(Transporter.get().getId(), qr, new ResponseCallback(activity, true) {

            @Override
            public void onFailed(ResponseBody errorResponse) {
                super.onFailed(errorResponse);
                // Posting the error body lets observers tell a failed lookup from an Order result.
                asyncOrder.post(errorResponse);
                // The completion sound plays on both failure and success.
                MediaPlayerUtils.playQrComplete();
                restartScan(handler);
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                getActivity().finish();
            }

            @Override
            public void onOk(ResponseBody result) {
                MediaPlayerUtils.playQrComplete();
                // order_detail_type picks the target screen; any path that does not return ends at
                // the warning and restart below.
                TaskByV2 taskByV2 = result.getContentAs(TaskByV2.class);
                if (taskByV2 != null) {
                    List<Order> orders = taskByV2.getOrder_detail().getOrders();
                    switch (taskByV2.getOrder_detail_type()) {
                        case 2:
                            // Type 2 parses the same content again as Task to get a JDOrderSet; a
                            // null set falls through to the warning.
                            JDOrderSet jdOrderSet = result.getContentAs(Task.class).getOrder_detail();
                            if (jdOrderSet != null) {
                                jumpToJDOrderSet(getActivity(), jdOrderSet, qr);
                                return;
                            }
                            break;

                        case 4:
                            // Type 4 opens the fresh-goods screen with the whole task and posts
                            // nothing to observers.
                            Task task = taskByV2.getOrder_detail();
                            jumpToSevenFresh(getActivity(), task);
                            return;
                        case 5:
                            // Type 5 uses only the first order and, unlike the default case, does
                            // not set a task id on it.
                            if (!Arrays.isEmpty(orders)) {
                                Order order = orders.get(0);
                                asyncOrder.post(order);
                                jumpToOrderDetail(getActivity(), order);
                                return;
                            }
                            break;

                        default:
                            if (!Arrays.isEmpty(orders)) {
                                Order order = orders.get(0);
                                // The task id is copied onto the order before it is posted, so
                                // observers and the next screen see it.
                                order.setTaskId(taskByV2.getOrder_detail().getTask_id());
                                asyncOrder.post(order);
                                // OrderProcessManager decides between the cargo list and the order
                                // detail screen.
                                if (OrderProcessManager.getInstance().ifJumpToCargoList(order)) {
                                    jumpToCargoList(getActivity(), order);
                                } else {
                                    jumpToOrderDetail(getActivity(), order);
                                }
                                return;
                            }
                            break;
                    }
                }

                // Reached when the content is null or a case found no usable order or set; the
                // server's message is shown and scanning resumes.
                Toasts.shortToastWarn(result.getErrorMsg());
                restartScan(handler);
            }
        });
    }

    final void jumpToSevenFresh(Activity activity, Task task) {
        activity.startActivity(
                ActivitySevenFresh.getLaunchIntent(activity, task));
    }

    @Override
    public void jumpToOrderDetail(Activity activity, Order order) {
        // The from-scan flag is set before OrderContactHelper.from builds the data for the detail
        // intent.
        order.setFromScan(true);
        BaseToolbarActivity.startWithNewAnimation(activity,
                ActivityNewOrderDetail.getStartIntent(activity, OrderContactHelper.from(order)), R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }

    @Override
    public void jumpToJDOrderSet(Activity activity, JDOrderSet jdOrderSet, String qr) {
        activity.startActivity(ActivityJdCollectOrders.intentWithQrCode(activity, jdOrderSet, qr));
    }

    @Override
    public void jumpToCargoList(Activity activity, Order order) {
        activity.startActivity(ActivityCargoList.newIntent(activity, order));
    }

    @Override
    public void checkMoonReplenishmentPosition(final Activity activity,
                                               final Intent intent,
                                               final String qr,
                                               final Handler handler) {
        long oldOrderId = intent.getLongExtra("old_order_id", 0);
        final Order order = (Order) intent.getSerializableExtra("order");
        // Only activities implementing BaseView are handled; for others nothing happens, not even
        // a scan restart.
        if (activity instanceof BaseView) {
            BaseView view = (BaseView) activity;
            // The request is bound to the view through bindAutoDisposable, and
            // RxSchedulers.io_main is given the view with true.
            dadaApiV1.checkReplenishmentPosition(oldOrderId, qr)
                    .compose(RxSchedulers.io_main(view, true))
                    .as(view.bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(view) {
                        @Override
                        public void onSuccess(ResponseBody res) {
                            // Success opens the replenishment screen with the order taken from the
                            // "order" extra, not with the scanned code.
                            jumpToMoonReplenishment(activity, order);
                        }

                        @Override
                        public void onFailure(BaseException ex) {
                            super.onFailure(ex);
                            // A business failure keeps the scanner open and restarts its preview.
                            restartScan(handler);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Any other error closes the scanning activity.
                            activity.finish();
                        }
                    });
        }
    }

    final void jumpToMoonReplenishment(Activity activity, Order order) {
        activity.startActivity(ActivityMoonReplenishment.newIntent(activity, order));
    }

    private void checkValid(Activity activity, long oldOrderId, String qr) {
        if (activity instanceof BaseView) {
            BaseView view = (BaseView) activity;
            // This check goes through the application's V1 API rather than the injected dadaApiV1
            // field.
            DadaApplication.getInstance()
                    .getApiV1()
                    .checkCarloadNumberValid(oldOrderId, qr, 1)
                    .compose(RxSchedulers.io_main(view, true))
                    .as(view.bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(view) {
                        @Override
                        public void onSuccess(ResponseBody res) {
                            // If the response has no "count" child, no event is posted at all.
                            Integer count = res.getContentChildAs("count", Integer.class);
                            if (count != null) {
                                EventBus.getDefault().post(new CarloadCheckEvent(count));
                            }
                        }

                        @Override
                        public void onFailure(BaseException ex) {
                            super.onFailure(ex);
                            // Failure and error both post a CarloadCheckEvent built with false, so
                            // subscribers see one result for either case.
                            EventBus.getDefault().post(new CarloadCheckEvent(false));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            EventBus.getDefault().post(new CarloadCheckEvent(false));
                        }
                    });
        }
    }
}
