/*
 * Serves as the onErrorResumeNext function in getSocketAddress; it returns a Flowable failing with
 * the same throwable, so errors still reach NettyStartSubscriber.onError unchanged.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

class ErrorPropagator implements Function<Throwable, Publisher<ResponseBody>> {
    final DadaApiV3Service service;

    ErrorPropagator(final DadaApiV3Service dadaApiV3Service) {
        service = dadaApiV3Service;
    }

    @Override
    public Publisher<ResponseBody> apply(@NonNull Throwable th) throws Exception {
        return Flowable.error(th);
    }
}
