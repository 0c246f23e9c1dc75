package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 首页提示列表
 *
 */
public class DialogIndexEvent extends CommonEvent {
}
