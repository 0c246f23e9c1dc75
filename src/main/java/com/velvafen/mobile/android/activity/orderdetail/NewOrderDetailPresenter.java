/*
 * Drives an order detail screen: it holds one order, turns that order's process phase and status
 * into the labels and click handlers of two controls, and reacts to taps either by calling the
 * order API or by handing the step to the view. setTask must run before refreshOrder,
 * bindOperationByOrderProcessComponent or any listener, because all of them read the shared order
 * field. Listeners that change the order on the server end with refreshOrder or a list refetch,
 * and the view is then expected to show the new state and bind again. Every request is tied to the
 * view through bindAutoDisposable and reports progress and errors through ProgressSubscriber.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.pelbeza.commons.tools.ListUtil;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.library.view.dialog.DialogCallback;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BasePresenter, so getView() returns the attached NewOrderDetailView. Every listener and
 * request callback below calls it without a null check, so they rely on the view still being
 * attached when they run.
 */
class NewOrderDetailPresenter extends BasePresenter<NewOrderDetailView> {
    /**
     * The order that every listener acts on. Only setTask assigns it, so an order that
     * refreshOrder later hands to the view does not replace it here.
     */
    Order order;
    /**
     * Holds all server calls. The constructor sets it, and bindOperationByOrderProcessComponent
     * also passes it to the view's checkNeedContact.
     */
    IDadaApiV1 iDadaApiV1;
    /**
     * Shows the reject confirmation dialog and the success dialog after accepting an assigned
     * order.
     */
    IDialogUtil dialogUtil;
    /**
     * Main action listener picked by the last run of the phase switch in
     * bindOperationByOrderProcessComponent. It is a field, so a phase that matches no case leaves
     * the value from an earlier bind in place, or null before the first one, and that value is
     * then attached to the action row.
     */
    View.OnClickListener originOperation2ClickListener;

    /**
     * Keeps only the task's default order; no other part of the task is stored.
     */
    public void setTask(Task task) {
        this.order = task.getDefaultOrder();
    }

    /**
     * Both collaborators come in from outside, so a test or caller can supply other
     * implementations of IDadaApiV1 and IDialogUtil.
     */
    public NewOrderDetailPresenter(IDadaApiV1 iDadaApiV1, IDialogUtil iDialogUtil) {
        this.iDadaApiV1 = iDadaApiV1;
        this.dialogUtil = iDialogUtil;
    }

    /**
     * Fetches the order again by its id and the transporter id. Only onSuccess is overridden, so a
     * failed request gets ProgressSubscriber's default handling and the view keeps what it shows.
     */
    void refreshOrder() {
        iDadaApiV1.getOrderDetailByFromOrder(order.getId(), Transporter.get().getId())
                .compose(RxSchedulers.io_main(getView(), true))
                .as(getView().bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // Parses the response content as an Order and pushes it to the view. The
                        // presenter's own order field stays as it was until setTask is called
                        // again.
                        getView().setOrder(body.getContentAs(Order.class));
                    }
                });
    }

    /**
     * Secondary button handler for phase 1010. It asks for confirmation first and sends the reject
     * request only after the dialog callback fires.
     */
    private View.OnClickListener refuseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no current activity there is nowhere to show the dialog, so the tap does
            // nothing: no dialog and no request.
            Activity context = DadaApplication.getInstance().getNowContext();
            if (context != null) {
                // The callback ignores which, so any click the dialog reports through this
                // listener sends the reject request.
                dialogUtil.showRejectAssignOrderDialog(context, new DialogCallback.Listener() {
                    @Override
                    public void onClickDialog(DialogInterface dialog, int which) {
                        iDadaApiV1.rejectAssignOrder(Transporter.get().getId(), order.getId())
                                .compose(RxSchedulers.io_main(getView(), true))
                                .as(getView().bindAutoDisposable())
                                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {

                                    @Override
                                    public void onSuccess(ResponseBody body) {
                                        // Logs the reject with the order and the fixed action code
                                        // before telling the view to show success, so the log
                                        // entry is made only after the server has accepted the
                                        // reject.
                                        AppLogUtil.logOrderAction(order, "10010");
                                        getView().showRefuseSuccess();
                                    }
                                });
                    }
                });
            }
        }
    };

    /**
     * Main action for phase 1010. It confirms the assigned order on the server for this
     * transporter.
     */
    private View.OnClickListener acceptAssignOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            iDadaApiV1.confirmAssignOrder(Transporter.get().getId(), order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            // After a successful confirm, a dialog shows the order's assign hint,
                            // and the order list is refetched only when that dialog calls back.
                            dialogUtil.showAssignOrderAcceptSuccessDialog(DadaApplication.getInstance().getNowContext(), order.getAssign_hint(), new DialogCallback.Listener() {
                                @Override
                                public void onClickDialog(DialogInterface dialog, int which) {
                                    getView().refetchOrderList();
                                }
                            });
                        }
                    });
        }
    };


    /**
     * Main action for phase 1000. It accepts the order for the current transporter.
     */
    private View.OnClickListener acceptListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            iDadaApiV1.orderAccept(Transporter.get().getId(), order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            // A red-packet order skips the list refetch after accepting. The
                            // red-packet visibility for it is set by the bind method, not here.
                            if (!order.isRedPacketOrder()) {
                                getView().refetchOrderList();
                            }
                        }
                    });
        }
    };

    /**
     * Does not call the server. It passes the order, the transporter id and the flag "1" to
     * AppLogUtil.callSuppler and nothing more.
     */
    private View.OnClickListener callSupplerListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AppLogUtil.callSuppler(order, Transporter.get().getId(), "1");
        }
    };

    /**
     * Main action for phases 2000, 2001 and 2010. On success it calls refreshOrder so the view can
     * move to the next phase.
     */
    private View.OnClickListener checkStoreArrivedListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            iDadaApiV1.checkStoreArrived(order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            refreshOrder();
                        }
                    });
        }
    };

    /**
     * Same pattern as checkStoreArrivedListener but calls the help-buy arrival endpoint. It is
     * bound for phases 2020 and 2021.
     */
    private View.OnClickListener checkPurchaseArrivedListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            iDadaApiV1.checkHelpBuyArrived(order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            refreshOrder();
                        }
                    });
        }
    };

    /**
     * Calls transporterTakeOrder with the order id and refreshes the order on success. The
     * response parameter is named code but is used only to trigger the refresh.
     */
    private View.OnClickListener remarkOrderFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iDadaApiV1.transporterTakeOrder(order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody code) {
                            refreshOrder();
                        }
                    });
        }
    };

    /**
     * The listeners from here on contain no logic of their own: each passes the step to a view
     * method, and the view does the camera, scan or input work.
     */
    private View.OnClickListener goOnAcceptOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().goOnAcceptOrder();
        }
    };

    private View.OnClickListener viewMyMissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().viewMyMission();
        }
    };

    /**
     * Bound for phase 3000. The view does the receipt photo step before any fetch is recorded.
     */
    private View.OnClickListener fetchByTakeReceiptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().beforeTakeReceiptPhoto();
        }
    };

    private View.OnClickListener fetchByTakePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().takeGoodsPhoto();
        }
    };

    private View.OnClickListener fetchByContinueScanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().fetchByContinueScan();
        }
    };

    private View.OnClickListener makeFetchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iDadaApiV1.orderMarkFetch(order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody orderBeWeightedResponse) {
                            refreshOrder();
                        }
                    });
        }
    };

    private View.OnClickListener fetchByScanFaceOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().fetchByScanFaceOrder();
        }
    };

    private View.OnClickListener fetchByScanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().fetchByScan();
        }
    };

    /**
     * Passes 2 to the view's inputCode, the same argument inputFaceOrderParcelCodeListener passes
     * to inputParcelCode.
     */
    private View.OnClickListener inputFetchCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().inputCode(2);
        }
    };

    /**
     * Used for phase 3070. It differs from inputFaceOrderParcelCodeListener only by passing 1
     * instead of 2 to inputParcelCode.
     */
    private View.OnClickListener inputPickUpParcelCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().inputParcelCode(1);
        }
    };

    /**
     * Used for phase 6000, on the delivery side, while the listener above serves the fetch side.
     */
    private View.OnClickListener inputFaceOrderParcelCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().inputParcelCode(2);
        }
    };

    private View.OnClickListener cityExpressFetchByTakeReceiptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().takeGoodsForCityExpress();
        }
    };

    private View.OnClickListener cityExpressStickFaceOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().stickFaceOrderForCityExpress();
        }
    };

    private View.OnClickListener jdAfterServiceTakePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().takeGoodsForJdAfterService();
        }
    };

    private View.OnClickListener jdAfterServiceCheckFetchTimeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().checkFetchTimeJdAfterService();
        }
    };

    private View.OnClickListener moonReplenishmentScanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().scanForMoonReplenishment();
        }
    };

    private View.OnClickListener moonReplenishmentTakeGoodsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().takeGoodsForMoonReplenishment();
        }
    };

    private View.OnClickListener takePhotoAfterBuyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().takePhotoAfterBuy();
        }
    };

    private View.OnClickListener inputCodeAfterBuy = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().inputCodeAfterBuy();
        }
    };

    private View.OnClickListener carloadLuggageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().carloadLuggage();
        }
    };

    private View.OnClickListener carloadTransferListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().carloadTransfer();
        }
    };

    /**
     * Used for phases 5000, 5010 and 5011. The order's needScan decides between scanning the
     * customer's code and typing it in, and the current order is passed to the view method either
     * way.
     */
    private View.OnClickListener inputReceivingCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (order.needScan()) {
                getView().goScanCustomerCode(order);
            } else {
                getView().goInputReceivingCode(order);
            }
        }
    };

    /**
     * Used for the finish phases. isYunShangOrder sends the order to the view's goForceFinish; any
     * other order goes to makeOrderFinish.
     */
    private View.OnClickListener makeFinishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (order.isYunShangOrder()) {
                getView().goForceFinish(order);
            } else {
                getView().makeOrderFinish(order);
            }
        }
    };

    private View.OnClickListener receivePaymentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().beforeTakeCollectMoneyPhoto();
        }
    };

    /**
     * Main action for phase 3020. A single request accepts the order and records the fetch, then
     * the order is refreshed.
     */
    private View.OnClickListener acceptAndFetchListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            iDadaApiV1.orderAcceptAndFetch(Transporter.get().getId(), order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            refreshOrder();
                        }
                    });
        }
    };

    /**
     * Attached instead of the phase listener when a guide has to be shown. The bind method
     * attaches it only after checking that order_process_info is not null, which is what lets this
     * call read getCurrent_action without a null check.
     */
    private View.OnClickListener goGuideUrlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().goGuideUrl(order.getOrder_guide_url(), order.getId(), order.getOrder_process_info().getCurrent_action());
        }
    };

    /**
     * The receiver phone goes to the view's makeCall with false; this presenter does not inspect
     * the number.
     */
    private View.OnClickListener contactReceiverListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getView().makeCall(order.getReceiver_phone(), false);
        }
    };

    /**
     * Configures the secondary button (operationTv), the main action row (operationRl) and its
     * label (actionTv) for the given phase. The phase argument, not the order, chooses the switch
     * case; order status and cancel state can override it. The view is expected to call this again
     * after each order refresh.
     */
    public void bindOperationByOrderProcessComponent(
            int phase, TextView operationTv, RelativeLayout operationRl, TextView actionTv) {
        // Resets red-packet visibility, button visibility and the blue background on every call,
        // so an orange background or a hidden button from an earlier phase does not carry over.
        getView().setRedPacketVisibly(false);
        operationTv.setVisibility(View.VISIBLE);
        operationRl.setBackgroundResource(R.drawable.selector_item_round_blue);

        // A cancel in progress wins over both status and phase. The row is made unclickable, but
        // its old listener is not removed here.
        if (order.getCancel_process() == 1) {
            operationTv.setVisibility(View.GONE);
            actionTv.setText(R.string.order_canceling);
            // In Android, setOnClickListener turns clickable back on, so a later bind that reaches
            // any other branch makes the row clickable again.
            operationRl.setClickable(false);
        } else {
            // The status check below comes before the phase switch, so for these statuses the
            // phase is ignored. The row gets goOnAcceptOrderListener directly, with no guide
            // check, and originOperation2ClickListener is not changed.
            int orderStatus = order.getOrder_status();
            // these statuses only offer to go on accepting orders
            if (orderStatus == 5
                    || orderStatus == 10
                    || orderStatus == 41) {
                operationTv.setText(R.string.view_my_mission);
                operationTv.setOnClickListener(viewMyMissionListener);
                actionTv.setText(R.string.go_on_accept_order);
                operationRl.setOnClickListener(goOnAcceptOrderListener);
            } else {
                // Each case sets the action text and stores the main listener in the field. The
                // row listener is attached only after the switch, so the status override and the
                // guide gate below can still change what a tap does.
                switch (phase) {
                    case 1000:
                        // 待接单
                        if (order.isHelpBuyOrder()) {
                            actionTv.setText(R.string.accept_order_help_buy);
                            operationRl.setBackgroundResource(R.drawable.selector_item_round_orange);
                        } else {
                            actionTv.setText(R.string.accept_order);
                        }
                        // Phase 1000 is the only case that changes the background, and the reset
                        // at the top of the method undoes that on the next bind.
                        originOperation2ClickListener = acceptListener;
                        operationTv.setVisibility(View.GONE);
                        getView().setRedPacketVisibly(order.isRedPacketOrder());
                        break;
                    // Only phase 1010 offers both choices at once: refuse on the secondary button
                    // and confirm on the main row.
                    case 1010:
                        operationTv.setText(R.string.refuse);
                        operationTv.setOnClickListener(refuseListener);
                        actionTv.setText(R.string.accept_order);
                        originOperation2ClickListener = acceptAssignOrderListener;
                        getView().setRedPacketVisibly(order.isRedPacketOrder());
                        break;
                    case 2000:
                        // 上门接货 到达取货门店
                        getView().checkNeedContact(iDadaApiV1, 1);
                        actionTv.setText(R.string.arrive_pick_up_point);
                        operationTv.setText(R.string.contact_supplier);
                        operationTv.setOnClickListener(callSupplerListener);
                        originOperation2ClickListener = checkStoreArrivedListener;
                        break;
                    // Same labels and listener as 2000, but without the contact check.
                    case 2001:
                    case 2010:
                        // 取货
                        operationTv.setText(R.string.contact_supplier);
                        operationTv.setOnClickListener(callSupplerListener);
                        actionTv.setText(R.string.arrive_pick_up_point);
                        originOperation2ClickListener = checkStoreArrivedListener;
                        break;

                    case 2020:
                        // 帮买物品
                        getView().checkNeedContact(iDadaApiV1, 2);
                        operationTv.setText(R.string.contact_client);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.arrive_at_the_point_of_purchase);
                        originOperation2ClickListener = checkPurchaseArrivedListener;
                        break;
                    case 2021:
                        operationTv.setText(R.string.contact_client);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.arrive_at_the_point_of_purchase);
                        originOperation2ClickListener = checkPurchaseArrivedListener;
                        break;

                    // In the fetch phases from here to 3400, most cases hide the secondary button
                    // and leave the step to the view. The exceptions keep the contact-supplier
                    // button.
                    case 3000:
                        // 到货拍照
                        actionTv.setText(R.string.fetch_by_take_receipt);
                        originOperation2ClickListener = fetchByTakeReceiptListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    // Six phases share one outcome: mark the order fetched on the server, with a
                    // contact-supplier button beside it.
                    case 3001:
                    case 3011:
                    case 3032:
                    case 3041:
                    case 3051:
                    case 3071:
                        actionTv.setText(R.string.make_fetch);
                        originOperation2ClickListener = makeFetchListener;
                        operationTv.setText(R.string.contact_supplier);
                        operationTv.setOnClickListener(callSupplerListener);
                        break;

                    case 3010:
                        // 扫码取货
                        actionTv.setText(R.string.fetch_by_scan);
                        originOperation2ClickListener = fetchByScanListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3020:
                        // 接单即取货
                        actionTv.setText(R.string.accept_and_fetch_order);
                        originOperation2ClickListener = acceptAndFetchListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    // Same main action as the group above, but with the secondary button hidden.
                    case 3021:
                    case 3060:
                        actionTv.setText(R.string.make_fetch);
                        originOperation2ClickListener = makeFetchListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3030:
                        // 扫码完成
                        actionTv.setText(R.string.fetch_by_scan);
                        originOperation2ClickListener = fetchByScanFaceOrderListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3040:
                        // 输入取件码
                        actionTv.setText(R.string.input_fetch_code);
                        originOperation2ClickListener = inputFetchCodeListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3050:
                        // 拍照取货
                        actionTv.setText(R.string.fetch_by_take_goods);
                        originOperation2ClickListener = fetchByTakePhotoListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3070:
                        // 扫码打包取件
                        actionTv.setText(R.string.fetch_by_take_goods);
                        originOperation2ClickListener = inputPickUpParcelCodeListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3080:
                        // 扫码完成
                        actionTv.setText(R.string.fetch_by_scan);
                        originOperation2ClickListener = fetchByContinueScanListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3090:
                        // 同城配送取件
                        actionTv.setText(R.string.fetch_by_city_express_package);
                        originOperation2ClickListener = cityExpressFetchByTakeReceiptListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3100:
                        // 京东售后拍照取货
                        actionTv.setText(R.string.fetch_by_take_goods);
                        originOperation2ClickListener = jdAfterServiceTakePhotoListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3200: // 拍照上传小票
                        actionTv.setText(R.string.take_photo_after_buy);
                        originOperation2ClickListener = takePhotoAfterBuyListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3300: // 扫描垫板
                        actionTv.setText(R.string.luggage_by_scan);
                        originOperation2ClickListener = carloadLuggageListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 3400:
                        actionTv.setText(R.string.fetch_by_take_goods);
                        originOperation2ClickListener = jdAfterServiceCheckFetchTimeListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    /****************** 所有需要用户电话的阶段 ********************/
                    case 5000:
                    // Shares the labels and listener of 5010 but makes no contact check.
                    case 5011:
                        // 需要输入验货码
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.input_receiving_code);
                        originOperation2ClickListener = inputReceivingCodeListener;
                        break;

                    case 5001:
                    case 5012:
                    case 5020:
                    case 5031:
                    case 5041:
                    case 5052:
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.order_finish);
                        originOperation2ClickListener = makeFinishListener;
                        break;

                    // Phases in this block keep a contact-receiver secondary button and differ
                    // only in the main step: enter a receiving code, finish, or collect payment.
                    case 5010:
                        getView().checkNeedContact(iDadaApiV1, 2);
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.input_receiving_code);
                        originOperation2ClickListener = inputReceivingCodeListener;
                        break;

                    case 5030:
                        getView().checkNeedContact(iDadaApiV1, 2);
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.order_finish);
                        originOperation2ClickListener = makeFinishListener;
                        break;

                    case 5040:
                    case 5051:
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.receive_payment);
                        originOperation2ClickListener = receivePaymentListener;
                        break;

                    case 5050:
                        getView().checkNeedContact(iDadaApiV1, 2);
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        actionTv.setText(R.string.receive_payment);
                        originOperation2ClickListener = receivePaymentListener;
                        break;

                    // Shows the same label as 5000 but uses the after-buy input flow instead of
                    // inputReceivingCodeListener, so needScan is not checked here.
                    case 5060: // 输入验货码
                        actionTv.setText(R.string.input_receiving_code);
                        originOperation2ClickListener = inputCodeAfterBuy;
                        operationTv.setText(R.string.contact_receiver);
                        operationTv.setOnClickListener(contactReceiverListener);
                        break;

                    case 6000:
                        actionTv.setText(R.string.arrive_destination_with_face_order);
                        originOperation2ClickListener = inputFaceOrderParcelCodeListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 6010:
                        // 快递面单
                        actionTv.setText(R.string.arrive_destination_with_face_order);
                        originOperation2ClickListener = cityExpressStickFaceOrderListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 6020: { // 提交转货通知
                        actionTv.setText(R.string.carload_transfer);
                        originOperation2ClickListener = carloadTransferListener;
                        operationTv.setVisibility(View.GONE);
                        break;
                    }

                    case 7000: // 月球-到达仓库
                        actionTv.setText(R.string.arrive_destination_with_scan_position);
                        originOperation2ClickListener = moonReplenishmentScanListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    case 8000:
                        actionTv.setText(R.string.take_for_replenishment);
                        originOperation2ClickListener = moonReplenishmentTakeGoodsListener;
                        operationTv.setVisibility(View.GONE);
                        break;

                    // Gives the same controls as the status override above, but still passes
                    // through the status and guide checks below.
                    case 999999:
                        operationTv.setText(R.string.view_my_mission);
                        operationTv.setOnClickListener(viewMyMissionListener);
                        actionTv.setText(R.string.go_on_accept_order);
                        originOperation2ClickListener = goOnAcceptOrderListener;
                        break;

                    // An unknown phase changes no text or listener, so the row gets whatever
                    // originOperation2ClickListener already held.
                    default:
                        break;
                }

                // Statuses 9 and 40 replace only the visible text and hide the secondary button.
                // The main listener chosen by the phase stays, so a tap still runs that phase's
                // action.
                if (orderStatus == 9 || orderStatus == 40) {
                    operationTv.setVisibility(View.GONE);
                    actionTv.setText(R.string.confirm_mark_deliver);
                }

                // Guide gate: with a non-empty guide URL, non-null process info, and a stored
                // preference saying the guide is due for this order id and current action, the row
                // opens the guide instead of the phase action.
                String order_guide_url = order.getOrder_guide_url();
                OrderProcessInfo orderProcessInfo = order.getOrder_process_info();
                // Example: phase 3010 with a guide URL and needShownGuide true attaches
                // goGuideUrlListener, so the tap opens the guide. A later bind where the
                // preference returns false attaches fetchByScanListener.
                if (orderProcessInfo != null
                        && !TextUtils.isEmpty(order_guide_url)
                        && SharedPreferencesHelper.getPackageNameInstance().needShownGuide(
                        order.getId(), orderProcessInfo.getCurrent_action())) {
                    // The phase listener stays in the field, so a later bind can fall back to it
                    // once the guide is no longer required.
                    operationRl.setOnClickListener(goGuideUrlListener);
                } else {
                    // this. refers to the presenter field here, not to any listener object.
                    operationRl.setOnClickListener(this.originOperation2ClickListener);
                }
            }
        }
    }

    /**
     * Uses the order passed in, not the field. Only status 4 leads to the commentAllowCheck call;
     * any other status does nothing.
     */
    public void checkNeedShowComment(Order order) {
        if (order.getOrder_status() == 4) {
            iDadaApiV1.commentAllowCheck(order.getId());
        }
    }

    /**
     * Reads the transporter id from AwsomeDaemonService rather than from Transporter, unlike the
     * other requests in this class.
     */
    public void getSelfieStatus(final Order order) {
        int transporterId = AwsomeDaemonService.getId();
        // An id of 0 counts as lost login data: a toast is shown and no request is sent.
        if (transporterId == 0) {
            Toasts.shortToast(R.string.login_information_loss_prompt);
        } else {

            iDadaApiV1.getSelfieStatus(transporterId, order.getId())
                    .compose(RxSchedulers.io_main(getView(), true))
                    .as(getView().bindAutoDisposable())
                    .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            // Parses the response content as a Double array and passes it to the
                            // view together with the order that was passed in.
                            getView().sendSelfiePhoto(body.getContentAs(Double[].class), order);

                        }
                    });
        }
    }

    /**
     * Fills the continue-scan cache for an order once, keyed by "jd_continue_scan" plus the order
     * id, so order 123 uses the key "jd_continue_scan123".
     */
    public void savePrePackage(Order order) {
        SharedPreferencesHelper packageNameInstance = SharedPreferencesHelper.getPackageNameInstance();
        // The cast assumes that whatever is stored under this key is a list of JDContinueScanItem,
        // as written below.
        List<JDContinueScanItem> jdContinueScanItemList = (List<JDContinueScanItem>) packageNameInstance.getObject("jd_continue_scan" + order.getId());
        // A cached list that is non-empty is left as it is, so progress saved under the key is not
        // overwritten. A missing or empty list is rebuilt.
        if (!ListUtil.isNotEmpty(jdContinueScanItemList)) {
            //预处理缓存数据
            List<CargoInfo> cargos = order.getGoods_list();
            if (ListUtil.isNotEmpty(cargos)) {
                List<JDContinueScanItem> JDContinueScanItems = new ArrayList<>();
                // Builds one item per goods entry, named after the cargo, with needScan set to
                // true and from set to 0. Three goods entries give three items.
                for (CargoInfo parcel : cargos) {
                    JDContinueScanItem jdScanItem = new JDContinueScanItem(parcel.getCargo_name(), true);
                    jdScanItem.setNeedScan(true);
                    jdScanItem.setFrom(0);
                    JDContinueScanItems.add(jdScanItem);
                }
                // Nothing is stored when the goods list is empty, so the next call tries again.
                packageNameInstance.putObject("jd_continue_scan" + order.getId(), JDContinueScanItems);
            }
        }
    }

    /**
     * Checks a fetch time on the server and always reports the result through
     * checkFetchTimeSuccess, with code 0 and an empty message on success.
     */
    public void checkFetchTime(long fetchTime) {
        iDadaApiV1.checkFetchTime(fetchTime)
                .compose(RxSchedulers.io_main(getView(), true))
                .as(getView().bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onFailure(com.lidroid.xutils.exception.BaseException ex) {
                        // Only this server error code is turned into a result with the server's
                        // message. Any other failure, or one with no response, gets
                        // ProgressSubscriber's default handling and the view is not called.
                        if (getResponse() != null && "2336001".equals(getResponse().getErrorCode())) {
                            getView().checkFetchTimeSuccess(2336001, getResponse().getErrorMsg());
                        } else {
                            super.onFailure(ex);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        // 0 with an empty message tells the view the check passed, so it can tell
                        // this call apart from the error-code call above.
                        getView().checkFetchTimeSuccess(0, "");
                    }

                });
    }
}
