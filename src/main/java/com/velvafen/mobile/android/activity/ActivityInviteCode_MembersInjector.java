/*
 * Fills an ActivityInviteCode with an EventBus and the IDadaApiV3 and IDadaApiV2 clients from
 * three Providers. injectMembers sets the inherited eventBus through
 * BaseToolbarActivity_MembersInjector and then reads each API provider once per call. The static
 * injectDadaApiV3 and injectDadaApiV2 each set a single field from a given Provider.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.velvafen.mobile.android.activity.base.BaseToolbarActivity_MembersInjector;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;

import org.greenrobot.eventbus.EventBus;

public final class ActivityInviteCode_MembersInjector implements MembersInjector<ActivityInviteCode> {
    private final Provider<EventBus> eventBusProvider;
    private final Provider<IDadaApiV3> dadaApiV3Provider;
    private final Provider<IDadaApiV2> dadaApiV2Provider;

    public ActivityInviteCode_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
        // These checks are Java asserts, so they run only when assertions are enabled; otherwise a
        // null provider surfaces later as a NullPointerException inside injectMembers.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert dadaApiV3Provider != null;
        this.dadaApiV3Provider = dadaApiV3Provider;
        assert dadaApiV2Provider != null;
        this.dadaApiV2Provider = dadaApiV2Provider;
    }

    public static MembersInjector<ActivityInviteCode> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV3> dadaApiV3Provider, Provider<IDadaApiV2> dadaApiV2Provider) {
        return new ActivityInviteCode_MembersInjector(eventBusProvider, dadaApiV3Provider, dadaApiV2Provider);
    }

    @Override
    public void injectMembers(ActivityInviteCode instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseToolbarActivity_MembersInjector.injectEventBus(instance, eventBusProvider);
        // Each call asks the providers again, so repeated injection can replace the clients
        // already held.
        instance.dadaApiV3 = dadaApiV3Provider.get();
        instance.dadaApiV2 = dadaApiV2Provider.get();
    }

    public static void injectDadaApiV3(ActivityInviteCode instance, Provider<IDadaApiV3> dadaApiV3Provider) {
        instance.dadaApiV3 = dadaApiV3Provider.get();
    }

    public static void injectDadaApiV2(ActivityInviteCode instance, Provider<IDadaApiV2> dadaApiV2Provider) {
        instance.dadaApiV2 = dadaApiV2Provider.get();
    }
}
