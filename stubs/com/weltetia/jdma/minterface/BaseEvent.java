package com.weltetia.jdma.minterface;

import java.util.HashMap;

/** Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls. */
public class BaseEvent {
    public String pin;
    public String lat;
    public String lon;
    public String ctm;
    public String scene;
    public String jsonParam;
    public HashMap<String, String> map;

    /** The fields as one map, in the form the event is sent. */
    public HashMap<String, String> toMap() {
        HashMap<String, String> out = new HashMap<>();
        for (java.lang.reflect.Field f : getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.getType() == HashMap.class) {
                continue;
            }
            try {
                Object v = f.get(this);
                if (v != null) {
                    out.put(f.getName(), String.valueOf(v));
                }
            } catch (IllegalAccessException ignored) {
                // public fields only
            }
        }
        if (map != null) {
            out.putAll(map);
        }
        return out;
    }
}
