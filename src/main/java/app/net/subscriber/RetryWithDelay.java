/*
 * Handler for RxJava's retryWhen. Each upstream error either becomes a delayed timer, whose
 * emission makes the upstream resubscribe, or is passed on as the final error. Errors go straight
 * through without a retry when the network is unavailable, for business errors, for the 605
 * ColorThrowable, and once maxRetries is used up.
 */
package app.net.subscriber;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import app.util3.AppContextHolder;
import app.util3.AppStateUtil;
import org.reactivestreams.Publisher;

public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {
    public final int maxRetries;
    public final int delayMillis;
    /**
     * Counts retries for the whole instance and nothing here resets it, so one instance reused
     * across subscriptions shares a single budget.
     */
    public int retryCount;
    public RetryListener listener;

    public interface RetryListener {
        void onRetry();
    }

    public RetryWithDelay(final int maxRetries, final int delayMillis) {
        this.maxRetries = maxRetries;
        // Delays under 200 ms are raised to 200; for example 50 becomes 200, while 500 stays 500.
        if (delayMillis < 200) {
            this.delayMillis = 200;
        } else {
            this.delayMillis = delayMillis;
        }
    }

    public RetryWithDelay(final int maxRetries, final int delayMillis, RetryListener listener) {
        this.maxRetries = maxRetries;
        if (delayMillis < 200) {
            this.delayMillis = 200;
        } else {
            this.delayMillis = delayMillis;
        }
        this.listener = listener;
    }

    @Override
    public Publisher<?> apply(@NonNull final Flowable<Throwable> attempts) throws Exception {
        return attempts.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(@NonNull final Throwable throwable) {
                //网络不可用时直接返回错误结果
                if (!AppStateUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                    return Flowable.error(throwable);
                }
                //这里是处理业务上的错误
                if (DadaApiSubscriber.isBusinessError(throwable)) {
                    return Flowable.error(throwable);
                }
                //这里是处理605的错误
                if (DadaApiSubscriber.isColorGate605Error(throwable)) {
                    return Flowable.error(throwable);
                }
                // Pre-increment, so maxRetries 2 gives two delayed retries, and the third error
                // makes retryCount 3 and fails. maxRetries of 0 or less never retries. The checks
                // above return first, so those errors use up no retry.
                if (++retryCount <= maxRetries) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                    return Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                // Max retries hit. Just pass the error along.
                return Flowable.error(throwable);
            }
        });
    }
}
