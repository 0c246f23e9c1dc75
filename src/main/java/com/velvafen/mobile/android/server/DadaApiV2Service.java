/*
 * Turns the courier app's account actions (deposit top-up and refund, settlement and withdrawal,
 * bank and Alipay cards, task lists, debt repayment, promotion screens, invites) into REST calls
 * and hands the results back in three ways. Most void methods send through the callback client
 * restClientV2 and post an EventBus event, often tagged with an action number and a status (1 ok,
 * 2 refused, 3 network error). Other methods return the client's ResponseBody directly, or an
 * RxJava Flowable built by restClientV2_0New, by ApiFactory's DadaApiV1, or by answerOf wrapping a
 * callback request. The two clients and the bus are fixed at construction. The logged-in identity
 * is read from Transporter.get() or User.get() at each call. Some methods act on the UI
 * themselves: they show toasts and dialogs, finish activities and launch payment SDKs or web
 * views.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonView;
import com.velvafen.mobile.android.activity.arrears.ArrearsSpecView;
import com.velvafen.mobile.android.alipay.AlipayHandler;
import com.velvafen.mobile.android.event.AddAlipayEvent;
import com.velvafen.mobile.android.event.BankEvent;
import com.velvafen.mobile.android.event.CardEvent;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.android.event.DepositRechargeSuccessEvent;
import com.velvafen.mobile.android.event.EarningDetailEvent;
import com.velvafen.mobile.android.event.IdRefuseInfoEvent;
import com.velvafen.mobile.delivery.event.ImaxEvent;
import com.velvafen.mobile.android.event.OnDepositeNewEvent;
import com.velvafen.mobile.android.event.OnDepositeRefoundCommitEvent;
import com.velvafen.mobile.android.event.OnDepositeRefundStatusEvent;
import com.velvafen.mobile.android.event.OnGetDepositeChargeTypeEvent;
import com.velvafen.mobile.android.event.OnGetDepositeLevelEvent;
import com.velvafen.mobile.android.event.ReceiveCodeEvent;
import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.android.event.SettleEvent;
import com.velvafen.mobile.android.event.Show2ConfirmRuleEvent;
import com.velvafen.mobile.android.event.ShowPushImaxEvent;
import com.velvafen.mobile.android.event.TaskListEvent;
import com.velvafen.mobile.android.http.CommonEventDadaRestCallback;
import com.velvafen.mobile.android.http.ErrorCodeHandler;
import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV2_0New;
import com.velvafen.mobile.android.pojo.AmountPay;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.android.pojo.DebtRepayCreateInfo;
import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;
import com.velvafen.mobile.android.pojo.Imax;
import com.velvafen.mobile.android.pojo.PushImaxInfo;
import com.velvafen.mobile.android.pojo.Show2ConfirInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.delivery.pojo.WXPay;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.task.Download2ConfirmResAsynTask;
import com.velvafen.mobile.android.utils.DadaPrefsUtil;
import com.velvafen.mobile.android.wxapi.WXApi;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import app.util3.StringUtils;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Flowable;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.basic.module.pojo.network.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class DadaApiV2Service implements IDadaApiV2 {
    private static final String TAG = "DadaApiV2Service";
    /**
     * Callback-style client behind nearly every request here; its calls report through a
     * ResponseCallback and not through a return value.
     */
    private RestClientV2_0 restClientV2;
    /**
     * Client that returns Flowables; only getOrderPreferenceInfo and prefsUpdate use it.
     */
    private RestClientV2_0New restClientV2_0New;
    /**
     * Bus on which every event result of this class is posted; subscribers tell replies apart by
     * event class, action number and status.
     */
    EventBus eventBus;

    /**
     * All three collaborators are stored as given and never replaced, so every request of this
     * instance goes through the same clients and bus.
     */
    public DadaApiV2Service(RestClientV2_0 restClientV2, RestClientV2_0New restClientV2_0New, EventBus eventBus) {
        this.restClientV2 = restClientV2;
        this.restClientV2_0New = restClientV2_0New;
        this.eventBus = eventBus;
    }

    @Override
    public void depositToBalance(final Activity activity, String amount) {
        // The user id comes from Transporter, while rechargeDeposit takes it from User.get().
        Map<String, Object> params = new HashMap<>();
        params.put("userId", Transporter.get().getId());
        // Double.parseDouble throws on a non-numeric amount (NumberFormatException) or a null one
        // (NullPointerException) before any request is sent.
        params.put("amount", Double.parseDouble(amount));
        restClientV2.depositToBalance(params, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                // The server's own content text is shown when present, otherwise a fixed fallback
                // message; the calling screen is closed only after an ok reply.
                if (t != null) {
                    Toasts.longToast(!TextUtils.isEmpty(t.getContent()) ? t.getContent() : "押金转余额成功");
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
            }
        });
    }

    @Override
    public void rechargeDeposit(final Activity activity, final AlipayHandler handler, final String amount, final String
            chargeType) {
        // The amount is parsed before the request, so bad input throws here and never reaches
        // onOk's catch block.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", User.get().getUserid());
        params.put("amount", Double.parseDouble(amount));
        params.put("chargeType", chargeType);
        restClientV2.rechargeDeposit(params, new ResponseCallback(activity, true) {
            @Override
            public void onOk(ResponseBody t) {
                // Every branch runs inside one try block, so a missing payload (for example a null
                // WXPay making req.appId throw) is logged and dropped with no toast or event.
                try {
                    // The chargeType string picks how the server's answer is used: ALIPAY hands
                    // the content to the Alipay SDK, WXPAY to the WeChat SDK, JDCASHIER opens a
                    // web page, and any other value counts as already paid.
                    if ("ALIPAY".equals(chargeType)) {
                        com.velvafen.mobile.android.alipay.Alipay.pay(
                                activity,
                                handler,
                                com.velvafen.mobile.android.alipay.AlipayUtil.generatePayInfo(t
                                        .getContentAsObject()));
                    } else if ("WXPAY".equals(chargeType)) {
                        // The seven PayReq fields are copied one to one from the server's WXPay
                        // object; WXApi.sendReq then starts the WeChat payment outside this class.
                        WXPay wxPay = t.getContentAs(WXPay.class);
                        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                        req.appId = wxPay.getAppid();
                        req.partnerId = wxPay.getPartnerid();
                        req.prepayId = wxPay.getPrepayid();
                        req.packageValue = wxPay.getPackageValue();
                        req.nonceStr = wxPay.getNoncestr();
                        req.timeStamp = wxPay.getTimestamp();
                        req.sign = wxPay.getSign();
                        WXApi.sendReq(req);
                    } else if ("JDCASHIER".equals(chargeType)) {
                        // The cashier page address is the "result" field; when it is missing,
                        // optString gives "" and the warning toast runs in place of the web view.
                        String rechargeUrl = t.getContentAsObject().optString("result", "");
                        if (StringUtils.isEmpty(rechargeUrl)) {
                            Toasts.shortToastWarn("请求失败，请重试！");
                        } else {
                            activity.startActivity(ActivityWebView.createIntent(activity, rechargeUrl));
                        }
                    } else {
                        // Only in this branch does the reply count as a finished top-up: the toast
                        // shows only for the BALANCE type, but DepositRechargeSuccessEvent carries
                        // the original amount string for any type.
                        AmountPay amountPay = t.getContentAs(AmountPay.class);
                        if (amountPay != null && "BALANCE".equals(amountPay.dadaDepositChargeType)) {
                            Toasts.longToast("充值成功");
                        }
                        eventBus.post(new DepositRechargeSuccessEvent(amount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DevUtil.e("DadaApiV2Service", e);
                }
            }

        });
    }

    @Override
    public void getDepositeDetailNew() {
        // With no login nothing is sent and no event is posted, so subscribers get no reply at
        // all.
        if (Transporter.isLogin())
            restClientV2.getDepositDetail(Transporter.get().getId(), new ResponseCallback() {
                @Override
                public void onOk(ResponseBody t) {
                    eventBus.post(new OnDepositeNewEvent(true, t));
                }

                @Override
                protected void onError(RetrofitError error) {
                    super.onError(error);
                    eventBus.post(new OnDepositeNewEvent(false, null));
                }

                @Override
                public void onFailed(ResponseBody errorBody) {
                    // Error code 8213 skips the base failure handling, yet the failure event is
                    // still posted with the body so subscribers can react to that code themselves.
                    if (!errorBody.getErrorCode().equals("8213"))
                        super.onFailed(errorBody);
                    eventBus.post(new OnDepositeNewEvent(false, errorBody));
                }
            });
    }

    @Override
    public void getDepositeLevels() {

        // Like getDepositeDetailNew, a logged-out call returns silently with no event.
        if (Transporter.isLogin()) {

            // Every outcome posts OnGetDepositeLevelEvent: true with the body on success, false
            // with the body on refusal, false with null on a network error.
            restClientV2.getDepositChargeInfo(Transporter.get().getId(),

                    new ResponseCallback() {
                        @Override
                        public void onOk(ResponseBody t) {
                            eventBus.post(new OnGetDepositeLevelEvent(true, t));
                        }

                        @Override
                        public void onFailed(ResponseBody errorBody) {
                            super.onFailed(errorBody);
                            eventBus.post(new OnGetDepositeLevelEvent(false, errorBody));
                        }

                        @Override
                        protected void onError(RetrofitError error) {
                            super.onError(error);
                            eventBus.post(new OnGetDepositeLevelEvent(false, null));
                        }

                    });

        }
    }

    @Override
    public void getDepositeChargePayType(long id) {

        if (Transporter.isLogin()) {

            // The id argument is sent together with the transporter id; results use
            // OnGetDepositeChargeTypeEvent with the same true/false and body/null split as
            // getDepositeLevels.
            restClientV2.getDepositChargeType(Transporter.get().getId(), id,

                    new ResponseCallback() {
                        @Override
                        public void onOk(ResponseBody t) {
                            eventBus.post(new OnGetDepositeChargeTypeEvent(true, t));
                        }

                        @Override
                        public void onFailed(ResponseBody errorBody) {
                            super.onFailed(errorBody);
                            eventBus.post(new OnGetDepositeChargeTypeEvent(false, errorBody));
                        }

                        @Override
                        protected void onError(RetrofitError error) {
                            super.onError(error);
                            eventBus.post(new OnGetDepositeChargeTypeEvent(false, null));
                        }
                    });

        }

    }

    @Override
    public void doCharge(Map<String, Object> params) {

        // The caller builds params in full; no login check is made here.
        restClientV2.depositeChargeCreate(params

                , new ResponseCallback() {

                    @Override
                    public void onOk(ResponseBody t) {
                        // The trailing 2 marks the event as a charge creation, so subscribers of
                        // OnGetDepositeChargeTypeEvent can tell it from the pay-type lookup, which
                        // posts without it.
                        eventBus.post(new OnGetDepositeChargeTypeEvent(true, t, 2));
                    }

                    @Override
                    public void onFailed(ResponseBody errorBody) {
                        super.onFailed(errorBody);
                        eventBus.post(new OnGetDepositeChargeTypeEvent(false, errorBody, 2));
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        eventBus.post(new OnGetDepositeChargeTypeEvent(false, null, 2));
                    }
                });

    }

    @Override
    public void doDepositeRefund(Map<String, Object> params) {
        // Posts OnDepositeNewEvent like getDepositeDetailNew, but with a third argument true
        // marking it as a refund request.
        restClientV2.depositRefundCreate(params

                , new ResponseCallback() {

                    @Override
                    public void onOk(ResponseBody t) {
                        eventBus.post(new OnDepositeNewEvent(true, t, true));
                    }

                    @Override
                    public void onFailed(ResponseBody errorBody) {
                        // Code 8213 is kept out of base handling here too, so it still reaches
                        // subscribers through the event.
                        if (!errorBody.getErrorCode().equals("8213"))
                            super.onFailed(errorBody);
                        eventBus.post(new OnDepositeNewEvent(false, errorBody, true));
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        // The event is posted before the base error handling runs, the reverse of
                        // most callbacks in this class.
                        eventBus.post(new OnDepositeNewEvent(false, null, true));
                        super.onError(error);
                    }
                });
    }

    @Override
    public void doDepositeRefundCommit(Map<String, Object> params) {
        // On refusal the event goes out before super.onFailed; success and network error follow
        // the usual true/false pattern.
        restClientV2.depositRefundCommit(params

                , new ResponseCallback() {

                    @Override
                    public void onOk(ResponseBody t) {
                        eventBus.post(new OnDepositeRefoundCommitEvent(true, t));
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        eventBus.post(new OnDepositeRefoundCommitEvent(false, null));
                    }

                    @Override
                    public void onFailed(ResponseBody errorBody) {
                        eventBus.post(new OnDepositeRefoundCommitEvent(false, errorBody));
                        super.onFailed(errorBody);
                    }

                });
    }

    @Override
    public void getDepositeRefundStatus() {

        // No login check: Transporter.get() must return a transporter here.
        restClientV2.getDepositRefundStatus(

                Transporter.get().getId(), new ResponseCallback() {

                    @Override
                    public void onOk(ResponseBody t) {
                        eventBus.post(new OnDepositeRefundStatusEvent(true, t));

                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        eventBus.post(new OnDepositeRefundStatusEvent(false, null));
                    }

                    // Overrides the base onFailed even without the annotation, since it calls
                    // super.onFailed.
                    public void onFailed(ResponseBody errorBody) {
                        super.onFailed(errorBody);
                        eventBus.post(new OnDepositeRefundStatusEvent(false, errorBody));
                    }
                });
    }

    @Override
    public void sendVoiceSMSCode(final String phone, int taskId, int eventType) {

        // The event type passed in stays on the event, so the screen that asked for the code can
        // recognise its own reply.
        final SMSCodeEvent event = new SMSCodeEvent();
        event.setEventType(eventType);
        sendVoiceSms(phone, taskId, event);
    }

    @Override
    public void addAlipay(int userId, String accountNo) {
        // Only an ok reply posts the event (status 1 with the body); a refusal or network error is
        // left to the base callback and no event is posted.
        final AddAlipayEvent event = new AddAlipayEvent();
        restClientV2.addAlipay(ChainMap.create("userId", userId).put("accountNo", accountNo).map()
                , new ResponseCallback(
                ) {
                    @Override
                    public void onOk(ResponseBody t) {
                        event.setStatus(1);
                        event.setBody(t);
                        eventBus.post(event);
                    }
                });
    }

    @Override
    public void addBankCard(int userId, String bankId, String provinceName, String cityName,
                            String branchName, String accountNo) {
        // Bank requests share BankEvent(1) and are told apart by action: 1 for adding a card, 2
        // for a branch lookup (subBranch).
        restClientV2.addBankCard(ChainMap.create("userId", userId).put("bankId", bankId).put
                ("provinceName", provinceName).put("cityName", cityName).put("branchName",
                branchName).put("accountNo", accountNo).map(), new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                BankEvent event = new BankEvent(1);
                event.setAction(1);
                event.setBody(t);
                eventBus.post(event);
            }
        });
    }

    @Override
    public void subBranch(int bankId, int provinceId, int cityId, int cityVerify, String
            branchNmae) {
        // Like addBankCard, only success posts an event; its action is 2.
        restClientV2.subBranch(bankId, provinceId, cityId, cityVerify, branchNmae, new
                ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody t) {
                        BankEvent event = new BankEvent(1);
                        event.setAction(2);
                        event.setBody(t);
                        eventBus.post(event);
                    }
                });
    }

    @Override
    public ResponseBody banks(int provinceId) {
        // Returns the client's answer directly, with no callback or event.
        return restClientV2.banks(provinceId);
    }

    @Override
    public ResponseBody bankCitys(int provinceId) {
        return restClientV2.bankCitys(provinceId);
    }

    @Override
    public ResponseBody uploadReceiptUrl(long orderId, List<String> uploadedPaths) {
        // Sent under "orderid" and "receiptUrls" with the paths as an Object array; a null list
        // throws at toArray. uploadReceiptPhotos sends the same data under different keys.
        return restClientV2.uploadReceiptUrl(ChainMap.create("orderid", orderId).put
                ("receiptUrls", uploadedPaths.toArray()).map());
    }

    @Override
    public void settlementDetail(Activity activity, int userId, long orderId) {
        // SettleEvent is shared by three requests, told apart by action: 1 detail, 2 commit
        // (commitSettlement), 3 history (settlementhistory).
        final SettleEvent event = new SettleEvent();
        event.setAction(1);
        restClientV2.settlementDetail(userId, orderId, new ResponseCallback(activity, "正在生成结算明细...") {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                event.setBody(t);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                // Only code 4015 becomes an event (status 2, no body) and it skips the base
                // handling; any other refusal goes to the base callback alone and posts nothing.
                if (errorBody.getErrorCode().equals("4015")) {
                    event.setStatus(2);
                    eventBus.post(event);
                } else {
                    super.onFailed(errorBody);
                }
            }
        });
    }

    @Override
    public void commitSettlement(Activity activity, int userId, long settleOrderId, String
            amount, final int operateType, final int payCardId) {
        // Action 2 marks a withdrawal commit; the event is held until the user dismisses the
        // result dialog.
        final SettleEvent event = new SettleEvent();
        event.setAction(2);
        restClientV2.commitSettlement(ChainMap.create("userId", userId).put("settleOrderId",
                settleOrderId).put("amount", amount).put("operateType", operateType).put
                ("payCardId", payCardId).map(), new ResponseCallback(activity, "正在提交申请...") {

            @Override
            public void onOk(ResponseBody t) {
                // Shows the server's content in an alert whose single button is R.string.sure; the
                // event with status 1 is posted only when that button (item 0) is tapped.
                new MultiDialogView("commitSettlementOk", null,
                        t.getContent(), null, null, new String[]{getActivity()
                        .getString(R.string
                                .sure)},
                        getActivity(), MultiDialogView.Style.Alert, 4, new DialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(Object dialog, int item) {
                        if (item == 0) {
                            event.setStatus(1);
                            eventBus.post(event);
                        }
                    }
                }).setCancelable(true).show();
            }


            @Override
            public void onFailed(ResponseBody errorBody) {
                // A refusal is shown with the server's error message instead of the base handling;
                // tapping the button posts status 2 without a body.
                new MultiDialogView("commitSettlementFailed", null,
                        errorBody.getErrorMsg(), null, null, new String[]{getActivity()
                        .getString(R
                                .string.sure)},
                        getActivity(), MultiDialogView.Style.Alert, 5,
                        new DialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(Object dialog, int item) {
                                if (item == 0) {
                                    event.setStatus(2);
                                    eventBus.post(event);
                                }
                            }
                        }).setCancelable(true).show();
            }
        });
    }

    @Override
    public void getAllCardInformation(int userId) {
        // CardEvent actions: 1 list cards, 2 set default (setDefultCard), 3 delete (deleteCard);
        // each posts status 1 with the body or status 2 on refusal.
        final CardEvent event = new CardEvent();
        event.setAction(1);
        restClientV2.getAllCardInformation(userId, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                event.setBody(t);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
                // The failure event carries no body, unlike setDefultCard's failure.
                event.setStatus(2);
                eventBus.post(event);
            }
        });
    }

    @Override
    public void setDefultCard(int userId, int payCardId, int isDefault) {
        final CardEvent event = new CardEvent();
        event.setAction(2);
        // isDefault is sent as given; the reply body is attached on both success and refusal.
        restClientV2.setDefultCard(ChainMap.create("userId", userId).put("payCardId", payCardId)
                .put("isDefault", isDefault).map(), new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                event.setBody(t);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
                event.setStatus(2);
                event.setBody(errorBody);
                eventBus.post(event);
            }
        });
    }

    @Override
    public void deleteCard(int userId, int payCardId) {
        final CardEvent event = new CardEvent();
        event.setAction(3);
        // The user id in the request is taken from Transporter.get().
        restClientV2.deleteCard(ChainMap.create("userId", Transporter.get().getId()).put
                ("payCardId", payCardId).map(), new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                event.setBody(t);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
                event.setStatus(2);
                eventBus.post(event);
            }
        });
    }

    @Override
    public void settlementhistory(int userId, int page, int rows, Activity activity, boolean
            manual) {
        // Action 3 marks the history page; all three outcomes post: 1 with body, 2 with the error
        // body, 3 on a network error.
        final SettleEvent event = new SettleEvent();
        event.setAction(3);
        restClientV2.settlementhistory(userId, page, rows, new ResponseCallback(activity,
                manual) {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                event.setBody(t);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
                event.setStatus(2);
                event.setBody(errorBody);
                eventBus.post(event);
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                event.setStatus(3);
                eventBus.post(event);
            }
        });
    }

    @Override
    public ResponseBody syncAllCardInformation(int userId) {
        // Synchronous counterpart of getAllCardInformation: the same request, but the body is
        // returned directly and no event is posted.
        return restClientV2.getAllCardInformation(userId);
    }

    @Override
    public ResponseBody createSettlement(int userId, int payCardIndex) {
        // The payCardIndex argument is sent under the key payCardId.
        return restClientV2.creatSettlement(ChainMap.create("userId", userId).put("payCardId",
                payCardIndex).map());
    }

    @Override
    public void taskList(int userId, String type, int page, int rows,
                         Activity activity, boolean showLoading, int loadingResId, String msg) {

        // The event is stamped with the order status type and the send time before the request
        // goes out, so each reply says which list it answers and when that list was asked for.
        final TaskListEvent event = new TaskListEvent();
        event.setOrderStatus(type);
        event.setRequestTime(System.currentTimeMillis());
        restClientV2.taskList(userId, type, page, rows, new ResponseCallback(activity, showLoading,
                loadingResId, msg) {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                event.setBody(t);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                // Instead of the base handling, the event is posted first and ErrorCodeHandler
                // then handles the error code against the callback's activity.
                event.setBody(errorBody);
                event.setStatus(2);
                eventBus.post(event);
                ErrorCodeHandler.handleErrorCode(errorBody, getActivity());

            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                // A network error posts status 3 with no body, after the base error handling.
                event.setStatus(3);
                eventBus.post(event);
            }
        });

    }

    @Override
    public void reSendRecieveCode(long orderId, int createIfNotExist, Activity activity,
                                  boolean showLoading) {
        // The showLoading argument is not passed on; the callback is always built with true.
        restClientV2.reSendRecieveCode(ChainMap.create("order_id", orderId).put
                        ("create_if_not_exist", createIfNotExist).map(),
                new ResponseCallback(activity, true) {
                    @Override
                    public void onOk(ResponseBody t) {
                        // Only success is reported: ReceiveCodeEvent with status 1 and action 1.
                        ReceiveCodeEvent event = new ReceiveCodeEvent();
                        event.setStatus(1);
                        event.setAction(1);
                        event.setBody(t);
                        eventBus.post(event);
                    }
                });
    }

    @Override
    public void orderEarningDetail(long orderId, int type, Activity context,
                                   boolean showLoading) {
        restClientV2.orderEarningDetail(orderId, type, new ResponseCallback(context,
                showLoading) {
            @Override
            public void onOk(ResponseBody t) {
                // Only success is reported; refusals and errors stay with the base callback.
                EarningDetailEvent detailEvent = new EarningDetailEvent();
                detailEvent.setStatus(1);
                detailEvent.setBody(t);
                eventBus.post(detailEvent);
            }
        });
    }

    /**
     * Asks which confirmation resource applies to one order and posts it as Show2ConfirmRuleEvent;
     * with no transporter nothing is sent.
     */
    public void show2Confirmation(long orderId) {
        if (Transporter.get() == null)
            return;
        int tranporterId = Transporter.get().getId();
        // The locally stored last_confire_version is sent (0 when none is stored), so the server
        // sees the version the app already has.
        int version = SharedPreferencesHelper.getDefaultInstance().getInteger("last_confire_version", 0);
        final String srcOrderId = orderId + "";
        restClientV2.show2Confirmation(tranporterId, srcOrderId, version,
                new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody t) {
                        if (t != null) {
                            // The reply is keyed by the order id as a string: for orderId 123 the
                            // resource id is read from the content child "123", and an empty one
                            // posts nothing.
                            String resId = t.getContentChildAsString(srcOrderId);
                            if (!TextUtils.isEmpty(resId)) {
                                eventBus.post(new Show2ConfirmRuleEvent(srcOrderId, resId));
                            }
                        }
                    }
                });
    }

    @Override
    public void show2Confirmation(Activity activity, Order order, ResponseCallback callback) {
        // Returns without calling the callback when there is no transporter or no order, so a
        // caller waiting on the callback gets no answer.
        if (Transporter.get() == null || order == null)
            return;
        int tranporterId = Transporter.get().getId();
        int version = SharedPreferencesHelper.getDefaultInstance().getInteger("last_confire_version", 0);
        String srcOrderId = order.getId() + "";
        // Same request as show2Confirmation(long), but the caller's callback receives the raw
        // reply.
        restClientV2.show2Confirmation(tranporterId, srcOrderId, version, callback);
    }

    @Override
    public void update2Confirmation() {
        if (Transporter.get() == null)
            return;
        int tranporterId = Transporter.get().getId();
        // Sends the stored version so the server can say whether newer confirmation resources
        // exist.
        int version = SharedPreferencesHelper.getDefaultInstance().getInteger("last_confire_version", 0);
        restClientV2.update2Confirmation(tranporterId, version, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                if (t == null) {
                    return;
                }
                Show2ConfirInfo show2ConfirInfo = t.getContentAs(Show2ConfirInfo.class);
                // The download task starts only when the reply asks for an update and gives a
                // non-empty resource URL; any other reply does nothing.
                if (show2ConfirInfo == null || !show2ConfirInfo.isNeedUpdata() ||
                        TextUtils.isEmpty(show2ConfirInfo.getResource_url()))
                    return;
                new Download2ConfirmResAsynTask(show2ConfirInfo).exec();
            }
        });
    }

    @Override
    public ResponseBody updateIdentity(Map<String, Object> map) {
        // Returns the identity update answer directly; map is sent as given.
        return restClientV2.updateIdentity(map);
    }

    @Override
    public void identityRefuseInfo(int transporterId) {
        // CommonEventDadaRestCallback wraps IdRefuseInfoEvent; only refusal is changed here, to
        // post status 2 with the body and then pass it to ErrorCodeHandler.
        restClientV2.identityRefuseInfo(transporterId, new CommonEventDadaRestCallback(new IdRefuseInfoEvent(),
                eventBus) {
            public void onFailed(ResponseBody errorBody) {
                this.event.setBody(errorBody);
                this.event.setStatus(2);
                eventBus.post(this.event);
                ErrorCodeHandler.handleErrorCode(errorBody, getActivity());
            }
        });
    }

    @Override
    public void getJDOrder(int transporterId, String jdOrderNo, ResponseCallback responseCallback) {
        // Pure pass-through: the caller's callback receives the reply.
        restClientV2.getJDOrder(transporterId, jdOrderNo, responseCallback);
    }


    @Override
    public void debtRepayCreate(final Activity activity) {
        // Every debt request needs a logged-in transporter and returns silently otherwise.
        Transporter transporter = Transporter.get();
        if (transporter == null)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("transporter_id", transporter.getId());
        restClientV2.debtRepayCreate(params, new ResponseCallback() {
            public void onOk(ResponseBody t) {
                if (t != null) {
                    DebtRepayCreateInfo repayCreateInfo = t.getContentAs(DebtRepayCreateInfo.class);
                    // On success the charge page from the reply opens in a web view, passing -2L;
                    // nothing happens if the body cannot be read or the activity is null.
                    if (repayCreateInfo != null && activity != null) {
                        activity.startActivity(ActivityWebView.createIntent(activity, repayCreateInfo.getCharge_uri(),
                                -2L));
                    }
                }
            }
        });
    }

    @Override
    public void debtRepayCommit(final Activity activity) {
        Transporter transporter = Transporter.get();
        if (transporter == null)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("transporter_id", transporter.getId());
        restClientV2.debtRepayCommit(params, new ResponseCallback() {
            public void onOk(ResponseBody t) {
                if (t != null) {
                    // After a successful commit the success event is posted and the screen is
                    // closed.
                    eventBus.post(new DebtRepayCommitSuccessEvent());
                    if (activity != null)
                        activity.finish();
                }
            }

            public void onFailed(ResponseBody errorBody) {
                // A refusal also closes the screen after the base handling; a network error is not
                // overridden, so the screen stays open.
                super.onFailed(errorBody);
                if (activity != null)
                    activity.finish();
            }
        });
    }

    @Override
    public void deptInfo(final ArrearsReasonView view) {
        Transporter transporter = Transporter.get();
        if (transporter == null)
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("transporter_id", transporter.getId());
        // Only the transporter id is sent; a readable DebtListInfo goes straight to the view with
        // no event.
        restClientV2.debtInfo(transporter.getId(), new ResponseCallback() {
            public void onOk(ResponseBody t) {
                if (t != null) {
                    DebtListInfo debtListInfo = t.getContentAs(DebtListInfo.class);
                    if (debtListInfo != null)
                        view.initDeptList(debtListInfo);
                }
            }
        });
    }


    @Override
    public void deptDetail(final ArrearsSpecView view, int debtId) {
        Transporter transporter = Transporter.get();
        if (transporter == null)
            return;
        // Sends the transporter id and debtId; a readable DeptDetailInfo fills the given view.
        restClientV2.deptDetail(transporter.getId(), debtId, new ResponseCallback() {
            public void onOk(ResponseBody t) {
                if (t != null) {
                    DeptDetailInfo deptDetailInfo = t.getContentAs(DeptDetailInfo.class);
                    if (deptDetailInfo != null)
                        view.initDeptDetail(deptDetailInfo);
                }
            }
        });
    }

    @Override
    public Flowable<ResponseBody> getOrderPreferenceInfo(int transporterId) {
        // The Flowable is returned as the new client builds it; this method adds no handling.
        return restClientV2_0New.prefsInfo(transporterId);
    }

    /** The envelope itself goes to the subscriber (parameter names guessed after prefsInfo). */
    @Override
    public com.velvafen.mobile.android.rxserver.ObservableWrapper<ResponseBody> prefsUpdate(int transporterId, int prefId, int trafficId, int isMonitorOrder) {
        // The update map is sent through the new client and wrapped as an ObservableWrapper typed
        // to ResponseBody.
        return new com.velvafen.mobile.android.rxserver.ObservableWrapper<ResponseBody>(restClientV2_0New.prefsUpdate(
                ChainMap.create("transporter_id", (Object) transporterId).put("pref_id", prefId).put("traffic_id", trafficId)
                        .put("is_monitor_order", isMonitorOrder).map()), ResponseBody.class);
    }

    @Override
    public void getPromoteImax(long orderId, int channel, Integer adImaxId) {
        // Each outcome posts one event: a showable Imax gives ShowPushImaxEvent of type NOMAL; an
        // ok reply with no screen URL, a refusal or a network error gives ImaxEvent(0).
        restClientV2.getPromoteImax(orderId, channel, adImaxId, new ResponseCallback() {
            public void onOk(ResponseBody t) {
                if (t != null) {
                    Imax imax = t.getContentAs(Imax.class);
                    if (imax != null && !TextUtils.isEmpty(imax.getScreen_url())) {
                        // The show time is stored only when a screen will be shown, so later time
                        // checks (such as isShowPushImaxTime) count from the last real display.
                        DadaPrefsUtil.setShowImaxTime(System.currentTimeMillis());
                        eventBus.post(new ShowPushImaxEvent(imax, ShowPushImaxEvent.Type.NOMAL));
                        return;
                    }
                }
                eventBus.post(new ImaxEvent(0));
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                eventBus.post(new ImaxEvent(0));
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
                eventBus.post(new ImaxEvent(0));
            }
        });
    }

    @Override
    public void getPushPromoteImax(String imax_info) {
        // An empty payload, a time check that says no, an unreadable PushImaxInfo or a daemon
        // order id of 0 each end the call with nothing sent.
        if (TextUtils.isEmpty(imax_info))
            return;
        boolean isShowPushImax = DadaPrefsUtil.isShowPushImaxTime();
        if (isShowPushImax) {
            PushImaxInfo pushImaxInfo = JsonSerializer.fromJson(imax_info, PushImaxInfo.class);
            int orderId = AwsomeDaemonService.getId();
            if (pushImaxInfo == null || orderId == 0)
                return;
            // Uses the fixed channel 2000 and the pushed promotion id; unlike getPromoteImax it
            // does not store a show time.
            restClientV2.getPromoteImax(orderId, 2000, pushImaxInfo.pushImaxId, new ResponseCallback() {
                public void onOk(ResponseBody t) {
                    if (t != null) {
                        Imax imaxInfo = t.getContentAs(Imax.class);
                        if (imaxInfo != null && !TextUtils.isEmpty(imaxInfo.getScreen_url()))
                            eventBus.post(new ShowPushImaxEvent(imaxInfo, ShowPushImaxEvent.Type.PUSH));
                    }
                }

                // Both failure paths are empty on purpose, so a failed push lookup skips the base
                // handling and posts no event.
                @Override
                protected void onError(RetrofitError error) {

                }

                @Override
                public void onFailed(ResponseBody errorBody) {

                }
            });
        }
    }

    /**
     * Shared by sendVoiceSMSCode: the phone is put on the event before sending, and status 1 or 2
     * is set on the same event.
     */
    private void sendVoiceSms(final String phone, int taskId, final SMSCodeEvent event) {
        event.setPhone(phone);
        restClientV2.sendVoiceSMSCode(phone, taskId, new ResponseCallback() {
            @Override
            public void onOk(ResponseBody t) {
                event.setStatus(1);
                eventBus.post(event);
            }

            @Override
            protected void onError(RetrofitError error) {
                super.onError(error);
                event.setStatus(2);
                eventBus.post(event);
            }

            @Override
            public void onFailed(ResponseBody errorBody) {
                super.onFailed(errorBody);
                event.setStatus(2);
                eventBus.post(event);
            }
        });
    }

    /** These calls go through the older Retrofit API that ApiFactory creates on the same host. */
    private ApiFactory.DadaApiV1 api() {
        // Looks up the API on every call instead of keeping it, so each request uses whatever
        // ApiFactory holds at that moment.
        return ApiFactory.getInstance().getDadaApiV1();
    }

    @Override
    public Flowable<ResponseBody> userDetail(int transporterId) {
        return api().userDetail(ChainMap.create("userid", transporterId).map());
    }

    @Override
    public Flowable<ResponseBody> uploadReceiptPhotos(long orderId, List<String> urls) {
        // Same data as uploadReceiptUrl but under "order_id" and "receipt_uris", with the list
        // itself rather than an array.
        return api().uploadReceiptUrl(ChainMap.create("order_id", orderId).put("receipt_uris", urls).map());
    }

    @Override
    public Flowable<ResponseBody> uploadPurchasePhotos(long orderId, List<String> urls) {
        return api().uploadPurchasePhotos(ChainMap.create("orderId", orderId).put("photos", urls).map());
    }

    @Override
    public Flowable<ResponseBody> confirmFetchByPhotos(long orderId, List<String> urls) {
        // Sends the same request with the same keys as uploadOrderImages.
        return api().uploadPickupPhotos(ChainMap.create("orderId", orderId).put("photos", urls).map());
    }

    @Override
    public Flowable<ResponseBody> uploadOrderImages(long orderId, List<String> urls) {
        return api().uploadPickupPhotos(ChainMap.create("orderId", orderId).put("photos", urls).map());
    }

    @Override
    public Flowable<ResponseBody> getBankInfo(int userId) {
        return api().getBankInfo(userId);
    }

    @Override
    public Flowable<ApiResponse<String>> getSettlementDetail(int userId, long settleOrderId) {
        // The reply is typed ApiResponse<String>, unlike the ResponseBody streams around it.
        return api().getSettlementDetail(userId, settleOrderId);
    }

    @Override
    public Flowable<ResponseBody> applyWithdraw(int userId, long settleOrderId, String amount, int operateType, int payCardId) {
        // The keys commitSettlement sends.
        return api().commitSettlement(ChainMap.create("userId", userId).put("settleOrderId", settleOrderId)
                .put("amount", amount).put("operateType", operateType).put("payCardId", payCardId).map());
    }

    @Override
    public Flowable<ResponseBody> payDeduct(int transporterId) {
        return api().payDeduct(ChainMap.create("transporter_id", transporterId).map());
    }

    @Override
    public Flowable<ResponseBody> depositToBalance(String amount) {
        // The keys of depositToBalance(Activity, String); the amount is sent as a number.
        return api().depositToBalance(ChainMap.create("userId", Transporter.get().getId())
                .put("amount", Double.parseDouble(amount)).map());
    }

    @Override
    public Flowable<ResponseBody> sendVerifyCode(String phone, int type) {
        return api().sendSMSCode(ChainMap.create("phone", phone).put("type", type).map());
    }

    @Override
    public Flowable<ResponseBody> sendSmsCode(String phone, int type) {
        // Same request as sendVerifyCode with the same arguments.
        return sendVerifyCode(phone, type);
    }

    @Override
    public Flowable<ResponseBody> addAlipayAccount(int userId, String accountNo) {
        // Same request as addAlipay, but the answer comes back on the stream and no event is
        // posted; a refusal arrives as an item, so subscribers must check the body.
        return answerOf(new CallbackRequest() {
            @Override
            public void send(ResponseCallback callback) {
                restClientV2.addAlipay(ChainMap.create("userId", userId).put("accountNo", accountNo).map(), callback);
            }
        });
    }

    @Override
    public Flowable<ResponseBody> addBankCardAccount(int userId, String bankId, String provinceName, String cityName,
                                                     String branchName, String accountNo) {
        // Stream form of addBankCard with the same keys; answerOf gives refusals as items and
        // network errors as stream errors.
        return answerOf(new CallbackRequest() {
            @Override
            public void send(ResponseCallback callback) {
                restClientV2.addBankCard(ChainMap.create("userId", userId).put("bankId", bankId)
                        .put("provinceName", provinceName).put("cityName", cityName).put("branchName", branchName)
                        .put("accountNo", accountNo).map(), callback);
            }
        });
    }

    /**
     * Single-method interface, so a lambda can supply the request, as pay does.
     */
    private interface CallbackRequest {
        void send(ResponseCallback callback);
    }

    /** A callback request's answer as a one-item stream: ok or refused answers are items, a failed request an error. */
    private static Flowable<ResponseBody> answerOf(final CallbackRequest request) {
        // Flowable.create runs subscribe once per subscriber, so the request is sent again for
        // every subscription and never before one.
        return Flowable.create(new io.reactivex.FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(final io.reactivex.FlowableEmitter<ResponseBody> emitter) {
                request.send(new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody body) {
                        // Each answer emits exactly one item followed by completion; BUFFER keeps
                        // that item until the subscriber asks for it.
                        emitter.onNext(body);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(ResponseBody body) {
                        // A refused body is emitted as a normal item, not an error, so subscribers
                        // tell ok from refused by the body.
                        emitter.onNext(body);
                        emitter.onComplete();
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        // Only a transport-level RetrofitError ends the stream with an error.
                        emitter.onError(error);
                    }
                });
            }
        }, io.reactivex.BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<ApiResponse<com.velvafen.mobile.android.activity.account.PayResultItem>> pay(
            final com.velvafen.mobile.android.common.pay.AliPayTask payTask, String amount, final String payWay) {
        // The keys rechargeDeposit sends; an amount that is not a number throws before the request.
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", User.get().getUserid());
        params.put("amount", Double.parseDouble(amount));
        params.put("chargeType", payWay);
        // The payment step runs inside map, on whatever thread delivers the callback, before the
        // result reaches the subscriber.
        return answerOf(callback -> restClientV2.rechargeDeposit(params, callback)).map(body -> {
            Activity activity = payTask.getActivity();
            // Payment starts only for an ok body while the payment task still has an activity;
            // otherwise the body is just turned into a result.
            if (body.isOk() && activity != null) {
                if (ALIPAY.equals(payWay)) {
                    com.velvafen.mobile.android.alipay.Alipay.pay(activity, payTask,
                            com.velvafen.mobile.android.alipay.AlipayUtil.generatePayInfo(body.getContentAsObject()));
                } else if ("WXPAY".equals(payWay) && body.getContentAs(WXPay.class) != null) {
                    WXPay wxPay = body.getContentAs(WXPay.class);
                    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    req.appId = wxPay.getAppid();
                    req.partnerId = wxPay.getPartnerid();
                    req.prepayId = wxPay.getPrepayid();
                    req.packageValue = wxPay.getPackageValue();
                    req.nonceStr = wxPay.getNoncestr();
                    req.timeStamp = wxPay.getTimestamp();
                    req.sign = wxPay.getSign();
                    WXApi.sendReq(req);
                } else if ("JDCASHIER".equals(payWay)) {
                    String url = body.getContentAsObject().optString("result", "");
                    // An empty cashier URL is skipped silently, where rechargeDeposit shows a
                    // warning toast.
                    if (!StringUtils.isEmpty(url)) {
                        activity.startActivity(ActivityWebView.createIntent(activity, url));
                    }
                }
            }
            // A result item is built from the body for every reply, ok or refused, whether or not
            // a payment was started.
            return com.velvafen.mobile.android.activity.account.PayResultItem.from(body);
        });
    }

    @Override
    public void invitedInfo(Activity activity, int userId) {
        // Only the info reply is posted (status 1): the screen reads status 2 as an accepted code.
        restClientV2.invitedInfo(userId, new ResponseCallback(activity, true) {
            @Override
            public void onOk(ResponseBody responseBody) {
                com.velvafen.mobile.android.event.InviteCodeSuccessEvent event = new com.velvafen.mobile.android.event.InviteCodeSuccessEvent();
                event.setBody(responseBody);
                event.setStatus(1);
                eventBus.post(event);
            }
        });
    }

    @Override
    public void inviteList(int userId, Activity activity) {
        com.velvafen.mobile.android.event.InviteFriendsCodeEvent event = new com.velvafen.mobile.android.event.InviteFriendsCodeEvent();
        // Invite events share one class: action 2 for the friends list, action 1 for the code
        // (inviteCode); CommonEventDadaRestCallback takes care of setting and posting the event.
        event.setAction(2);
        restClientV2.inviteList(userId, new CommonEventDadaRestCallback<com.velvafen.mobile.android.event.InviteFriendsCodeEvent>(activity, true, event, eventBus));
    }

    @Override
    public void inviteCode(int userId, Activity activity) {
        com.velvafen.mobile.android.event.InviteFriendsCodeEvent event = new com.velvafen.mobile.android.event.InviteFriendsCodeEvent();
        event.setAction(1);
        restClientV2.inviteCode(userId, new CommonEventDadaRestCallback<com.velvafen.mobile.android.event.InviteFriendsCodeEvent>(activity, true, event, eventBus));
    }

    /** s25w2c: as doDepositeRefundCommit, the result (or an error as a failure) goes out as an event. */
    @Override
    public void depositUrgeCommit(long levelId) {
        // No login check: Transporter.get() must return a transporter; levelId is sent as
        // level_id.
        restClientV2.depositUpgradeCommit(ChainMap.create("transporter_id", Transporter.get().getId()).put("level_id", levelId).map(),
                new ResponseCallback() {
                    @Override
                    public void onOk(ResponseBody t) {
                        eventBus.post(new com.velvafen.mobile.android.event.OnDepositeUrgeEvent(true, t));
                    }

                    @Override
                    public void onFailed(ResponseBody t) {
                        super.onFailed(t);
                        // The event is posted after base handling, false with the body, so the
                        // screen gets the refusal details.
                        eventBus.post(new com.velvafen.mobile.android.event.OnDepositeUrgeEvent(false, t));
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        super.onError(error);
                        // A network error posts false with null, matching the deposit events
                        // above.
                        eventBus.post(new com.velvafen.mobile.android.event.OnDepositeUrgeEvent(false, null));
                    }
                });
    }
}
