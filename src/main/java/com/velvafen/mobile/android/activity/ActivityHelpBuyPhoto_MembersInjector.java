/*
 * Sets ActivityHelpBuyPhoto's package-visible iDadaApiV2 field from a Provider, asking the
 * provider for a value on each injection.
 */
package com.velvafen.mobile.android.activity;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV2;

import javax.inject.Provider;

public final class ActivityHelpBuyPhoto_MembersInjector
        implements MembersInjector<ActivityHelpBuyPhoto> {
    private final Provider<IDadaApiV2> iDadaApiV2Provider;

    public ActivityHelpBuyPhoto_MembersInjector(
            Provider<IDadaApiV2> iDadaApiV2Provider) {
        assert iDadaApiV2Provider != null;
        this.iDadaApiV2Provider = iDadaApiV2Provider;
    }

    public static MembersInjector<ActivityHelpBuyPhoto>
    create(Provider<IDadaApiV2> iDadaApiV2Provider) {
        return new ActivityHelpBuyPhoto_MembersInjector(iDadaApiV2Provider);
    }

    @Override
    public void injectMembers(ActivityHelpBuyPhoto instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.iDadaApiV2 = iDadaApiV2Provider.get();
    }

    /**
     * Static form of the same assignment. Unlike injectMembers, it does no null check on instance.
     */
    public static void injectIDadaApiV2(
            ActivityHelpBuyPhoto instance, Provider<IDadaApiV2> iDadaApiV2Provider) {
        instance.iDadaApiV2 = iDadaApiV2Provider.get();
    }
}
