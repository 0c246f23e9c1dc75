package com.velvafen.mobile.android.event;

/**
 * 是否可以换手机号码
 */
public class CanChangePhoneEvent {

}
