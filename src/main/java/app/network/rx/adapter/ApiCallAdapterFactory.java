/*
 * Retrofit factory that picks ApiCallAdapter for service methods declared to return a
 * parameterized RequestBuilder. It returns null for other return types, and for Response or Result
 * content, so that other registered factories can try them.
 */
package app.network.rx.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.net.subscriber.RequestBuilder;

import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;

public class ApiCallAdapterFactory extends CallAdapter.Factory {

    public static ApiCallAdapterFactory create() {
        return new ApiCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, and it moves on to
        // the next factory.
        if (getRawType(type) != RequestBuilder.class) {
            return null;
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "DadaFlowable return type must be parameterized"
                            + " as DadaFlowable<Foo> or DadaFlowable<? extends Foo>");
        }

        // 取RequestBuilder的第一个泛型参数作为响应类型
        Type responseType = getParameterUpperBound(0, (ParameterizedType) type);
        Class<?> rawType = getRawType(responseType);
        // Response and Result wrap the whole HTTP result, so they are not treated as content and
        // are left to other factories.
        if (rawType == Response.class || rawType == Result.class) {
            return null;
        }

        // 返回自定义的CallAdapter
        return new ApiCallAdapter(responseType);
    }
}
