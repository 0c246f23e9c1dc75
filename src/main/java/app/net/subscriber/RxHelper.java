/*
 * Builds the shared RxJava pieces for network calls: one lazily created I/O thread pool, a
 * transformer that runs work on that pool and delivers results on the Android main thread, a
 * timeout that falls back to a default item, and a Flowable transformer that adds retries and an
 * optional progress dialog. Each transformer uses getIoScheduler, so the first caller to need any
 * of them creates the pool. The retry transformer reads its retry count and delay from
 * RemoteConfig at creation time and holds the view only weakly. Cancelling the dialog cancels the
 * subscription it was shown for.
 */
package app.net.subscriber;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.config.flags.ConfigFlags;
import app.mvp.BaseView;
import app.util3.RemoteConfig;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class RxHelper {

    /**
     * Cached pool that stays null until the first getIoScheduler call, so read it through that
     * method rather than directly.
     */
    public static Scheduler sIoScheduler;

    /**
     * Created lazily on first use; the method is synchronized so only one pool is ever built.
     */
    public static synchronized Scheduler getIoScheduler() {
        if (sIoScheduler == null) {
            // 是否打开高并发的性能优化
            if (ConfigFlags.INSTANCE.isHttpThreadPoolOptimized()) {
                int nCpus = Runtime.getRuntime().availableProcessors();
                // For example, with 4 processors this gives 8 core threads and a maximum of
                // min(32, 70) = 32; from 9 processors on the cap applies, since 9 * 8 = 72 is more
                // than 70.
                int coreThreadCount = 2 * nCpus;
                int maximumThreadCount = Math.min(nCpus * 8, 70);
                // Idle threads above the core count end after this many seconds; core threads stay
                // alive.
                int keepAliveSeconds = 60;
                // Extra threads beyond the core count start only once the bounded queue is full;
                // past that, the task runs on RxJava's io scheduler instead of being dropped or run
                // on the submitting (often main) thread.
                sIoScheduler = Schedulers.from(
                        new ThreadPoolExecutor(coreThreadCount, maximumThreadCount,
                                keepAliveSeconds, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<>(200), (r, executor) -> Schedulers.io().scheduleDirect(r)));
            }
            else {
                // Default pool: 2 core threads, up to 30, a queue of 128, and idle extra threads
                // end after 30 seconds; overflow runs on RxJava's io scheduler.
                sIoScheduler = Schedulers.from(
                        new ThreadPoolExecutor(2, 30,
                                30, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<>(128), (r, executor) -> Schedulers.io().scheduleDirect(r)));
            }
        }
        return sIoScheduler;
    }

    /**
     * Subscription and upstream work run on the shared pool, and items and terminal events are
     * handed to the main thread, so subscribers may touch views.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * If no item arrives within the timeout, the fallback source emits defaultValue once and then
     * completes.
     */
    public static <T> ObservableTransformer<T, T> timeoutWithDefault(int timeout, final TimeUnit unit, final T defaultValue) {
        return new ObservableTransformer<T, T>() {
            @NotNull
            @Override
            public ObservableSource<T> apply(@NotNull Observable<T> observable) {
                // RxJava's timeout restarts its timer after every item, so a long gap after some
                // items were already emitted also switches to the default. The result is already
                // composed with applySchedulers, so callers need not add schedulers.
                return observable.timeout(timeout, unit,
                        new Observable<T>() {

                            @Override
                            public void subscribeActual(Observer<? super T> observer) {
                                // onSubscribe, then a single onNext, then onComplete.
                                observer.onSubscribe(Disposables.empty());
                                observer.onNext(defaultValue);
                                observer.onComplete();
                            }
                        }).compose(applySchedulers());
            }
        };
    }

    /**
     * Always asks for retries, uses dialog id 0 and a null message; whether the dialog shows is
     * left to getDialog on the view.
     */
    public static <T> FlowableTransformer<T, T> retryAndShowDialog(BaseView baseView, boolean showDialog) {
        return createRetryTransformer(baseView, showDialog, 0, null, true);
    }

    /**
     * Same as retryAndShowDialog, but the caller decides whether retries are requested.
     */
    public static <T> FlowableTransformer<T, T> retryWithOptions(BaseView baseView, boolean showDialog, boolean enableRetry) {
        return createRetryTransformer(baseView, showDialog, 0, null, enableRetry);
    }

    /**
     * 核心：添加request重试、对话框显示等的逻辑
     */
    public static <T> FlowableTransformer<T, T> createRetryTransformer(BaseView baseView, boolean showDialog, int dialogId, String dialogMsg, boolean enableRetry) {
        // retry的次数
        final int maxRetries = enableRetry ? RemoteConfig.getInt("retry_time", 3) : 0;
        // 延迟时间
        final int retryDelayMillis = RemoteConfig.getInt("retry_delay", 2000);
        // baseView的弱引用
        final WeakReference<BaseView> baseViewWeakReference = new WeakReference<>(baseView);
        return new RetryTransformer(maxRetries, retryDelayMillis, showDialog, baseViewWeakReference, dialogId, dialogMsg);
    }

    private static class RetryTransformer implements FlowableTransformer {

        private final int retryCount;
        private final int delayMillis;
        private final boolean showDialog;
        private final WeakReference viewRef;
        private final int dialogId;
        private final String dialogMessage;

        RetryTransformer(int retryCount, int delayMillis, boolean showDialog, WeakReference viewRef, int dialogId, String dialogMessage) {
            super();
            this.retryCount = retryCount;
            this.delayMillis = delayMillis;
            this.showDialog = showDialog;
            this.viewRef = viewRef;
            this.dialogId = dialogId;
            this.dialogMessage = dialogMessage;
        }

        @Override
        public Publisher apply(Flowable upstream) {
            // retryWhen sits innermost, so each retry resubscribes the original source on the
            // pool. The dialog callback runs on the thread that calls subscribe, because
            // subscribeOn passes onSubscribe downstream before it switches threads, so subscribe
            // from the main thread when a dialog is wanted.
            return upstream.retryWhen(new RetryWithDelay(retryCount, delayMillis))
                    .compose(new FlowableTransformer() {
                        @Override
                        public Publisher apply(@NonNull Flowable up2) {
                            return up2.subscribeOn(getIoScheduler())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    // 订阅时显示进度对话框
                    .doOnSubscribe(new ProgressDialogConsumer())
                    .onErrorResumeNext(new Function<Throwable, Publisher>() {
                        @Override
                        public Publisher apply(@NonNull Throwable throwable) throws Exception {
                            return Flowable.error(throwable);
                        }
                    });
        }

        class ProgressDialogConsumer implements Consumer<Subscription> {

            @Override
            public void accept(final Subscription subscription) throws Exception {
                // The dialog is shown only when it was requested and the view still exists at
                // subscribe time.
                if (showDialog && viewRef.get() != null) {
                    BaseView baseView = (BaseView) viewRef.get();
                    final ProgressDialog dialog = baseView.getDialog(dialogId, dialogMessage);
                    // A dialog that is already showing is left alone, so its cancel listener stays
                    // bound to whichever subscription set it up first.
                    if (dialog != null && !dialog.isShowing()) {
                        // Touches outside the dialog do not cancel it; only a real cancel, such as
                        // the back key, reaches the listener below.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new DialogCancelListener(subscription));
                        dialog.show();
                    }
                }
            }

            class DialogCancelListener implements DialogInterface.OnCancelListener {

                private Subscription subscription;

                DialogCancelListener(Subscription subscription) {
                    super();
                    this.subscription = subscription;
                }

                @Override
                public void onCancel(DialogInterface d) {
                    // Cancelling stops delivery downstream and passes the cancel upstream through
                    // the chain, including any retry in progress.
                    subscription.cancel();
                }
            }
        }
    }
}
