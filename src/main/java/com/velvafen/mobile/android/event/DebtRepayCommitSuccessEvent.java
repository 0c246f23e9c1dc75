package com.velvafen.mobile.android.event;

/**
 * 欠款支付成功
 */

public class DebtRepayCommitSuccessEvent {

}
