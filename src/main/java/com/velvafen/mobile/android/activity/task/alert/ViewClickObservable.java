/*
 * Turns clicks on one Android view into an RxJava stream that emits the same enum constant for
 * each click. Subscribing on the main thread installs one object that is both the listener and the
 * disposable; disposing it clears the view's click listener, and a subscription from any other
 * thread gets onError instead.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.os.Looper;
import android.support.annotation.RestrictTo;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class ViewClickObservable extends Observable<Object> {

    private final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override protected void subscribeActual(Observer<? super Object> observer) {
        if (!checkMainThread(observer)) {
            return;
        }
        // onSubscribe comes before the listener is set, so the observer can dispose before any
        // click arrives; setting it replaces any click listener already on the view.
        ClickDisposable disposable = new ClickDisposable(view, observer);
        observer.onSubscribe(disposable);
        view.setOnClickListener(disposable);
    }

    static final class ClickDisposable extends MainThreadDisposable implements
        View.OnClickListener {
        private final View view;
        private final Observer<? super Object> observer;

        ClickDisposable(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override public void onClick(View view) {
            // A click that still reaches this listener after disposal emits nothing.
            if (!isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }

        @Override protected void onDispose() {
            view.setOnClickListener(null);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public enum Notification {INSTANCE}

    private static boolean checkMainThread(Observer<?> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onError(new IllegalStateException(
                "Expected to be called on the main thread but was " + Thread.currentThread()
                    .getName()));
            return false;
        }
        return true;
    }
}
