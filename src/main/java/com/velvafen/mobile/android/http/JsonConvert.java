/*
 * Retrofit converter. Response bodies are read fully into a string and parsed with Json, and
 * request bodies are sent as JSON text unless the object is a File, which is streamed as a file.
 */
package com.velvafen.mobile.android.http;

import com.pelbeza.commons.tools.InputStreamUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

public class JsonConvert implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {

        // When the caller asks for TypedInput, the raw body is returned unparsed and its stream is
        // left unread.
        if (type == TypedInput.class) {
            return body;
        }

        try {
            // The whole stream is read into memory before parsing. IO failures are rethrown as
            // ConversionException so Retrofit reports them through failure.
            return Json.fromJson(InputStreamUtils.InputStreamTOString(body.in()), type);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        if (object instanceof File) {
            // Uses a wildcard MIME type, so no content type is inferred from the file.
            return new TypedFile("*/*", (File) object);
        }
        return new TypedString(Json.toJson(object));
    }

}
