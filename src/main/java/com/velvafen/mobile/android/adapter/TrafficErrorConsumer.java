package com.velvafen.mobile.android.adapter;

import io.reactivex.functions.Consumer;

/**
 * A failed icon load leaves the row as it is.
 */
class TrafficErrorConsumer implements Consumer<Throwable> {
    private final ChooseTrafficAdapter adapter;

    TrafficErrorConsumer(ChooseTrafficAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Throwable throwable) {
        throwable.printStackTrace();
    }
}
