package com.velvafen.mobile.android.event;

/**
 * 货到付款的完成
 */
public class ArrivePayEvent extends CommonEvent {
}
