/*
 * Retrofit call adapter factory that handles only endpoints declared to return ObservableWrapper,
 * adapting them with a CustomCallAdapter for the wrapper's type argument.
 */
package com.velvafen.mobile.android.rxserver;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class BaseCallAdapterFactory extends CallAdapter.Factory {

    public static BaseCallAdapterFactory create() {
        return new BaseCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                 Retrofit retrofit) {
        CallAdapter<?, ?> adapter = null;
        // Returning null for any other return type lets Retrofit try its other registered
        // factories; for ObservableWrapper<Foo> the response type is Foo.
        if (getRawType(returnType) == ObservableWrapper.class) {
            Type responseType = getParameterUpperBound(0,
                    (ParameterizedType) returnType);
            adapter = new CustomCallAdapter<>(responseType);
        }
        return adapter;
    }
}
