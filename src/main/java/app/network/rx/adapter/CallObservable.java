/*
 * Runs a Retrofit call synchronously on the subscribing thread, emits its single Response and then
 * completes. Each subscription clones the call, so resubscribing, for example on retry, sends a
 * fresh request. Disposing cancels that clone, and after a cancel no further events are sent.
 */
package app.network.rx.adapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

public final class CallObservable<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public CallObservable(Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super Response<T>> observer) {
        // A Retrofit Call can be executed only once, so every subscriber works on its own clone.
        Call<T> callClone = this.call.clone();
        observer.onSubscribe(new CallObservable.CallDisposable(callClone));
        // Becomes true just before onComplete, so an exception thrown from onComplete goes to the
        // global handler instead of becoming a second terminal event.
        boolean terminated = false;
        try {
            Response<T> response = callClone.execute();
            // Checked again after execute returns, because the subscriber may have disposed while
            // the request was blocking.
            if (!callClone.isCanceled()) {
                observer.onNext(response);
            }

            if (!callClone.isCanceled()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!callClone.isCanceled()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    /**
     * Ties disposal to the cloned call: dispose cancels the request, and isDisposed reports the
     * call's cancel state.
     */
    public static final class CallDisposable implements Disposable {
        public final Call<?> call;

        public CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            this.call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return this.call.isCanceled();
        }
    }
}
