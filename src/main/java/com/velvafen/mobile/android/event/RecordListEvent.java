package com.velvafen.mobile.android.event;

/**
 * 历史任务列表
 *
 */
public class RecordListEvent extends CommonEvent {
}
