package com.velvafen.mobile.delivery.event.login;

/**
 * 一键登录预登录成功事件
 */
public class PreLoginSuccessEvent {
}
