package com.velvafen.mobile.android.event;

/**
 * 点击错单处理按钮的事件
 *
 */
public class WrongOrderProcessEvent {
}
