/*
 * Retrofit call adapter that turns a call into a RequestBuilder around a Flowable of the unwrapped
 * content. It tells Retrofit to parse the body as the ApiResponse envelope of the content type,
 * then stacks CallObservable, which runs the request, under ApiResponseObservable, which unwraps
 * the envelope or turns it into an error.
 */
package app.network.rx.adapter;

import com.google.gson.reflect.TypeToken;
import com.velvafen.basic.module.pojo.network.ApiResponse;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;

import java.lang.reflect.Type;

import app.net.subscriber.RequestBuilder;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class ApiCallAdapter<R> implements CallAdapter<ApiResponse<R>, Object> {

    /**
     * The content type R taken from the declared return type, for example User for
     * RequestBuilder<User>.
     */
    public final Type responseType;

    public ApiCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    /** The body is read as the envelope, ApiResponse of the content type, which adapt() unwraps. */
    @Override
    public Type responseType() {
        // For example, User becomes ApiResponse<User>, which is the type the converter parses the
        // body into.
        return TypeToken.getParameterized(ApiResponse.class, responseType).getType();
    }

    @Override
    public Object adapt(Call<ApiResponse<R>> call) {
        /*
         * RequestBuilder([Flowable])
         * ⬆
         * ApiResponseObservable
         * ⬆
         * Call => Response<ApiResponse<R>>
         */
        CallObservable<ApiResponse<R>> callObservable = new CallObservable<>(call);
        ApiResponseObservable<R> responseObservable = new ApiResponseObservable<>(callObservable);
        // 抽象成RequestBuilder<Flowable<R>>
        return new RequestBuilder<>(responseObservable.toFlowable(BackpressureStrategy.LATEST));
    }
}
