package com.velvafen.mobile.library.http;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

/**
 * The older version's Retrofit (1.x) converter: reply bodies are parsed from JSON (fastjson) into
 * the declared type; request bodies are written as JSON, files as they are.
 */
public class RetrofitJsonConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        if (type == TypedInput.class) {
            return body;
        }
        try {
            InputStream in = body.in();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return JSON.parseObject(out.toString("UTF-8"), type);
        } catch (Exception e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        if (object instanceof File) {
            return new TypedFile("*/*", (File) object);
        }
        return new TypedString(JSON.toJSONString(object));
    }
}
