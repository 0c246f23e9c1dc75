/*
 * Holds one package-private string constant for this package's WeChat code.
 */
package com.velvafen.mobile.android.wxapi;

class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信开放平台id
}
