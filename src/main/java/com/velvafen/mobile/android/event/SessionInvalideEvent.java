package com.velvafen.mobile.android.event;

/**
 * 账号在其他设备登录，sessionid过期
 *
 */
public class SessionInvalideEvent {
}
