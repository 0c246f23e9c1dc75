package app.upload.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a String response as the plain body text.
 */
public final class UploadConverterFactory extends Converter.Factory {

    public static UploadConverterFactory create() {
        return new UploadConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return (Converter<ResponseBody, String>) value -> {
            try {
                return value.string();
            } finally {
                value.close();
            }
        };
    }
}
