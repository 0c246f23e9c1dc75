package com.velvafen.mobile.android.plugin;

import java.lang.reflect.Field;

/**
 * Reads and writes one named field of an object by reflection (declared by its class or by a
 * superclass), as PluginTool does to swap the application's class loader.
 */
public class Smith<T> {

    private final Object target;
    private final String fieldName;
    private Field field;

    public Smith(Object target, String fieldName) {
        this.target = target;
        this.fieldName = fieldName;
    }

    private Field field() throws NoSuchFieldException {
        if (field == null) {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    field = c.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    break;
                } catch (NoSuchFieldException ignored) {
                }
            }
            if (field == null) {
                throw new NoSuchFieldException(fieldName);
            }
        }
        return field;
    }

    @SuppressWarnings("unchecked")
    public T get() throws NoSuchFieldException, IllegalAccessException {
        return (T) field().get(target);
    }

    public void set(T value) throws NoSuchFieldException, IllegalAccessException {
        field().set(target, value);
    }
}
