package com.velvafen.mobile.android.utils;

import dagger.internal.Factory;

import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Provider;

/**
 * Creates a new QRPromoteUtil on every get(), using the current IDadaApiV1 from the provider.
 */
public final class QRPromoteUtil_Factory implements Factory<QRPromoteUtil> {

    private final Provider<IDadaApiV1> dadaApiV1Provider;

    public QRPromoteUtil_Factory(Provider<IDadaApiV1> dadaApiV1Provider) {
        this.dadaApiV1Provider = dadaApiV1Provider;
    }

    @Override
    public QRPromoteUtil get() {
        return new QRPromoteUtil(dadaApiV1Provider.get());
    }

    public static Factory<QRPromoteUtil> create(Provider<IDadaApiV1> dadaApiV1Provider) {
        return new QRPromoteUtil_Factory(dadaApiV1Provider);
    }
}
