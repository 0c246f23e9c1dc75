/*
 * FROM is an intent extra key, and the FROM_ constants are its values, telling the opened screen
 * where it was started from.
 */
package com.velvafen.mobile.android.utils;

public interface IntentAction {
    String FROM = "from";

    String FROM_INTRODUCE = "from_introduce";

    String FROM_REGISTER = "from_register";

    String FROM_LOGIN = "from_login";

    String FROM_UPLOAD_IDCARD = "from_upload_idcard";

    String FROM_NOTIFICATION = "from_notification";

    String FROM_JDQR = "from_jdqr";

    String FROM_WELCOME = "from_welcome";

    String FROM_ORDER_ALERT = "from_order_alert";
}
