package com.velvafen.mobile.android.rxserver;

import com.velvafen.basic.module.pojo.network.ResponseBody;

import io.reactivex.Flowable;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Makes an ObservableWrapper of a call: the body is read as the ResponseBody envelope, and the
 * wrapper parses its content into the declared type; each subscription sends the request anew.
 */
public class CustomCallAdapter<R> implements CallAdapter<ResponseBody, ObservableWrapper<R>> {

    private final Type contentType;

    public CustomCallAdapter(Type contentType) {
        this.contentType = contentType;
    }

    @Override
    public Type responseType() {
        return ResponseBody.class;
    }

    @Override
    public ObservableWrapper<R> adapt(final Call<ResponseBody> call) {
        Flowable<ResponseBody> flowable = Flowable.fromCallable(() -> {
            Response<ResponseBody> response = call.clone().execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new HttpException(response);
            }
            return response.body();
        });
        return new ObservableWrapper<>(flowable, contentType);
    }
}
