package com.velvafen.mobile.library.applog.action;

/**
 * Action ids used as the first argument to AppLogSender; each value is the key under which a log
 * entry is stored and uploaded.
 */
public class DadaAction {

    /**
     * Values are strings, so callers compare with equals, as OrderLogLocationUpdator does.
     */
    public static final String FETCH_TASK = "10005"; // 申请取订单
    public static final String FINISH_TASK = "10006";// 完成取订单
    /**
     * PICKUP_TASK and PICKUP_ASSIGN_TASK share a comment but are distinct ids; both trigger the
     * Wi-Fi data in order logs.
     */
    public static final String PICKUP_TASK = "10004";// 拿货
    public static final String PICKUP_ASSIGN_TASK = "10009"; // 拿货
    public static final String REJECT_ASSIGN_TASK = "10010";// 拒绝
    public static final String REGISTER_SUCCESS = "10011"; // 注册成功
    public static final String GET_SYSTEM_ASIGN = "10012"; // 收到系统派单
    public static final String MONITOR_NOTIFICATION_REFRESH = "10026"; // 通知栏刷新
    public static final String MONITOR_NOTIFICATION_ORDER = "10027"; // 通知栏订单

    public static final String SEND_REGISTER_SMS = "10001"; // 发送注册短信
    public static final String RECEIVE_REGISTER_SMS = "10002"; // 接收注册短信
    public static final String SEND_INSTALLED_PACKAGE = "10003"; // 发送安装应用包

    public static final String ACTION_ACRU = "99999"; // 统计在线数

    public static final String ACTION_SEND_CRASH_INFO = "10125";// 日志收集
    public static final String ACTION_SHOW_SHOP_PIC = "10128";

    public static final String ACTION_MAKE_CALL_INFO = "10129";

    public static final String ASSGIN_ORDER_SHOW = "10025"; //强制接单列表提示音展示
    public static final String ARRIVE_SHOP = "10016";// 到达商家
    public static final String ACTION_WEB_DNS = "10130";//dns域名解析

    public static final String ACTION_DNS_IP_UPLOAD = "10132";//dns解析失败上传IP

    public static final String ACTION_ALERT_ORDER_GET = "10133";//获得列表通知

    public static final String ACTION_ALERT_ORDER_SHOW = "10134";//显示列表通知

    public static final String ACTION_ALERT_ORDER_TIME_OUT = "10135";//列表通知超时

    public static final String ACTION_ALERT_ORDER_CLICK_CLOSE = "10136";//点击关闭按钮

    public static final String ACTION_RECEIVE_PUSH = "10137";//获取推送消息时

    public static final String ACTION_FORCE_ORDER_SHOW = "10138";//显示强派订单

    public static final String ACTION_ALERT_ORDER_CLICK_ACCEPT = "10140";//点击接单按钮（心意单）

    public static final String ACTION_FORCE_ORDER_CLICK_ACCEPT = "10141";//点击接单按钮（强派单）

    public static final String ACTION_FORCE_ORDER_CLICK_REFUSE = "10142";//点击拒绝按钮（强派单）

    public static final String ACTION_RECEIVE_FORCE_ORDER = "10144";//收到强派订单

    /**
     * Ids are not in numeric order here; 10143 comes after 10144 in the file.
     */
    public static final String ACTION_FORCE_ORDER_TIME_OUT = "10143";//强派单超时

    public static final String ACTION_LISTEN_ORDER_OUT_OF_TIME = "10148";//听单时间到关闭
    public static final String ACTION_RECOMMEND_OUT_OF_TIME = "10149";//推荐单时间到关闭

    public static final String SPECIAL_TASK_PUSH = "10222";//特殊任务推送

    public static final String ACTION_EVENT_MONITOR = "11000";//事件监测

    public static final String ACTION_VERIFY_CODE_REMIND = "12000";//验证码提醒

    public static final String DADA_TRAFFIC_STATS_DATA = "10084"; // apk流量

    /**
     * This id has six digits while most others have five.
     */
    public static final String EMPTY_CITYCODE_OR_ADCODE_ACTION = "100119";

    public static final String ACTION_CALL_BY_VIRTUAL_PHONE = "10150";

    public static final String ACTION_INSURANCE_PV = "10151";
    public static final String ACTION_INSURANCE_TIME = "10152";

    public static final String ACTION_GET_SOCKET_FAILED = "21004";//获取netty地址失败
    public static final String ACTION_PING_NETTY_FAILED = "21005";//ping netty失败
    public static final String ACTION_NETTY_RECEIVE_WRONG = "21006";//netty收到错误信息
    public static final String ACTION_PUSH_FOR_ALIVE = "21007"; //透传保活
    public static final String ACTION_PUSH_FOR_NETTY_COMPENSATION = "21008";//透传netty补偿通知栏
    public static final String ACTION_PUSH_FOREGROUND = "21009";//切换到前台

    public static final String ACTION_UPLOAD_GPS_FAILED = "21002";//上传GPS失败
    public static final String ACTION_UPLOAD_GPS_ERROR = "21003";//上传GPS出错

    public static final String ACTION_PUSH_BIND_RETRY_FAILED = "33211";//重试绑定推送失败

    public static final String ACTION_OPEN_PUSH_SWITCH = "21010";//打开推送开关

    public static final String ACTION_UPLOAD_IMG_ERR = "10127";//上传图片出错
    public static final String ACTION_SUBMIT_INFORMATION = "13000";//提交资料
}
