package com.velvafen.mobile.android.event;

/**
 * 注册成功发出的事件
 *
 */
public class RegisterSuccessEvent {
}
