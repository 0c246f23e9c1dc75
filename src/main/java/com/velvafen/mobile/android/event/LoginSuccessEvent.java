package com.velvafen.mobile.android.event;

/**
 * 登录成功的通知
 *
 */
public class LoginSuccessEvent {
}
