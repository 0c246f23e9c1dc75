/*
 * Handler for RxJava retryWhen that resubscribes to a failed Flowable after a fixed delay, up to a
 * maximum number of attempts. Each upstream error is mapped either to a timer, whose tick triggers
 * the resubscription, or, once the limit is passed, back to the error itself, which ends the
 * stream.
 */
package com.velvafen.mobile.android.rxserver;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {
  final int maxRetries;
  final int retryDelayMillis;
  /**
   * Counts errors over the whole life of this object, so every stream that uses one instance draws
   * on the same budget.
   */
  int retryCount;

  public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
    this.maxRetries = maxRetries;
    this.retryDelayMillis = retryDelayMillis;
  }

  @Override
  public Publisher<?> apply(@NonNull Flowable<Throwable> errors) throws Exception {
    return errors.flatMap(new Function<Throwable, Publisher<?>>() {
      @Override
      public Publisher<?> apply(@NonNull Throwable throwable) throws Exception {
        // The pre-increment means that with maxRetries 3 the first three errors are retried and
        // the fourth is passed on, while maxRetries 0 passes the first error straight through.
        if (++retryCount <= maxRetries) {
          // When this Observable calls onNext, the original
          // Observable will be retried (i.e. re-subscribed).
          return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
        }

        // Max retries hit. Just pass the error along.
        return Flowable.error(throwable);
      }
    });
  }
}
