/*
 * Static builders that each assemble a key/value map with ChainMap and return it serialized to a
 * JSON string through JsonSerializer. No state is kept between calls. Values come from the
 * arguments plus shared snapshots read at call time: PhoneInfo fields, HttpInterceptor.getUserId
 * and TimeUtils.getTrueTimeStamp for log_time. The map keys are the wire field names, so renaming
 * one changes the payload every receiver sees.
 */
package com.velvafen.mobile.library.netty.model;

import com.velvafen.mobile.library.http.HttpInterceptor;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.TimeUtils;
import com.pelbeza.commons.tools.ChainMap;

import java.util.List;
import java.util.Map;

public class PushUploadDataManager {
    /**
     * The order id is sent under the key task_id, alongside the transporter and the time the
     * message was built.
     */
    public static String makeUploadMessage(long orderId, long transporterId) {
        Map<String, Object> map = ChainMap
                .create("task_id", orderId)
                .put("transporter_id", transporterId)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * @param orderId       long 订单编号
     * @param transporterId long 达达编号
     * @param coshowTasks   Long[] 同时显示的订单数组
     * @return String
     */
    public static String makeUploadMessage(long orderId, long transporterId, Long[] coshowTasks) {
        // Same payload as the two-argument form, plus the coshowTasks array under coshow_task as
        // passed, including a null array.
        Map<String, Object> map = ChainMap
                .create("task_id", orderId)
                .put("transporter_id", transporterId)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("coshow_task", coshowTasks)
                .map();
        return JsonSerializer.toJson(map);
    }


    /**
     * gps上传失败
     */
    public static String makeGPSResponseFailedMsg(long transporterId, String adcode, String msg) {
        // The adcode argument is sent as error_code. Note that the parameter order here is code
        // then message, which is the reverse of makeGPSResponseErrorMsg.
        Map<String, Object> map = ChainMap
                .create("transporter_id", transporterId)
                .put("error_code", adcode)
                .put("error_msg", msg)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * gps上传成功
     */
    public static String makeGPSResponseOKMsg(long transporterId) {
        // The success report carries no result data, only who, when, and whether the app was
        // foreground and the screen on.
        Map<String, Object> map = ChainMap
                .create("transporter_id", transporterId)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * gps上传定位出错
     */
    public static String makeGPSResponseErrorMsg(long transporterId, String error_msg, String error_code) {
        // The parameters are message then code, the reverse of makeGPSResponseFailedMsg, so
        // callers must watch the argument order. The output keys are identical.
        Map<String, Object> map = ChainMap
                .create("transporter_id", transporterId)
                .put("error_code", error_code)
                .put("error_msg", error_msg)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * Unlike the other builders, this one carries neither a transporter id nor log_time. It is
     * only the latest location snapshot held in PhoneInfo, read at the moment of the call.
     */
    public static String makeLocationMsgByNetty() {
        Map<String, Object> map = ChainMap
                .create("accuracy", PhoneInfo.accuracy)
                .put("adCode", PhoneInfo.adcode)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * Uses the short keys ti and ps instead of the long names used elsewhere. The push id list
     * goes in as given.
     */
    public static String um(long transporterId, List<String> pushIdList) {
        Map<String, Object> map = ChainMap
                .create("ti", transporterId)
                .put("ps", pushIdList)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * The transporter id is read from HttpInterceptor rather than passed in, so it reflects
     * whoever is logged in when the failure is reported.
     */
    public static String makePingNettyFailedMsg(String ip, int port) {
        Map<String, Object> map = ChainMap
                .create("ip", ip)
                .put("transporter_id", HttpInterceptor.getUserId())
                .put("port", port)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * 建立tcp通道时链接失败
     */
    public static String getSocketFailed(long transporterId, String wholeErrorMsg) {
        // The whole error text is sent as one error_msg string, with no separate error code.
        Map<String, Object> map = ChainMap
                .create("transporter_id", transporterId)
                .put("error_msg", wholeErrorMsg)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);

    }

    /**
     * 通道收到无效的action代码
     */
    public static String makeNettyReceiveWrongMsg(String action_code, String action, String request_time) {
        // There is no log_time here. The request_time argument is passed through as the only time
        // value.
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("action", action)
                .put("action_code", action_code)
                .put("request_time", request_time)
                .put("isForeGround", PhoneInfo.isForeGround)
                .put("isScreenOn", PhoneInfo.isScreenOn)
                .map();
        return JsonSerializer.toJson(map);

    }

    /**
     * Produces the same fields as makePushCompensationMsg. Only the method chosen by the caller
     * tells the two reports apart.
     */
    public static String makePushAliveMsg(String push_id) {
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("push_id", push_id)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .map();
        return JsonSerializer.toJson(map);
    }

    public static String makePushCompensationMsg(String push_id) {
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("push_id", push_id)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * Minimal report: the current user id and build time only.
     */
    public static String makeACRUMsg() {
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * The switchState value is sent unchanged, with no transporter id.
     */
    public static String makeAppSwitchMsg(int switchState) {
        Map<String, Object> map = ChainMap
                .create("switchState", switchState)
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * Has the same shape as makeACRUMsg: user id and time only.
     */
    public static String makeInsurancePV() {
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * stayTime is passed through unchanged in whatever unit the caller measured.
     */
    public static String makeInsuranceTime(long stayTime) {
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("stay_time", stayTime)
                .map();
        return JsonSerializer.toJson(map);
    }

    /**
     * 推送通道开关
     */
    public static String makePushStateMsg(boolean isOpen) {
        // The isOpen flag is sent as is_push_switch_open.
        Map<String, Object> map = ChainMap
                .create("transporter_id", HttpInterceptor.getUserId())
                .put("log_time", TimeUtils.getTrueTimeStamp())
                .put("is_push_switch_open", isOpen)
                .map();
        return JsonSerializer.toJson(map);
    }

}
