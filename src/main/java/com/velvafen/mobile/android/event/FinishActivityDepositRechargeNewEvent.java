package com.velvafen.mobile.android.event;

/**
 * 关闭充值页面
 *
 */
public class FinishActivityDepositRechargeNewEvent {
}
