package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 二维码支付事件
 *
 */
public class CodePayFinishEvent extends CommonEvent {
}
