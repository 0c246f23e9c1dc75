package com.velvafen.mobile.delivery.user.wallet;

import com.velvafen.mobile.delivery.presenter.DebtRepayPresenter;
import com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsReasonPresenter;

/**
 * Fills the injectable fields of ActivityArrearsReason.
 */
public final class ActivityArrearsReason_MembersInjector {

  public static void injectDebtRepayPresenter(ActivityArrearsReason instance, DebtRepayPresenter debtRepayPresenter) {
    instance.debtRepayPresenter = debtRepayPresenter;
  }

  public static void injectReasonPresenter(ActivityArrearsReason instance, ArrearsReasonPresenter reasonPresenter) {
    instance.reasonPresenter = reasonPresenter;
  }
}
