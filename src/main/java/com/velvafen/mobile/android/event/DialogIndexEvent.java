package com.velvafen.mobile.android.event;

/**
 * 首页提示列表
 *
 */
public class DialogIndexEvent extends CommonEvent {
}
