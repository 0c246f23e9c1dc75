/*
 * Declares Retrofit 1 endpoints for bank cards, withdrawals, deposits, debts, task steps, login
 * codes, identity, invites and station orders. Methods that return ResponseBody run the request on
 * the calling thread and block until the response arrives. Void methods take a callback as their
 * last argument and receive the result there instead. Several endpoints are declared twice, once
 * blocking and once with a callback, using the same path and queries. Paths start with a slash, as
 * Retrofit 1 requires.
 */
package com.velvafen.mobile.android.http;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Async methods use one of two callback types: most take ResponseCallback, while the task,
 * invite-free task steps and station methods take RestCallback. The type a method declares is the
 * one its callers must pass.
 */
public interface RestClientV2_0 {
    /*-----------------------账户相关----------------------*/

    /**
     * 银行信息
     */
    @GET("/dada/cash/bank/")
    ResponseBody banks(@Query("userId") int userId);

    /**
     * 银行城市信息
     */
    @GET("/dada/cash/bank/city/")
    ResponseBody bankCitys(@Query("userId") int userId);


    /**
     * 支行信息
     */
    @GET("/dada/cash/bank/branch/")
    void subBranch(@Query("userId") int userId, @Query("provinceCode") int provinceCode, @Query("cityCode") int cityCode,
                   @Query("bankId") int bankId, @Query("branchName") String branchName, ResponseCallback responseCallback);

    /**
     * 添加银行卡
     */
    @POST("/dada/cash/bank_card/add/")
    void addBankCard(@Body Map<String, Object> options, ResponseCallback responseCallback);

    /**
     * 添加支付宝账户
     */
    @POST("/dada/cash/alipay/add/")
    void addAlipay(@Body Map<String, Object> options, ResponseCallback responseCallback);


    /**
     * 预生成结算单
     */
    @POST("/dada/cash/settlement/create/")
    ResponseBody creatSettlement(@Body Map<String, Object> options);

    //获取所有卡信息
    @GET("/dada/cash/pay_card/info/")
    ResponseBody getAllCardInformation(@Query("userId") int userId);

    /**
     * Same GET and query as the blocking overload above; Retrofit tells the two apart by the void
     * return and the trailing callback. The blocking form must stay off the Android main thread.
     */
    @GET("/dada/cash/pay_card/info/")
    void getAllCardInformation(@Query("userId") int userId, ResponseCallback callback);

    //设置默认卡
    @POST("/dada/cash/pay_card/update/")
    void setDefultCard(@Body Map<String, Object> options, ResponseCallback callback);

    //删除卡
    @POST("/dada/cash/pay_card/del/")
    void deleteCard(@Body Map<String, Object> options, ResponseCallback callback);


    //账户提现记录
    @GET("/dada/cash/settlement/history/")
    void settlementhistory(@Query("userId") int userId, @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex, ResponseCallback responseCallback);

    //提现记录明细
    @GET("/dada/cash/settlement/info/")
    void settlementDetail(@Query("userId") int userId, @Query("settleOrderId") long settleOrderId, ResponseCallback responseCallback);

    //确认提现
    @POST("/dada/cash/settlement/commit/")
    void commitSettlement(@Body Map<String, Object> options, ResponseCallback responseCallback);


    //---------------------------------------------------------------------------
    //充值保证金
    @POST("/dada/deposit/charge/create/")
    void depositeChargeCreate(@Body Map<String, Object> options, ResponseCallback callback);

    //充值保证金支付方式
    @GET("/dada/deposit/charge/pay_type/")
    void getDepositChargeType(@Query("transporter_id") int transporterId, @Query("level_id") long levelId, ResponseCallback callback);

    //充值保证金标准
    @GET("/dada/deposit/charge/info/")
    void getDepositChargeInfo(@Query("transporter_id") int transporterId, ResponseCallback callback);

    //保证金退款
    @POST("/dada/deposit/refund/create/")
    void depositRefundCreate(@Body Map<String, Object> options, ResponseCallback callback);

    //退款保证金提交
    @POST("/dada/deposit/refund/commit/")
    void depositRefundCommit(@Body Map<String, Object> options, ResponseCallback callback);

    //退款保证金状态
    @GET("/dada/deposit/refund/status/")
    void getDepositRefundStatus(@Query("transporter_id") int transporterId, ResponseCallback callback);

    //获取保证金界面详情
    @GET("/dada/deposit/detail/")
    void getDepositDetail(@Query("transporter_id") int transporterId, ResponseCallback callback);

    //保证金转账余额
    @POST("/dada/account/deposit_to_balance/")
    void depositToBalance(@Body Map<String, Object> options, ResponseCallback callback);


    //---------------------------------------------------------------------------
    //冲值保证金
    @POST("/dada/account/deposit/charge/")
    void rechargeDeposit(@Body Map<String, Object> options, ResponseCallback callback);

    /*-----------------------拖欠相关----------------------*/
    //账户拖欠信息
    @GET("/dada/debt/info/")
    void debtInfo(@Query("transporter_id") int transporterId, ResponseCallback callback);


    //提交拖欠
    @POST("/dada/debt/repay/commit/")
    void debtRepayCommit(@Body Map<String, Object> options, ResponseCallback callback);


    //创建拖欠
    @POST("/dada/debt/repay/create/")
    void debtRepayCreate(@Body Map<String, Object> options, ResponseCallback callback);

    //拖欠详情
    @GET("/dada/debt/detail/")
    void deptDetail(@Query("transporter_id") int transporterId, @Query("debt_id") int debtId, ResponseCallback callback);


    /*-----------------------订单相关----------------------*/
    //获取订单列表
    @GET("/task/list/")
    void taskList(@Query("userid") int userid, @Query("statusList") String statusList, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, com.velvafen.mobile.library.http.RestCallback callback);

    //批量取货完成 (path guessed beside /task/didFetched/)
    @GET("/task/batch/didFetched/")
    void didFetchedList(@Query("userid") int userid, @Query("orderids") String orderids, @Query("lat") double lat, @Query("lng") double lng, com.velvafen.mobile.library.http.RestCallback callback);

    //批量送达 (path as the main version's task/batch/didFinished)
    @POST("/task/batch/didFinished/")
    void taskDidFinishedlist(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);

    //执行二次确认更新
    @GET("/order/secondary_confirmation/update/")
    void update2Confirmation(@Query("transporter_id") int transporterId, @Query("version") int version, ResponseCallback callback);

    //是否有二次确认
    @GET("/order/secondary_confirmation/show/")
    void show2Confirmation(@Query("transporter_id") int transporterId, @Query("order_id") String order_id, @Query("version") int version, ResponseCallback callback);

    //获取京东订单数据，以供展示
    @GET("/jd/task/detail/")
    void getJDOrder(@Query("userid") int userId, @Query("jd_order_no") String jdOrderNo, ResponseCallback callback);

    //获取订单赚钱明细
    @GET("/order/earning/detail/")
    void orderEarningDetail(@Query("orderid") long orderid, @Query("userid") int userId, ResponseCallback callback);


    //获取推广信息
    @GET("/dada/promote/imax")
    void getPromoteImax(@Query("transporter_id") long transporterId, @Query("high_screen_pos") int high_screen_pos, @Query("imax_id") Integer imax_id, ResponseCallback callback);


    /*-----------------------登陆相关----------------------*/

    @GET("/account/sendVoiceSMSCode/")
    void sendVoiceSMSCode(@Query("phone") String phone, @Query("type") int type, ResponseCallback responseCallback);

    /**
     * Posts the options map to the finish-code send path; the outcome arrives only through rb.
     */
    @POST("/order/finish_code/send/")
    void reSendRecieveCode(@Body Map<String, Object> options, ResponseCallback rb);

    /*-----------------------身份证相关----------------------*/
    /* 身份证文件上传 */
    @POST("/transporter/identity/update/")
    ResponseBody updateIdentity(@Body Map<String, Object> options);

    /*身份证文件认证信息获取 */
    @GET("/transporter/identity/refuse_info/")
    void identityRefuseInfo(@Query("transporter_id") int transporterId, ResponseCallback rb);

    /**
     * 上传回单地址
     */
    @POST("/task/uploadReceiptUrl/")
    ResponseBody uploadReceiptUrl(@Body Map<String, Object> options);

    /*-----------------------older task step screens----------------------*/
    /** Accepts a task: v3_0's /task/accept/ path, its fields as queries (guessed). */
    @GET("/task/accept/")
    ResponseBody taskAccept(@Query("userid") int userId, @Query("taskid") int taskId, @Query("lat") double lat, @Query("lng") double lng);

    /** Finishes an order: v3_0's /task/didFinished/ path, with fewer queries. */
    @GET("/task/didFinished/")
    ResponseBody finishTask(@Query("orderid") long orderId, @Query("userid") int userId, @Query("lat") double lat, @Query("lng") double lng);

    /**
     * Callback form of finishTask with the same four queries. lat and lng are primitives, so a 0.0
     * coordinate is sent as lat=0.0 rather than being omitted.
     */
    @GET("/task/didFinished/")
    void finishTask(@Query("orderid") long orderId, @Query("userid") int userId, @Query("lat") double lat, @Query("lng") double lng, RestCallback callback);

    /** One order's detail: v4_0's /task/detail/ path, keyed by the order (guessed). */
    @GET("/task/detail/")
    ResponseBody taskDetail(@Query("orderid") long orderId, @Query("userid") int userId);

    /**
     * Callback form of taskDetail; the order is identified by orderid, not by a task id.
     */
    @GET("/task/detail/")
    void taskDetail(@Query("orderid") long orderId, @Query("userid") int userId, RestCallback callback);

    /** The pickup step's description (a DescriptionInfo; path guessed). */
    @GET("/task/fetchOrderInfo/")
    ResponseBody fetchOrderInfo(@Query("orderid") long orderId, @Query("userid") int userId);

    /**
     * Callback form of the pickup-step description request, using the same orderid and userid
     * queries as the blocking overload.
     */
    @GET("/task/fetchOrderInfo/")
    void fetchOrderInfo(@Query("orderid") long orderId, @Query("userid") int userId, com.velvafen.mobile.library.http.RestCallback callback);

    /** The delivery step's description (a DescriptionInfo; path guessed). */
    @GET("/task/deliverOrderInfo/")
    ResponseBody deliverOrderInfo(@Query("orderid") long orderId, @Query("userid") int userId);

    /**
     * Callback form of the delivery-step description request; it differs from fetchOrderInfo only
     * in the path.
     */
    @GET("/task/deliverOrderInfo/")
    void deliverOrderInfo(@Query("orderid") long orderId, @Query("userid") int userId, com.velvafen.mobile.library.http.RestCallback callback);

    /** Whether the courier has entered an invite code, and whose. */
    @GET("/invite/invitedInfo/")
    void invitedInfo(@Query("userid") int userId, ResponseCallback callback);

    /** The couriers this courier has invited. */
    @GET("/invite/inviteList/")
    void inviteList(@Query("userid") int userId, ResponseCallback callback);

    /** The courier's invite code, its description and the invite message to share. */
    @GET("/invite/inviteCode/")
    void inviteCode(@Query("userid") int userId, ResponseCallback callback);

    /** s25w2c: upgrades the courier's deposit to a level (path guessed after the deposit charge/refund ones). */
    @POST("/dada/deposit/upgrade/commit/")
    void depositUpgradeCommit(@Body Map<String, Object> options, ResponseCallback callback);

    /* 驻店 (older resident screens): the courier's resident shifts with their suppliers, and the
       shop's 派乐趣 orders to pick up (paths guessed). */
    @GET("/station/status_info/")
    ResponseBody statusInfo(@Query("userid") int userid);

    /**
     * Callback form of statusInfo on the same path and userid query.
     */
    @GET("/station/status_info/")
    void statusInfo(@Query("userid") int userid, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * The query here is named user_id, with an underscore, while statusInfo sends userid. Each
     * name goes out as written.
     */
    @GET("/station/order_pai/list/")
    void orderPaiList(@Query("user_id") int userId, com.velvafen.mobile.library.http.RestCallback callback);

    /**
     * Adds a pai order from a params map; only the station/order_pai/ prefix is shared with the
     * list call above.
     */
    @POST("/station/order_pai/add/")
    void addOrderPai(@Body Map<String, Object> params, com.velvafen.mobile.library.http.RestCallback callback);
}
