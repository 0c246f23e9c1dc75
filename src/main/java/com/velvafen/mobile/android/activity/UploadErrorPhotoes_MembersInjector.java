/*
 * Fills UploadErrorPhotoes with its V1 API client and a dialog helper. injectMembers checks the
 * instance for null and then reads both providers in turn; injectDadaApiV1 and injectDialogUtil
 * each set one field on its own.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

public final class UploadErrorPhotoes_MembersInjector implements MembersInjector<UploadErrorPhotoes> {
  private final Provider<IDadaApiV1> dadaApiV1Provider;

  private final Provider<IDialogUtil> dialogUtilProvider;

  public UploadErrorPhotoes_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    // These asserts guard only when assertions are enabled; with them off, a null provider is kept
    // and throws on its first get().
    assert dadaApiV1Provider != null;
    this.dadaApiV1Provider = dadaApiV1Provider;
    assert dialogUtilProvider != null;
    this.dialogUtilProvider = dialogUtilProvider;
  }

  public static MembersInjector<UploadErrorPhotoes> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
    return new UploadErrorPhotoes_MembersInjector(dadaApiV1Provider, dialogUtilProvider);
  }

  @Override
  public void injectMembers(UploadErrorPhotoes instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The V1 client goes into a field named photoService, and injectDadaApiV1 writes that same
    // field.
    instance.photoService = dadaApiV1Provider.get();
    instance.dialogUtil = dialogUtilProvider.get();
  }

  public static void injectDadaApiV1(UploadErrorPhotoes instance,
      Provider<IDadaApiV1> dadaApiV1Provider) {
    instance.photoService = dadaApiV1Provider.get();
  }

  public static void injectDialogUtil(UploadErrorPhotoes instance,
      Provider<IDialogUtil> dialogUtilProvider) {
    instance.dialogUtil = dialogUtilProvider.get();
  }
}
