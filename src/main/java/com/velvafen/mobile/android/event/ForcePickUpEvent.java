package com.velvafen.mobile.android.event;

/**
 * 强制揽货的事件
 *
 */
public class ForcePickUpEvent {

}
