/*
 * Dagger members injector for ActivityIdentityVerify that fills three API fields from providers.
 * injectMembers fills all three in one call, while each static inject method fills a single field
 * from a provider the caller passes in. The mapping is fixed here: IDadaApiV1 goes to verifyApi,
 * IDadaApiV2 to smsCodeApi and IDadaApiV3 to voiceCodeApi.
 */
package com.velvafen.mobile.android.activity;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;

public final class ActivityIdentityVerify_MembersInjector implements MembersInjector<ActivityIdentityVerify> {
    private final Provider<IDadaApiV1> dadaApiV1Provider;

    private final Provider<IDadaApiV2> dadaApiV2Provider;

    private final Provider<IDadaApiV3> dadaApiV3Provider;

    public ActivityIdentityVerify_MembersInjector(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider) {
        // These null checks run only when the JVM has assertions enabled; otherwise a null
        // provider is stored and fails later, at get().
        assert (dadaApiV1Provider != null);
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert (dadaApiV2Provider != null);
        this.dadaApiV2Provider = dadaApiV2Provider;
        assert (dadaApiV3Provider != null);
        this.dadaApiV3Provider = dadaApiV3Provider;
    }

    public static MembersInjector<ActivityIdentityVerify> create(Provider<IDadaApiV1> dadaApiV1Provider, Provider<IDadaApiV2> dadaApiV2Provider, Provider<IDadaApiV3> dadaApiV3Provider) {
        return new ActivityIdentityVerify_MembersInjector (dadaApiV1Provider, dadaApiV2Provider, dadaApiV3Provider);
    }

    public static void injectDadaApiV1(ActivityIdentityVerify instance, Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.verifyApi = dadaApiV1Provider.get();
    }

    public static void injectDadaApiV2(ActivityIdentityVerify instance, Provider<IDadaApiV2> dadaApiV2Provider) {
        instance.smsCodeApi = dadaApiV2Provider.get();
    }

    public static void injectDadaApiV3(ActivityIdentityVerify instance, Provider<IDadaApiV3> dadaApiV3Provider) {
        instance.voiceCodeApi = dadaApiV3Provider.get();
    }

    public final void injectMembers(ActivityIdentityVerify instance) {
        // A null target is rejected before any provider's get() runs.
        if (instance == null)
            throw new NullPointerException ("Cannot inject members into a null reference");
        // Each injection asks the providers anew; whether the same API object comes back depends
        // on how each provider is bound.
        instance.verifyApi = this.dadaApiV1Provider.get();
        instance.smsCodeApi = this.dadaApiV2Provider.get();
        instance.voiceCodeApi = this.dadaApiV3Provider.get();
    }
}
