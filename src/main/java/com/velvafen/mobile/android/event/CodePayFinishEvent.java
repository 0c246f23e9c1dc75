package com.velvafen.mobile.android.event;

/**
 * 二维码支付事件
 *
 */
public class CodePayFinishEvent extends CommonEvent {
}
