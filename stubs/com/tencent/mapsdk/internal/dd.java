package com.tencent.mapsdk.internal;

/** Stand-in for an obfuscated internal of the newer Tencent map SDK (not in the served 4.3.9.9): a value holder. */
public class dd {
    public static class a {
        public Object value;

        public Object a() {
            return value;
        }
    }
}
