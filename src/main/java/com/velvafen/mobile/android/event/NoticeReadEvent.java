package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 消息列表 event
 */
public class NoticeReadEvent extends CommonEvent {
}
