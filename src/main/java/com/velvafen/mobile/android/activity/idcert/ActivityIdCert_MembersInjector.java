/*
 * Fills the three injected fields of an ActivityIdCert (its EventBus and the two API clients) from
 * Providers supplied at construction. injectMembers sets all three in one call after a null check.
 * The static inject methods each set one field from a Provider passed in directly, so they need no
 * instance of this class.
 */
package com.velvafen.mobile.android.activity.idcert;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;

import org.greenrobot.eventbus.EventBus;

public final class ActivityIdCert_MembersInjector implements MembersInjector<ActivityIdCert> {
    private final Provider<EventBus> eventBusProvider;
    private final Provider<IDadaApiV2> dadaApiV2Provider;
    private final Provider<IDadaApiV1> dadaApiV1Provider;

    public ActivityIdCert_MembersInjector(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV1> dadaApiV1Provider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later, on its first get().
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert dadaApiV2Provider != null;
        this.dadaApiV2Provider = dadaApiV2Provider;
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
    }

    public static MembersInjector<ActivityIdCert> create(Provider<EventBus> eventBusProvider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV1> dadaApiV1Provider) {
        return new ActivityIdCert_MembersInjector(eventBusProvider, dadaApiV2Provider, dadaApiV1Provider);
    }

    @Override
    public void injectMembers(ActivityIdCert instance) {
        // A null instance is rejected with a message that names the cause, before any provider is
        // asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called once per field per injection, so whether the activity gets a shared or a
        // fresh object depends on how each Provider is scoped.
        instance.eventBus = this.eventBusProvider.get();
        instance.dadaApiV2 = this.dadaApiV2Provider.get();
        instance.dadaApiV1 = this.dadaApiV1Provider.get();
    }

    /**
     * These single-field helpers skip the null check, so a null instance throws on the field
     * write.
     */
    public static void injectEventBus(ActivityIdCert instance, Provider<EventBus> eventBusProvider) {
        instance.eventBus = eventBusProvider.get();
    }

    public static void injectDadaApiV2(ActivityIdCert instance, Provider<IDadaApiV2> dadaApiV2Provider) {
        instance.dadaApiV2 = dadaApiV2Provider.get();
    }

    public static void injectDadaApiV1(ActivityIdCert instance, Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }
}
