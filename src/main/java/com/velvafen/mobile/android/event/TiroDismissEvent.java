package com.velvafen.mobile.android.event;

/**
 * 小菜关闭
 *
 */
public class TiroDismissEvent {
}
