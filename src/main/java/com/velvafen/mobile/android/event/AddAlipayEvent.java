package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * Result of adding an Alipay account.
 */
public class AddAlipayEvent extends CommonEvent {
}
