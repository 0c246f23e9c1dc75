package jd.jszt.jimcommonsdk.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the JSON facade of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: only the members the IM classes call, handed on to Gson.
 */
public final class JsonProxy {

    private static final JsonProxy INSTANCE = new JsonProxy();

    private final Gson gson = new Gson();

    private JsonProxy() {
    }

    public static JsonProxy instance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
