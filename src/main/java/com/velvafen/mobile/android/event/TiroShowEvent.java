package com.velvafen.mobile.android.event;

/**
 * 小菜展示
 *
 */
public class TiroShowEvent {
}
