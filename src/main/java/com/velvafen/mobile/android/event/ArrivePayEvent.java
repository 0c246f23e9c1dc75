package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 货到付款的完成
 */
public class ArrivePayEvent extends CommonEvent {
}
