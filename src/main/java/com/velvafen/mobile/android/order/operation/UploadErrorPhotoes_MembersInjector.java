package com.velvafen.mobile.android.order.operation;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.DialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the error-photo upload screen its dialogs and its API.
 */
public final class UploadErrorPhotoes_MembersInjector implements MembersInjector<UploadErrorPhotoes> {
  private final Provider<IDadaApiV1> apiProvider;
  private final Provider<DialogUtil> dialogUtilProvider;

  public UploadErrorPhotoes_MembersInjector(Provider<IDadaApiV1> apiProvider, Provider<DialogUtil> dialogUtilProvider) {
    this.apiProvider = apiProvider;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  @Override
  public void injectMembers(UploadErrorPhotoes instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.confirmHelper = dialogUtilProvider.get();
    instance.uploadRepository = apiProvider.get();
  }
}
