package com.velvafen.mobile.android.event;

/**
 * 消息列表 event
 */
public class NoticeReadEvent extends CommonEvent {
}
