/*
 * Supplies IDialogUtil by fetching a DialogUtil from its provider and letting the module return it
 * under the interface type.
 */
package com.velvafen.mobile.android.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class BussinessModule_ProvideDialogUtilFactory implements Factory<IDialogUtil> {
  private final BussinessModule module;

  private final Provider<DialogUtil> dialogUtilProvider;

  public BussinessModule_ProvideDialogUtilFactory(BussinessModule module, Provider<DialogUtil> dialogUtilProvider) {  
    // These null checks run only with Java assertions enabled.
    assert module != null;
    this.module = module;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  @Override
  public IDialogUtil get() {  
    // No caching: each get() fetches again from the provider and passes the result through the
    // module.
    IDialogUtil result = module.provideDialogUtil(dialogUtilProvider.get());
    // A null result becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDialogUtil> create(BussinessModule module, Provider<DialogUtil> dialogUtilProvider) {  
    return new BussinessModule_ProvideDialogUtilFactory(module, dialogUtilProvider);
  }
}
