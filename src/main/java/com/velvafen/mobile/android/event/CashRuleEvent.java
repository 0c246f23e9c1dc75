package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 钱包说明
 */
public class CashRuleEvent extends CommonEvent {
}
