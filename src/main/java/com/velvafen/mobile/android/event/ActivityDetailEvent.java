package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 活动列表
 *
 */
public class ActivityDetailEvent extends CommonEvent {
}
