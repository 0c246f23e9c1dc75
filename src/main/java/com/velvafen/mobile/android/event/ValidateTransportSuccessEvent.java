package com.velvafen.mobile.android.event;

/**
 * 图片和编号校验成功之后的事件
 */

public class ValidateTransportSuccessEvent {

}
