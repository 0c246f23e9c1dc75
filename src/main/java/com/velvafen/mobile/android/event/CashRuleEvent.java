package com.velvafen.mobile.android.event;

/**
 * 钱包说明
 */
public class CashRuleEvent extends CommonEvent {
}
