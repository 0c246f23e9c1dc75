package com.tencent.gaya.framework.tools;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for the Tencent Gaya framework's reflection helper (not served). */
public final class ReflectTool {
    private ReflectTool() {
    }

    /** The named class if it exists and is of the given type, else null. */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> findClass(String name, Class<T> type, ClassLoader loader) {
        try {
            Class<?> c = Class.forName(name, false, loader);
            return type.isAssignableFrom(c) ? (Class<? extends T>) c : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /** A new instance through the constructor that takes the given arguments; null if none fits. */
    public static Object newInstance(Class<?> cls, Object... args) {
        for (Constructor<?> c : cls.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            try {
                c.setAccessible(true);
                return c.newInstance(args);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** The interfaces of the class and its supertypes that extend the given type. */
    public static Class<?>[] findSuperInterfaces(Class<?> cls, Class<?> type) {
        Set<Class<?>> found = new LinkedHashSet<>();
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            addInterfaces(c, type, found);
        }
        return found.toArray(new Class<?>[0]);
    }

    private static void addInterfaces(Class<?> c, Class<?> type, Set<Class<?>> found) {
        for (Class<?> i : c.getInterfaces()) {
            if (type.isAssignableFrom(i) && found.add(i)) {
                addInterfaces(i, type, found);
            }
        }
    }

    /** The class and its superclasses, nearest first. */
    public static Class<?>[] findSuperClasses(Class<?> cls) {
        List<Class<?>> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            list.add(c);
        }
        return list.toArray(new Class<?>[0]);
    }
}
