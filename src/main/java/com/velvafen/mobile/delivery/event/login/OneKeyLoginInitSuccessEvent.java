package com.velvafen.mobile.delivery.event.login;

/**
 * 一键登录平台初始化成功事件
 */
public class OneKeyLoginInitSuccessEvent {
}
