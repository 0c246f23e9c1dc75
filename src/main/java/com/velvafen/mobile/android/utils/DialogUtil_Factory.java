/*
 * Dagger factory that builds a DialogUtil from the IDadaApiV1 its provider supplies.
 */
package com.velvafen.mobile.android.utils;

import dagger.internal.Factory;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

public final class DialogUtil_Factory implements Factory<DialogUtil> {

    private final Provider<IDadaApiV1> dadaApiV1Provider;

    public DialogUtil_Factory(Provider<IDadaApiV1> dadaApiV1Provider) {
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
    }

    @Override
    public DialogUtil get() {
        // Nothing is cached: each get returns a new DialogUtil with the provider's current
        // IDadaApiV1.
        return new DialogUtil(dadaApiV1Provider.get());
    }

    public static Factory<DialogUtil> create(Provider<IDadaApiV1> dadaApiV1Provider) {
        return new DialogUtil_Factory(dadaApiV1Provider);
    }
}
