package com.velvafen.mobile.android.adapter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Loads the traffic icon that desc points at, off the main thread, and emits it.
 */
class TrafficDescSubscribe implements ObservableOnSubscribe<Drawable> {
    private final ChooseTrafficAdapter adapter;
    private final String desc;

    TrafficDescSubscribe(ChooseTrafficAdapter adapter, String desc) {
        this.adapter = adapter;
        this.desc = desc;
    }

    @Override
    public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
        emitter.onNext(Glide.with(adapter.context).load(desc).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
        emitter.onComplete();
    }
}
