package com.pelbeza.commons.tools;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * The clicks of a view as an observable: each click is emitted as the view; disposing removes the
 * click listener.
 */
public class MaxClickObservable extends Observable<View> {

    private final View view;

    public MaxClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(final Observer<? super View> observer) {
        MainThreadDisposable disposable = new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                view.setOnClickListener(null);
            }
        };
        observer.onSubscribe(disposable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disposable.isDisposed()) {
                    observer.onNext(v);
                }
            }
        });
    }
}
