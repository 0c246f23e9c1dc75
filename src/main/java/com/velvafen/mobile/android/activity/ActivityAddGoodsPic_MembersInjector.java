/*
 * Assigns ActivityAddGoodsPic's three @Inject fields from Dagger providers. The injector keeps one
 * provider per field, and injectMembers calls each provider's get() and assigns the result to the
 * matching field. The static inject methods do the same for a single field using a provider passed
 * in by the caller.
 */
package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IDialogUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityAddGoodsPic_MembersInjector implements MembersInjector<ActivityAddGoodsPic> {
    private final Provider<IDadaApiV1> dadaApiV1Provider;
    private final Provider<IDadaApiV2> dadaApiV2Provider;
    private final Provider<IDialogUtil> dialogUtilProvider;

    public ActivityAddGoodsPic_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, on get().
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert dadaApiV2Provider != null;
        this.dadaApiV2Provider = dadaApiV2Provider;
        assert dialogUtilProvider != null;
        this.dialogUtilProvider = dialogUtilProvider;
    }

    public static MembersInjector<ActivityAddGoodsPic> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDialogUtil> dialogUtilProvider) {
        return new ActivityAddGoodsPic_MembersInjector(dadaApiV1Provider, dadaApiV2Provider, dialogUtilProvider);
    }

    @Override
    public void injectMembers(ActivityAddGoodsPic instance) {
        if (instance == null) {
            // A null target fails immediately here, before any provider's get() is called.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call takes a value from its provider at that moment, so a provider that gives a new
        // instance per call makes every injection receive its own.
        instance.dadaApiV1 = this.dadaApiV1Provider.get();
        instance.dadaApiV2 = this.dadaApiV2Provider.get();
        instance.dialogUtil = this.dialogUtilProvider.get();
    }

    public static void injectDadaApiV1(ActivityAddGoodsPic instance, Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public static void injectDadaApiV2(ActivityAddGoodsPic instance, Provider<IDadaApiV2> dadaApiV2Provider) {
        instance.dadaApiV2 = dadaApiV2Provider.get();
    }

    public static void injectDialogUtil(ActivityAddGoodsPic instance, Provider<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }
}
