package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 消息列表页面 event
 */
public class MessageListEvent extends CommonEvent {
}
