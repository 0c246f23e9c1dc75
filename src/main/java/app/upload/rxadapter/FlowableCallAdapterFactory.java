package app.upload.rxadapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Adapts Flowable service methods, running the call on the io scheduler.
 */
public final class FlowableCallAdapterFactory extends CallAdapter.Factory {

    private final CallAdapter.Factory delegate = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    public static FlowableCallAdapterFactory create() {
        return new FlowableCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Flowable.class) {
            return null;
        }
        return delegate.get(returnType, annotations, retrofit);
    }
}
