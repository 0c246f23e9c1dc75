package jd.jszt.jimcommonsdk.json.defaultimpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Stand-in for the type token of the jd.jszt IM SDK's JSON facade, which no registry serves: an anonymous subclass
 * ({@code new JsonTypeToken<List<X>>(){}}) captures its type argument, handed to JsonProxy.fromJson.
 */
public abstract class JsonTypeToken<T> {

    private final Type type;

    protected JsonTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonTypeToken needs a type argument");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
