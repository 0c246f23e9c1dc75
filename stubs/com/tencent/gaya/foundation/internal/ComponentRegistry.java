package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.Component;
import com.tencent.gaya.framework.tools.ReflectTool;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent Gaya framework's component table (not served; the SDK's build fills it): no
 * implementation is listed here, so only a concrete component class can be made, by its no-arg constructor.
 */
public final class ComponentRegistry {
    private static final Map<Class<?>, Record> RECORDS = new ConcurrentHashMap<>();

    private ComponentRegistry() {
    }

    public static Record getRecord(Class<? extends Component> key) {
        Record r = RECORDS.get(key);
        if (r == null) {
            r = new Record();
            RECORDS.put(key, r);
        }
        return r;
    }

    public static Component createComponent(int bizId, Class<? extends Component> key) {
        if (key.isInterface() || Modifier.isAbstract(key.getModifiers())) {
            return null;
        }
        return (Component) ReflectTool.newInstance(key);
    }

    public static boolean needsBizUpdate(int bizId, Class<? extends Component> key) {
        return getRecord(key).bizId != bizId;
    }

    /** A component type's instance and the business it was last set up for. */
    public static final class Record {
        public Component instance;
        public int bizId = -1;
    }
}
