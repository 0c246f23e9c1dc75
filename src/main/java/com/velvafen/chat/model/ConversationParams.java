/*
 * Serializable parameters for opening one conversation, held mostly as public fields. toPin alone
 * is private and normalized on read. The speech mode defaults to DISABLED, and each instance gets
 * its own ChatConfig.
 */
package com.velvafen.chat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

public class ConversationParams implements Serializable {
    private static final long serialVersionUID = -8707044951565530418L;
    public String sessionId;
    public String toAppId;
    public boolean enable;
    public SpeechToTextMode speechToTextMode = SpeechToTextMode.DISABLED;

    /**
     * Null or empty values return unchanged. Other values are lowercased with Locale.ROOT, so
     * "AbC" gives "abc" whatever the device locale is.
     */
    public String getToPin() {
        return TextUtils.isEmpty(toPin) ? toPin : toPin.toLowerCase(Locale.ROOT);
    }

    public void setToPin(String toPin) {
        this.toPin = toPin;
    }

    private String toPin;

    //面单用户手机号
    public String receiverPhone;
    //面单用户姓名
    public String receiverName;
    //商家手机号
    public String supplierPhone;
    //商家名称
    public String supplierName;
    //  下单人姓名
    public String orderReceiverName;
    //  骑士昵称
    public String senderNickName;
    public String receiverNickName;
    // 商家地址
    public String supplierAddress;
    public String receiverAddress;
    public String deliveryId;
    public String thirdOrderNo;

    public String offlinePush;
    public ChatConfig chatConfig = new ChatConfig();
}
