package com.velvafen.mobile.delivery.user.wallet;

import com.velvafen.mobile.delivery.presenter.DebtRepayPresenter;

/**
 * Fills the injectable fields of SubBankSearchActivity.
 */
public final class SubBankSearchActivity_MembersInjector {

  public static void injectDebtRepayPresenter(SubBankSearchActivity instance, DebtRepayPresenter debtRepayPresenter) {
    instance.debtRepayPresenter = debtRepayPresenter;
  }
}
