package com.velvafen.mobile.android.event;

/**
 * 活动列表
 *
 */
public class ActivityDetailEvent extends CommonEvent {
}
