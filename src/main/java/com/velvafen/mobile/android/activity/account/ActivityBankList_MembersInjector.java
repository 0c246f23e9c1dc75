package com.velvafen.mobile.android.activity.account;

import dagger.MembersInjector;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV1;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the injected fields of ActivityBankList: the base activity's eventBus and dadaApiV1.
 */
public final class ActivityBankList_MembersInjector
implements MembersInjector<ActivityBankList> {
    private final javax.inject.Provider<EventBus>
    eventBusProvider;
    private final javax.inject.Provider<IDadaApiV1>
    dadaApiV1Provider;

    public ActivityBankList_MembersInjector(
    javax.inject.Provider<EventBus> eventBusProvider,
    javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        // These are plain asserts, so a null provider goes unchecked when assertions are off.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
    }

    public static MembersInjector<ActivityBankList> create(
    javax.inject.Provider<EventBus> eventBusProvider,
    javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        return new ActivityBankList_MembersInjector(
        eventBusProvider, dadaApiV1Provider);
    }

    @Override
    public void injectMembers(ActivityBankList instance) {
        if (instance == null) {
            throw new NullPointerException(
            "Cannot inject members into a null reference");
        }
        // The base class fields are filled first, then this class's own field.
        BaseToolbarActivity_MembersInjector.injectEventBus(
        instance, eventBusProvider);
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public static void injectDadaApiV1(
    ActivityBankList instance,
    javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        // Sets only dadaApiV1 and does not check for a null instance.
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }
}
