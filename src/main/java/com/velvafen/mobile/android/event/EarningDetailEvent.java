package com.velvafen.mobile.android.event;

import com.velvafen.basic.module.event.CommonEvent;

/**
 * 收益明细
 *
 */
public class EarningDetailEvent extends CommonEvent {
}
