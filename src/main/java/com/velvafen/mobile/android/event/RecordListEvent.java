package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 历史任务列表
 *
 */
public class RecordListEvent extends CommonEvent {
}
