package com.tencent.gaya.framework;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent Gaya framework (not served): a business's options, by attribute. */
public class BizOptions {
    private final Map<Attribute, Object> values = new HashMap<>();

    public BizOptions setValue(Attribute attribute, Object value) {
        values.put(attribute, value);
        return this;
    }

    public <T> T getValue(Attribute attribute, Class<T> type) {
        Object v = values.get(attribute);
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** The option names. */
    public enum Attribute {
        BIZ_FACTORY
    }
}
