package com.velvafen.mobile.android.event;

/**
 * 标记已妥投的提示请联系调度员的页面
 */
public class DeliveryFailedEvent {
}
