/*
 * Declares a second group of courier server calls, with four pay-way strings and a string key. As
 * in the first group, the shape of each method shows how its answer comes back. Void methods
 * return nothing, ResponseBody methods hand the answer over on return, and Flowable,
 * ObservableWrapper or ApiResponse streams are subscribed to. Two methods take a view object in
 * place of a screen, and one default method fills in the extra arguments of the longer taskList.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.activity.arrears.ArrearsReasonView;
import com.velvafen.mobile.android.activity.arrears.ArrearsSpecView;
import com.velvafen.mobile.android.alipay.AlipayHandler;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface IDadaApiV2 {

    /**
     * JDPAY's value is "JDCASHIER", not its own name, so code should compare against the constant
     * and not a spelled-out word.
     */
    String ALIPAY = "ALIPAY";
    String WXPAY = "WXPAY";
    String BALANCE = "BALANCE";
    String JDPAY = "JDCASHIER";
    /**
     * deptInfo and deptDetail take the view objects themselves, so their implementations are given
     * those views directly.
     */
    void deptInfo(final ArrearsReasonView view);

    void deptDetail(final ArrearsSpecView view, int id);

    void taskList(int page, String keyword, int cityId, int range, Activity activity, boolean show, final int sortType, String totalDistance);

    /** The courier's orders of one status, page by page, with the default loading text. */
    default void taskList(int userId, String type, int page, int rows, Activity activity, boolean show) {
        // Passes its six arguments, in order, into the eight-argument taskList and adds sortType 0
        // and totalDistance null. Implementers get this for free but may still override it.
        taskList(userId, type, page, rows, activity, show, 0, null);
    }

    void subBranch(int cityId, int provinceId, int areaId, int cardId, String subBranchBankName);

    /**
     * bankCitys and banks return the ResponseBody to the caller, who waits for it.
     */
    ResponseBody bankCitys(int provinceId);

    ResponseBody banks(int cityId);

    void addBankCard(int cardId, String bankId, String subBranchBankId, String cardUser, String province, String mobile);

    void deleteCard(int cardId, int areaId);

    void getAllCardInformation(int id);

    void setDefultCard(int card_type, int product_id, int areaId);

    ResponseBody syncAllCardInformation(int distance);

    void addAlipay(int cardId, String userId);

    void rechargeDeposit(Activity activity, AlipayHandler handler, String number, String first_type);

    void getDepositeDetailNew();

    void getDepositeLevels();

    void sendVoiceSMSCode(String voice_video_flag, int source, int autoCheckResult);

    void doDepositeRefundCommit(Map<String, Object> objectMap);

    void doDepositeRefund(Map<String, Object> objectMap);

    void getDepositeRefundStatus();

    void orderEarningDetail(long deliveryId, int status, Activity activity, boolean show);

    void settlementDetail(Activity activity, int callReason, long settlementId);

    void reSendRecieveCode(long order_id, int settlementId, Activity activity, boolean show);

    void commitSettlement(Activity activity, int valueOf, long map, String field_fetch, int times, int order_id);

    void debtRepayCommit(Activity activity);

    void debtRepayCreate(Activity activity);

    void settlementhistory(int transporterId, int page, int pageSize, Activity activity, boolean show);

    ResponseBody updateIdentity(Map<String, Object> objectMap);

    void identityRefuseInfo(int distance);

    void depositToBalance(Activity activity, String refunText);

    Flowable<ResponseBody> getOrderPreferenceInfo(int type);

    /**
     * Written with the full package name because this file does not import ObservableWrapper; the
     * type is the same one used elsewhere.
     */
    com.velvafen.mobile.android.rxserver.ObservableWrapper<ResponseBody> prefsUpdate(int transporterId, int prefId, int trafficId, int isMonitorOrder);

    ResponseBody createSettlement(int product_id, int amount);

    void show2Confirmation(final Activity activity, Order order, ResponseCallback callback);

    void update2Confirmation();

    void getPushPromoteImax(String expireTime);

    void getPromoteImax(final long order_id, final int period, final Integer count);

    void getDepositeChargePayType(long orderID);

    void doCharge(final Map<String, Object> maps);

    void getJDOrder(int transporterId, String arrivePayValue, final ResponseCallback callback);

    ResponseBody uploadReceiptUrl(long transporterId, List<String> deliveryIds);

    /**
     * Like every interface field this is implicitly public static final. Declaring it among the
     * methods has no effect.
     */
    public static final String LAST_CONFIRE_VERSION = "last_confire_version";

    Flowable<ResponseBody> userDetail(int transporterId);

    Flowable<ResponseBody> uploadReceiptPhotos(long orderId, List<String> urls);

    Flowable<ResponseBody> uploadPurchasePhotos(long orderId, List<String> urls);

    Flowable<ResponseBody> confirmFetchByPhotos(long orderId, List<String> urls);

    Flowable<ResponseBody> uploadOrderImages(long orderId, List<String> urls);

    Flowable<ResponseBody> getBankInfo(int userId);

    /**
     * This stream is typed ApiResponse<String>, unlike the plain ResponseBody streams around it.
     */
    Flowable<ApiResponse<String>> getSettlementDetail(int userId, long settleOrderId);

    /**
     * amount goes over as a String, so any number formatting is left to the caller.
     */
    Flowable<ResponseBody> applyWithdraw(int userId, long settleOrderId, String amount, int operateType, int payCardId);

    Flowable<ResponseBody> payDeduct(int transporterId);

    Flowable<ResponseBody> depositToBalance(String amount);

    /**
     * sendVerifyCode and sendSmsCode share the same (String, int) parameters, so only the name
     * tells them apart.
     */
    Flowable<ResponseBody> sendVerifyCode(String phone, int type);

    Flowable<ResponseBody> sendSmsCode(String phone, int type);

    /** The Alipay account and bank card adds as streams of their answer (refused answers included). */
    Flowable<ResponseBody> addAlipayAccount(int userId, String accountNo);

    /**
     * Five of the six parameters are strings in a row, so the compiler cannot catch two of them
     * swapped; keep call sites in this order.
     */
    Flowable<ResponseBody> addBankCardAccount(int userId, String bankId, String provinceName, String cityName,
                                              String branchName, String accountNo);

    /**
     * The deposit recharge of the older pay screen as a stream of its answer; an ok Alipay answer
     * also starts the Alipay SDK, whose result goes to payTask.
     */
    Flowable<ApiResponse<com.velvafen.mobile.android.activity.account.PayResultItem>> pay(
            com.velvafen.mobile.android.common.pay.AliPayTask payTask, String amount, String payWay);

    /** Loads whether the courier has entered an invite code; posts an InviteCodeSuccessEvent of status 1. */
    void invitedInfo(Activity activity, int userId);

    /** Loads the couriers this courier has invited; posts an InviteFriendsCodeEvent of action 2. */
    void inviteList(int userId, Activity activity);

    /** Loads the courier's invite code and message; posts an InviteFriendsCodeEvent of action 1. */
    void inviteCode(int userId, Activity activity);

    /** s25w2c: commits the courier's upgrade to a deposit level; the answer comes as an OnDepositeUrgeEvent. */
    void depositUrgeCommit(long levelId);
}
