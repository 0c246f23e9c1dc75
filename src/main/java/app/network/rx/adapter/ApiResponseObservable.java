/*
 * Unwraps the ApiResponse envelope carried in each Retrofit response. A 2xx response with an ok
 * envelope emits only its content; a 2xx response that is not ok emits an error built by
 * buildThrowable; any other status emits an HttpException. After it sends an error, the
 * errorOccurred flag drops later terminal events, so downstream sees at most one.
 */
package app.network.rx.adapter;

import com.velvafen.basic.module.network.rxserver.ColorThrowable;
import com.velvafen.basic.module.network.rxserver.DadaThrowable;
import com.velvafen.basic.module.pojo.network.ApiResponse;

import app.error.ErrorCodeHandler;
import app.util3.DistanceFormatter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ApiResponseObservable<T> extends Observable<T> {

    public final Observable<Response<ApiResponse<T>>> source;

    public ApiResponseObservable(Observable<Response<ApiResponse<T>>> source) {
        this.source = source;
    }

    public static Throwable toThrowable(ApiResponse response) {
        return buildThrowable(response);
    }

    /**
     * If both code and echo are non-empty, the result is a ColorThrowable from those two;
     * otherwise it is a DadaThrowable from errorCode and errorMsg. For example, code "A" with an
     * empty echo falls through to the second branch. Either way the whole response is attached.
     */
    public static <R> Throwable buildThrowable(ApiResponse<R> response) {
        Throwable t;

        String code = response.getCode();
        String echo = response.getEcho();

        if (!DistanceFormatter.isEmpty(code) && !DistanceFormatter.isEmpty(echo)) {
            t = new ColorThrowable(code, echo, response);
        } else {
            String errorCode = response.getErrorCode();
            String errorMsg = response.getErrorMsg();
            t = new DadaThrowable(errorCode, errorMsg, response);
        }
        return t;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new ApiResponseObservable.ApiResponseObserver<>(observer));
    }

    public static class ApiResponseObserver<R> implements Observer<Response<ApiResponse<R>>> {
        public final Observer<? super R> downstream;
        /**
         * Set before onError is delivered, so a later onError or onComplete from the source is not
         * passed on a second time.
         */
        public boolean errorOccurred;

        public ApiResponseObserver(Observer<? super R> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(Response<ApiResponse<R>> apiResponseResponse) {
            // isSuccessful means an HTTP status from 200 to 299; only then is the body read as an
            // envelope.
            if (apiResponseResponse.isSuccessful()) {
                ApiResponse<R> response = apiResponseResponse.body();
                if (response.isOk()) {
                    downstream.onNext(response.getContent());
                } else {
                    String sdCode = response.getSdCode();
                    // The sd code is reported before the error is built and delivered, so it is
                    // recorded even if a downstream handler throws.
                    ErrorCodeHandler.reportErrorCode(sdCode);
                    Throwable throwable = toThrowable(response);
                    this.errorOccurred = true;

                    // If downstream throws from onError, both errors go to the global RxJava
                    // handler instead of being thrown back into the source.
                    try {
                        downstream.onError(throwable);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        RxJavaPlugins.onError(new CompositeException(throwable, inner));
                    }
                }
            } else {
                this.errorOccurred = true;
                // A non-2xx status becomes an HttpException that carries the raw response.
                HttpException throwable = new HttpException(apiResponseResponse);

                try {
                    downstream.onError(throwable);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(throwable, inner));
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (!this.errorOccurred) {
                this.downstream.onError(throwable);
            } else {
                // The source failed after an error was already sent downstream, so it is reported
                // to the global handler and not forwarded.
                AssertionError assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                assertionError.initCause(throwable);
                RxJavaPlugins.onError(assertionError);
            }
        }

        @Override
        public void onComplete() {
            // Completion is dropped after an error, because downstream has already been
            // terminated.
            if (!this.errorOccurred) {
                this.downstream.onComplete();
            }
        }
    }
}
