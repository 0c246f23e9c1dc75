package com.velvafen.mobile.android.event;

/**
 * 刷新首页按钮的消息
 */
public class UpdateHomeButtonEvent {
}
