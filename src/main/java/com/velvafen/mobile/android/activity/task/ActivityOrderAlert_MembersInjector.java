package com.velvafen.mobile.android.activity.task;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Injects the event bus, dialog utility and API client into an ActivityOrderAlert.
 */
public final class ActivityOrderAlert_MembersInjector
implements MembersInjector<ActivityOrderAlert> {
    private final javax.inject.Provider<EventBus> eventBusProvider;
    private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;
    private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

    public ActivityOrderAlert_MembersInjector(javax.inject.Provider<EventBus> eventBusProvider,
                                              javax.inject.Provider<IDialogUtil> dialogUtilProvider,
                                              javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        // The null checks are plain asserts, so they only run when assertions are enabled.
        assert (eventBusProvider != null);
        this.eventBusProvider = eventBusProvider;
        assert (dialogUtilProvider != null);
        this.dialogUtilProvider = dialogUtilProvider;
        assert (dadaApiV1Provider != null);
        this.dadaApiV1Provider = dadaApiV1Provider;
    }

    public static MembersInjector<ActivityOrderAlert> create(javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<IDialogUtil> dialogUtilProvider, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        return new ActivityOrderAlert_MembersInjector(eventBusProvider, dialogUtilProvider, dadaApiV1Provider);
    }

    @Override
    public void injectMembers(ActivityOrderAlert instance) {
        // A null instance fails at once instead of partway through injection.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The event bus is set through the base activity's injector, so the base class and
            // this class use the same injection path.
            BaseToolbarActivity_MembersInjector.injectEventBus(instance, this.eventBusProvider);
            // Each injection calls get() on the provider again; whether that returns a shared
            // instance depends on the provider.
            instance.dialogUtil = this.dialogUtilProvider.get();
            instance.dadaApiV1 = this.dadaApiV1Provider.get();
        }
    }

    /**
     * Sets one field on its own, for callers that inject members separately.
     */
    public static void injectDialogUtil(ActivityOrderAlert instance, javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }

    public static void injectDadaApiV1(ActivityOrderAlert instance, javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }
}
