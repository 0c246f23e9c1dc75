package com.velvafen.mobile.delivery.event.login;

/**
 * 一键登录页面显示事件
 */
public class OneKeyLoginPageOpenEvent {
}
