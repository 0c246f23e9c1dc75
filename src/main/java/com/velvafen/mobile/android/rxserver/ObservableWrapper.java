package com.velvafen.mobile.android.rxserver;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.pelbeza.commons.base.basemvp.BaseView;
import com.pelbeza.commons.base.basemvp.MvpView;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.lang.reflect.Type;

/**
 * A request of the older API interfaces (made by CustomCallAdapter): the answer's envelope is read
 * as a ResponseBody, and an ok answer's content, parsed into the declared type, goes to the
 * subscriber; a failed answer goes to an ApiObserver's onFailure, or to another subscriber as a
 * DadaException with the server's message; one declared as ResponseBody hands the subscriber the
 * envelope itself, refused or not. withMode and withMessage set the progress dialog's type
 * and text; the request runs off the main thread and ends with the view's lifecycle.
 */
public class ObservableWrapper<T> {

    private final Flowable<ResponseBody> flowable;

    private final Type contentType;

    private int mode;

    private String message;

    public ObservableWrapper(Flowable<ResponseBody> flowable, Type contentType) {
        this.flowable = flowable;
        this.contentType = contentType;
    }

    public ObservableWrapper<T> withMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ObservableWrapper<T> withMessage(String message) {
        this.message = message;
        return this;
    }

    public void subscribe(MvpView view, final DisposableSubscriber<T> subscriber) {
        subscribe(view, view.<ResponseBody>autoDisposable(), subscriber);
    }

    /** A fragment's request: it ends when the fragment is destroyed. */
    public void execute(BaseView view, DisposableSubscriber<T> subscriber) {
        subscribe(view, view.<ResponseBody>bindUntilDestroy(), subscriber);
    }

    private void subscribe(Object view, AutoDisposeConverter<ResponseBody> converter,
                           final DisposableSubscriber<T> subscriber) {
        flowable.compose(RxTransformers.<ResponseBody>applySchedulers(view, mode != 0, mode, message, false))
                .as(converter)
                .subscribe(envelopeReader(subscriber));
    }

    /** Reads the answer's envelope and hands the subscriber what it asked for (see the class comment). */
    private DisposableSubscriber<ResponseBody> envelopeReader(final DisposableSubscriber<T> subscriber) {
        return new DisposableSubscriber<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                if (contentType == ResponseBody.class) {
                    // Asked for the envelope itself: the subscriber reads it, refusals too.
                    subscriber.onNext((T) body);
                } else if (body.isOk()) {
                    subscriber.onNext(content(body));
                } else if (subscriber instanceof ApiObserver) {
                    ((ApiObserver<T>) subscriber).fail(body);
                } else {
                    subscriber.onError(new DadaException(body.getErrorMsg()));
                }
            }

            @Override
            public void onError(Throwable t) {
                subscriber.onError(t);
            }

            @Override
            public void onComplete() {
                subscriber.onComplete();
            }
        };
    }

    /**
     * The older screens' form: the answer goes to a BaseSubscriber (the envelope or the content, as
     * declared; a refused answer as a DadaException when the content is asked for), with the progress
     * dialog of its view while the request runs when showProgress is set.
     */
    public void sendTo(final BaseSubscriber<T> subscriber, boolean showProgress) {
        flowable.compose(RxTransformers.<ResponseBody>applySchedulers(subscriber.getBaseView(), showProgress))
                .subscribe(envelopeReader(new DisposableSubscriber<T>() {
                    @Override
                    public void onNext(T content) {
                        subscriber.onNext(content);
                    }

                    @Override
                    public void onError(Throwable t) {
                        subscriber.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        subscriber.onComplete();
                    }
                }));
    }

    public void execute(MvpView view, DisposableSubscriber<T> subscriber) {
        subscribe(view, subscriber);
    }

    @SuppressWarnings("unchecked")
    private T content(ResponseBody body) {
        if (contentType == String.class) {
            return (T) body.getContent();
        }
        return JSON.parseObject(body.getContent(), contentType);
    }
}
