package com.velvafen.mobile.android.event;

/**
 * 消息列表页面 event
 */
public class MessageListEvent extends CommonEvent {
}
