package com.velvafen.mobile.android.activity.account;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills eventBus in the base activity, then dadaApiV1 and dialogUtil.
 */
public final class ActivityDepositDetail_MembersInjector
implements MembersInjector<ActivityDepositDetail> {
    private final javax.inject.Provider<EventBus>
    eventBusProvider;
    private final javax.inject.Provider<IDadaApiV1>
    dadaApiV1Provider;
    private final javax.inject.Provider<IDialogUtil>
    dialogUtilProvider;

    public ActivityDepositDetail_MembersInjector(
    javax.inject.Provider<EventBus> eventBusProvider,
    javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
    javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        // Asserts are skipped when assertions are off, so a null provider is kept and fails later
        // in get().
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert dialogUtilProvider != null;
        this.dialogUtilProvider = dialogUtilProvider;
    }

    public static MembersInjector<ActivityDepositDetail> create(
    javax.inject.Provider<EventBus> eventBusProvider,
    javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
    javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        return new ActivityDepositDetail_MembersInjector(eventBusProvider, dadaApiV1Provider,
        dialogUtilProvider);
    }

    @Override
    public void injectMembers(ActivityDepositDetail instance) {
        // Refuses a null instance with an explicit message instead of failing on the first field
        // write.
        if (instance == null) {
            throw new NullPointerException(
            "Cannot inject members into a null reference");
        }
        // Base class fields are injected before this class's own fields.
        BaseToolbarActivity_MembersInjector.injectEventBus(
        instance, eventBusProvider);
        instance.dadaApiV1 = dadaApiV1Provider.get();
        instance.dialogUtil = dialogUtilProvider.get();
    }

    /**
     * Single-field helpers that set one member without checking the instance for null.
     */
    public static void injectDadaApiV1(
    ActivityDepositDetail instance,
    javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public static void injectDialogUtil(
    ActivityDepositDetail instance,
    javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }
}
