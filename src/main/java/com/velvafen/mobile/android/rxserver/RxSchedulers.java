/*
 * Provides a reusable FlowableTransformer that runs a request on a shared worker pool, retries it
 * after a delay and delivers results on the Android main thread. It can also show a cancellable
 * progress dialog while the request runs. The two shorter io_main overloads call the full one with
 * dialog type 0 and null tips, and the first also enables retries. web() and background() lazily
 * create two bounded thread-pool schedulers that are kept in static fields.
 */
package com.velvafen.mobile.android.rxserver;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.velvafen.mobile.library.utils.ConfigUtil;
import com.pelbeza.commons.basemvp.BaseView;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class RxSchedulers {

  private static Scheduler webScheduler;
  private static Scheduler backScheduler;


  public static <T> FlowableTransformer<T, T> io_main(BaseView mView, boolean showProgress) {
    return io_main(mView, showProgress, 0, null, true);
  }

  public static <T> FlowableTransformer<T, T> io_main(BaseView mView, boolean showProgress,
      boolean retry) {
    return io_main(mView, showProgress, 0, null, retry);
  }

  public static <T> FlowableTransformer<T, T> io_main(final BaseView mView,
      final boolean showProgress, final int type, final String tips, boolean retry) {
    // Retry count and delay come from the config params retry_time and retry_delay, with defaults
    // of 3 and 2000 ms. With retry false the count is 0, so RetryWithDelay passes the first error
    // straight on.
    final int retryCount = retry ? ConfigUtil.getIntParamValue("retry_time", 3) : 0;
    final int delayMillis = ConfigUtil.getIntParamValue("retry_delay", 2000);
    return new FlowableTransformer<T, T>() {
      @Override
      public Publisher<T> apply(@NonNull Flowable<T> upstream) {
        // delay and retryWhen sit upstream of subscribeOn, so resubscriptions also run on the web
        // pool. A new RetryWithDelay is built each time the transformer is applied. When
        // showProgress is true, items and completion are held back 500 ms.
        return upstream
            .delay(showProgress ? 500 : 0, TimeUnit.MILLISECONDS)
            .retryWhen(new RetryWithDelay(retryCount, delayMillis))
            .compose(new FlowableTransformer<T, T>() {
              @Override
              public Publisher<T> apply(@NonNull Flowable<T> upstream) {
                return upstream.subscribeOn(web())
                    .observeOn(AndroidSchedulers.mainThread());
              }
            })
            .doOnSubscribe(new Consumer<Subscription>() {
              @Override
              public void accept(@NonNull final Subscription subscription) throws Exception {

                // doOnSubscribe sits downstream of subscribeOn, so this runs on the thread that
                // calls subscribe; a null dialog from the view skips the progress UI.
                if (showProgress) {
                  ProgressDialog dialog = mView.getDialog(type, tips);
                  if (dialog != null) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                      @Override
                      public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, for example with the back key, cancels the
                        // upstream subscription, which stops the request and any pending retry
                        // timer.
                        subscription.cancel();
                      }
                    });
                    dialog.show();
                  }
                }
              }
            })
            .onErrorResumeNext(new Function<Throwable, Publisher<T>>() {
              @Override
              public Publisher<T> apply(@NonNull Throwable throwable) throws Exception {
                return Flowable.error(throwable);
              }
            });
      }
    };
  }


  /**
   * Lazy init is synchronized, so concurrent first calls share a single pool.
   */
  public static synchronized Scheduler web() {
    // Core size 2, at most 30 threads, and extra threads are reclaimed after 30 s of idleness. A
    // ThreadPoolExecutor only grows past its core size once the 128-slot queue is full. With 30
    // busy threads and a full queue, the oldest queued task is dropped without any error.
    if (webScheduler == null) {
      webScheduler = Schedulers.from(new ThreadPoolExecutor(
          2,
          30,
          30,
          TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(128),
          new ThreadPoolExecutor.DiscardOldestPolicy()));
    }
    return webScheduler;
  }

  /**
   * Same scheme with smaller limits: at most 20 threads, a 20 s idle timeout and a 64-slot queue,
   * again dropping the oldest queued task when full.
   */
  public static synchronized Scheduler background() {
    if (backScheduler == null) {
      backScheduler = Schedulers.from(new ThreadPoolExecutor(
          2,
          20,
          20,
          TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(64),
          new ThreadPoolExecutor.DiscardOldestPolicy()));
    }
    return backScheduler;
  }
}
