package com.tencent.gaya.foundation.internal;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in for the Tencent Gaya Apollo config answer (not served): its code and message and the changed configs. */
public class ApolloResponse {
    public int code;
    public String msg;
    public ConfigResult2 data;

    public ApolloResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** The changed configs and the new extend value. */
    public static class ConfigResult2 {
        public String extend;
        public ArrayList<ConfigItem> configs = new ArrayList<>();
    }

    /** One config: its keys, content and status (0 new, 1 changed, 2 removed). */
    public static class ConfigItem {
        public String func;
        public String driver;
        public String key;
        public int status;
        public Map<String, String> content;
    }
}
