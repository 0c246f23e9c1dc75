package com.velvafen.mobile.android.operation;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Fills FailOperation's three fields from providers on every injection.
 */
public final class FailOperation_MembersInjector implements MembersInjector<FailOperation> {
    private final javax.inject.Provider<IDadaApiV3> dadaApiV3Provider;

    private final javax.inject.Provider<IAssignUtils> assignUtilsProvider;

    private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

    public FailOperation_MembersInjector(
            javax.inject.Provider<IDadaApiV3> dadaApiV3Provider,
            javax.inject.Provider<IAssignUtils> assignUtilsProvider,
            javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        // These checks are active only when assertions are enabled.
        assert dadaApiV3Provider != null;
        this.dadaApiV3Provider = dadaApiV3Provider;
        assert assignUtilsProvider != null;
        this.assignUtilsProvider = assignUtilsProvider;
        assert dialogUtilProvider != null;
        this.dialogUtilProvider = dialogUtilProvider;
    }

    public static MembersInjector<FailOperation> create(
            javax.inject.Provider<IDadaApiV3> dadaApiV3Provider,
            javax.inject.Provider<IAssignUtils> assignUtilsProvider,
            javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        return new FailOperation_MembersInjector(
                dadaApiV3Provider, assignUtilsProvider, dialogUtilProvider);
    }

    @Override
    public void injectMembers(FailOperation instance) {
        // Rejects null targets before touching any field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.dadaApiV3 = dadaApiV3Provider.get();
        instance.assignUtils = assignUtilsProvider.get();
        instance.dialogUtil = dialogUtilProvider.get();
    }

    /**
     * Single-field setters; no null check on instance, so a null target throws on the write.
     */
    public static void injectDadaApiV3(FailOperation instance, javax.inject.Provider<IDadaApiV3> dadaApiV3Provider) {
        instance.dadaApiV3 = dadaApiV3Provider.get();
    }

    public static void injectAssignUtils(FailOperation instance,
            javax.inject.Provider<IAssignUtils> assignUtilsProvider) {
        instance.assignUtils = assignUtilsProvider.get();
    }

    public static void injectDialogUtil(FailOperation instance,
            javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }
}
