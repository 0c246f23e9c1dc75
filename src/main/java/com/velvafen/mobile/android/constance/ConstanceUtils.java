/*
 * Collects integer and string identifiers shared across the app. These are the map route callback
 * markers, the codes that tell incoming message types apart, the notification tags and keys, and,
 * in nested interfaces, an intent extra key with the captcha type values stored under it.
 */
package com.velvafen.mobile.android.constance;

public class ConstanceUtils {
  //高德地图回调标识
  public static final int ROUTE_START = 1;
  /**
   * Start and target have the distinct values 1 and 2, so a single callback can tell which end of
   * the route it is for.
   */
  public static final int ROUTE_TARGET = 2;

  public static final int MESSAGE_TYPE_NOTIFICATION_ORDER = 1;//订单消息
  public static final int MESSAGE_TYPE_VERFIY_STATUS = 2;//验证状态
  public static final int MESSAGE_TYPE_GET_LOCATION = 3;//获取地址
  public static final int MESSAGE_TYPE_COMMON_MSG = 4;//普通通知
  public static final int MESSAGE_TYPE_NOTIFICATION_OPEN_URL = 5;//打开链接
  public static final int MESSAGE_TYPE_DIALOG_ORDER_ASSIGN = 6;//订单被指派服务商
  public static final int MESSAGE_TYPE_DIALOG_ORDER_CANCELL = 7;//订单被取消
  public static final int MESSAGE_TYPE_DIALOG_ORDER_DETAIL = 8;//跳转订单详情
  public static final int MESSAGE_TYPE_DIALOG = 9;//用来将消息转为dialog
  public static final int MESSAGE_TYPE_NOTIFICATION_ORDER_DETAIL = 10;//订单消息跳转订单详情
  /**
   * The message codes are not in order and skip values: no constant here uses 11, 13 or 16, and 15
   * is declared before 14. Handling them means naming each code.
   */
  public static final int MESSAGE_TYPE_DADA_REGISTER = 15;//打开Dada注册界面
  public static final int MESSAGE_TYPE_DADA_UPDATE_CONFIG = 14;//更新配置
  public static final int MESSAGE_TYPE_ORDER_CANCLE_SUPPLIER_REPLY = 12;//客户取消订单 服务商回复
  public static final int MESSAGE_TYPE_READ_NOTICE = 17;
  public static final int MESSAGE_TYPE_SAME_CITY_NOTICE = 18;
  public static final int MESSAGE_TYPE_AUDIO_NOTIC = 19;
  public static final int MESSAGE_TYPE_URGE = 20;
  public static final int MESSAGE_TYPE_NEW_URGE = 21;

  public static final String HARASSMENT_ORDER_NOTIFICATION = "harassment_order_notification";//配送单遭遇暴力骚扰的处理消息

  /**
   * 本地 订单通知
   */
  public static final String ORDER_NOTIFICATION_TAG = "order_notification";
  public static final String SETTING_ORDER_NOTIFICATION = "setting_order_notification";

  /**
   * 通知栏Id
   */
  public static final String ORDER_NOTIFICATION_NUM = "order_notification_num";
  public static final String NOTIFICATION_CANCEL_ACTION_CLICK = "cancel";


  /**
   * Interface fields are implicitly public static final, so these read like the constants above.
   */
  public interface IntentExtraConstanceString {
    String CAPTCHA_TYPE = "captcha_type";
  }

  public interface CaptchaType {
    /**
     * These are the values stored under CAPTCHA_TYPE: 1 selects pick and 2 selects receipt.
     */
    int CAPTCHA_PICK = 1;
    int CAPTCHA_RECEIPT = 2;
  }

}
