package com.velvafen.mobile.android.event;

/**
 * 收益明细
 *
 */
public class EarningDetailEvent extends CommonEvent {
}
