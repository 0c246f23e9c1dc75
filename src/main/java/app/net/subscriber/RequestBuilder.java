/*
 * Fluent builder that wraps one Flowable with a transformer from RxHelper.createRetryTransformer,
 * optionally converts it through the view's bindAutoDisposable into an AutoDispose subscribe
 * proxy, and subscribes the given subscriber. The setters only record options.
 * execute(DisposableSubscriber) reads, validates and acts on them, and every entry point that
 * takes a subscriber ends there. Options stay on the builder, so a second call on the same
 * instance starts from what the first one left.
 */
package app.net.subscriber;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;
import com.uber.autodispose.FlowableSubscribeProxy;

public class RequestBuilder<T> {

    /**
     * Final and set only by the constructor; a null here is caught when execute runs, not when the
     * builder is made.
     */
    public final Flowable<T> flowable;
    public WeakReference<BaseView> viewRef;
    public boolean withProgress;
    public boolean autoDispose;
    /**
     * Passed to the transformer along with tag and showError; stays 0 unless set.
     */
    public int retryCount = 0;
    public String tag = null;
    public boolean showError = true;


    public RequestBuilder(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    public RequestBuilder<T> withView(BaseView baseView) {
        // Always creates a new reference, even for a null view, so viewRef is then non-null while
        // its get returns null.
        this.viewRef = new WeakReference<>(baseView);
        return this;
    }

    public RequestBuilder<T> setProgress(boolean withProgress) {
        this.withProgress = withProgress;
        return this;
    }

    public RequestBuilder<T> setAutoDispose(boolean autoDispose) {
        this.autoDispose = autoDispose;
        return this;
    }

    public RequestBuilder<T> setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestBuilder<T> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder<T> setShowError(boolean showError) {
        this.showError = showError;
        return this;
    }

    /** The form most presenters chain before subscribe: same as setProgress. */
    public RequestBuilder<T> showProgress(boolean withProgress) {
        return setProgress(withProgress);
    }

    /** The form most presenters chain before subscribe: same as withView. */
    public RequestBuilder<T> bindView(BaseView baseView) {
        return withView(baseView);
    }

    public void execute(DisposableSubscriber<T> subscriber) {
        if (null == flowable) {
            throw new RuntimeException("flowable can not be null!");
        }
        FlowableTransformer composeTransformer;
        // Progress needs a reference and a DadaProgressSubscriber, or execute throws. A view that
        // has already been collected just returns without subscribing, so the subscriber gets no
        // callback at all.
        if (withProgress) {
            if (null == viewRef) {
                throw new RuntimeException("baseView weak reference can not be null!");
            }
            if (!(subscriber instanceof DadaProgressSubscriber)) {
                throw new RuntimeException("subscriber must be instanceof DadaProgressSubscriber");
            }
            if (null == viewRef.get()) {
                return;
            }
            // Only the progress path hands the view itself to the transformer; the other path
            // passes null and false.
            composeTransformer = RxHelper.createRetryTransformer(viewRef.get(), true, retryCount, tag, showError);
        } else {
            composeTransformer = RxHelper.createRetryTransformer(null, false, retryCount, tag, showError);
        }
        // With autoDispose the view is required even without progress. Example:
        // executeWithoutProgress(null, s) stores a reference to null, passes the null check,
        // returns at the get check, and s is never subscribed.
        if (autoDispose) {
            if (null == viewRef) {
                throw new RuntimeException("baseView weak reference can not be null!");
            }
            if (null == viewRef.get()) {
                return;
            }
            // The cast only succeeds if bindAutoDisposable yields a converter producing
            // FlowableSubscribeProxy; any other result fails here with ClassCastException.
            FlowableSubscribeProxy<T> disposeFlowable = (FlowableSubscribeProxy<T>) flowable
                    .compose(composeTransformer)
                    .as(viewRef.get().bindAutoDisposable());
            disposeFlowable.subscribe(subscriber);
        } else {
            flowable
                    .compose(composeTransformer)
                    .subscribe(subscriber);
        }
    }

    public void executeWithProgress(BaseView baseView, DisposableSubscriber<T> subscriber) {
        // Progress is forced on, so a subscriber that is not a DadaProgressSubscriber makes this
        // throw before anything subscribes.
        withView(baseView).setProgress(true).setAutoDispose(true).execute(subscriber);
    }

    public void executeAutoDispose(BaseView baseView, boolean showError, DisposableSubscriber<T> subscriber) {
        withView(baseView).setProgress(true).setAutoDispose(true).setShowError(showError).execute(subscriber);
    }

    public void executeWithoutProgress(BaseView baseView, DisposableSubscriber<T> subscriber) {
        // Still bound to the view, so a null view here means no subscription, as traced in
        // execute.
        withView(baseView).setProgress(false).setAutoDispose(true).execute(subscriber);
    }

    public void executeWithOptions(BaseView baseView, boolean showError, boolean progress, DisposableSubscriber<T> subscriber) {
        // A null view switches to an unbound request without progress, dropping the progress
        // argument. With a view, autoDispose is always on.
        if (baseView != null) {
            withView(baseView).setProgress(progress).setAutoDispose(true).setShowError(showError).execute(subscriber);
        } else {
            setProgress(false).setAutoDispose(false).setShowError(showError).execute(subscriber);
        }
    }

    /**
     * Bound to the view's lifecycle; the progress dialog shows only for a DadaProgressSubscriber,
     * the one subscriber type that closes it.
     */
    public void subscribe(BaseView baseView, DisposableSubscriber<T> subscriber) {
        // Choosing progress from the subscriber type avoids the exception execute throws when
        // progress is on for other subscribers.
        executeWithOptions(baseView, true, subscriber instanceof DadaProgressSubscriber, subscriber);
    }

    public void subscribe(BaseView baseView, boolean showError, boolean progress, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, showError, progress, subscriber);
    }

    /** Progress as the subscriber type decides, with or without the error toast. */
    public void subscribe(BaseView baseView, boolean showError, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, showError, subscriber instanceof DadaProgressSubscriber, subscriber);
    }

    /**
     * Unlike the other subscribe forms, this one is unbound and without progress, and keeps any
     * earlier showError.
     */
    public void subscribe(DisposableSubscriber<T> subscriber) {
        enqueue(subscriber);
    }

    public void execute(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void execute(BaseView baseView, boolean showError, boolean progress, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, showError, progress, subscriber);
    }

    public void enqueue(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    /** Unbound and without progress. */
    public void enqueue(DisposableSubscriber<T> subscriber) {
        // Sets only progress and autoDispose; retryCount, tag, showError and viewRef keep whatever
        // was set before.
        setProgress(false).setAutoDispose(false).execute(subscriber);
    }

    /** Bound to the view, without progress and without the error toast. */
    public void enqueueQuietly(BaseView baseView, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, false, false, subscriber);
    }

    public Flowable<T> getFlowable() {
        return flowable;
    }

    public Flowable<T> toFlowable() {
        return flowable;
    }

    // The other names the callers use for the forms above.

    public RequestBuilder<T> withRetry(int retryCount) {
        return setRetryCount(retryCount);
    }

    /** The third transformer argument (the progress dialog's style), as retryCount passes it. */
    public RequestBuilder<T> withMode(int mode) {
        return setRetryCount(mode);
    }

    public RequestBuilder<T> withProgressType(int type) {
        // Also stores into retryCount, so withRetry, withMode and this method overwrite one
        // another and the last call wins.
        return setRetryCount(type);
    }

    /** The progress dialog's message, as tag passes it. */
    public RequestBuilder<T> withLoadingMessage(String message) {
        return setTag(message);
    }

    public void enqueue(BaseView baseView, boolean showError, boolean progress, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, showError, progress, subscriber);
    }

    public void observe(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void subscribeWith(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void attachTo(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void subscribeWithView(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void executeWithView(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void withProgressTo(BaseView baseView, DisposableSubscriber<T> subscriber) {
        // Always progress and auto-dispose, so the view must be live and the subscriber a
        // DadaProgressSubscriber.
        executeWithProgress(baseView, subscriber);
    }

    public void withProgress(BaseView baseView, DisposableSubscriber<T> subscriber) {
        executeWithProgress(baseView, subscriber);
    }

    public void subscribeWithProgress(BaseView baseView, DisposableSubscriber<T> subscriber) {
        executeWithProgress(baseView, subscriber);
    }

    public void subscribeWithOptions(BaseView baseView, boolean showError, boolean progress, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, showError, progress, subscriber);
    }

    public void request(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void submit(BaseView baseView, DisposableSubscriber<T> subscriber) {
        subscribe(baseView, subscriber);
    }

    public void request(BaseView baseView, boolean showError, DisposableSubscriber<T> subscriber) {
        // Progress follows the subscriber type, with showError as given.
        subscribe(baseView, showError, subscriber);
    }

    public void request(BaseView baseView, boolean showError, boolean progress, DisposableSubscriber<T> subscriber) {
        executeWithOptions(baseView, showError, progress, subscriber);
    }

    /** Bound to the view, without progress and without the error toast. */
    public void subscribeSilently(BaseView baseView, DisposableSubscriber<T> subscriber) {
        enqueueQuietly(baseView, subscriber);
    }

    public void executeSilently(BaseView baseView, DisposableSubscriber<T> subscriber) {
        enqueueQuietly(baseView, subscriber);
    }

}
