package com.tencent.gaya.foundation.api.comps.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Tencent Gaya framework's report point (not served): its type, code and parameters. */
public final class ReportData {
    public static final Companion Companion = new Companion();

    private Type type;
    private String code;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Type type() {
        return type;
    }

    public String code() {
        return code;
    }

    public Map<String, String> params() {
        return params;
    }

    @Override
    public String toString() {
        return type + " " + code + " " + params;
    }

    /** The kinds of report point. */
    public enum Type {
        Event
    }

    /** Makes builders. */
    public static final class Companion {
        public Builder newBuilder() {
            return new Builder();
        }
    }

    /** Builds a report point. */
    public static final class Builder {
        private final ReportData data = new ReportData();

        public Builder type(Type type) {
            data.type = type;
            return this;
        }

        public Builder code(String code) {
            data.code = code;
            return this;
        }

        public Builder params(String key, String value) {
            data.params.put(key, value);
            return this;
        }

        public ReportData build() {
            return data;
        }
    }
}
