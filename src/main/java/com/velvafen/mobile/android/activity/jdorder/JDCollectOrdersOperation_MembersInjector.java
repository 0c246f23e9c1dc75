/*
 * Dagger members injector for the JDCollectOrdersOperation activity. injectMembers rejects a null
 * instance, then passes the activity and the presenter provider to
 * BaseMvpActivity_MembersInjector.injectPresenter.
 */
package com.velvafen.mobile.android.activity.jdorder;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity_MembersInjector;

public final class JDCollectOrdersOperation_MembersInjector implements MembersInjector<JDCollectOrdersOperation> {
  /**
   * Source of the presenter at each injection; the constructor's non-null check is an assertion
   * and runs only with assertions enabled.
   */
  private final Provider<JDCollectOrdersOperationPresenter> presenterProvider;

  public JDCollectOrdersOperation_MembersInjector(Provider<JDCollectOrdersOperationPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JDCollectOrdersOperation> create(Provider<JDCollectOrdersOperationPresenter> presenterProvider) {
    return new JDCollectOrdersOperation_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(JDCollectOrdersOperation instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider);
  }
}
