package jd.jszt.jimcommonsdk.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

/**
 * Stand-in for the JSON facade of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: only the members the IM classes call, handed on to Gson, which leaves out the fields whose @Expose
 * opts out of both directions (as the chat body's parsed-only param).
 */
public final class JsonProxy {

    private static final JsonProxy INSTANCE = new JsonProxy();

    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.serialize() && !expose.deserialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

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
