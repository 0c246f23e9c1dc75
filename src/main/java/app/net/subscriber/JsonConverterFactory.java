package app.net.subscriber;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.JdResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that encodes every request body as JSON with fastjson. It decodes
 * responses only for the two envelope types, and the failed ApiResponse envelopes.
 */
public final class JsonConverterFactory extends Converter.Factory {
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          java.lang.annotation.Annotation[] parameterAnnotations,
                                                          java.lang.annotation.Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        return new JsonRequestConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // Matching uses exact class equality, so subclasses or generic wrappers of these types
        // fall through to later factories.
        if (com.velvafen.basic.module.pojo.network.ResponseBody.class.equals(type) ||
            JdResponseBody.class.equals(type)) {
            return new JsonResponseConverter<>(type);
        }
        // A failed envelope keeps its content as the JSON that the error handlers read; a successful one goes on to
        // the next factory, which reads the content into its type.
        if (getRawType(type) == ApiResponse.class) {
            Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return value -> {
                String body = value.string();
                ApiResponse<?> response = JSON.parseObject(body, ApiResponse.class);
                return response.isOk() ? next.convert(ResponseBody.create(value.contentType(), body)) : response;
            };
        }
        // Returning null lets Retrofit try the next registered converter factory for this type.
        return null;
    }

    public class JsonResponseConverter<T> implements Converter<ResponseBody, T> {

        public final Type type;

        public JsonResponseConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // The whole body is read into memory as UTF-8 before parsing, so it is not streamed.
            BufferedSource source = Okio.buffer(value.source());
            String body;
            try {
                body = source.readUtf8();
            } finally {
                // The source is closed even if readUtf8 throws.
                source.close();
            }

            return JSON.parseObject(body, type);
        }
    }

    public class JsonRequestConverter<T> implements Converter<T, RequestBody> {
        public final MediaType mediaType;

        public JsonRequestConverter() {
            // The charset in the media type matches the encoding of the bytes that toJSONBytes
            // writes.
            mediaType = MediaType.parse("application/json; charset=UTF-8");
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            byte[] bytes = JSON.toJSONBytes(value);
            return RequestBody.create(mediaType, bytes);
        }
    }
}
