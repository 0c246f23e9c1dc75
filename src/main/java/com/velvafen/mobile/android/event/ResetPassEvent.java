package com.velvafen.mobile.android.event;

/**
 * 重置密码页面
 */
public class ResetPassEvent extends CommonEvent {
}
