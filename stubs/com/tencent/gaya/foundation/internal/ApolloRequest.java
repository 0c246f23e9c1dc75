package com.tencent.gaya.foundation.internal;

import java.util.Map;

/** Stand-in for the Tencent Gaya Apollo config request (not served): the gray-release keys and the extend value. */
public class ApolloRequest {
    public Gray gray;
    public String extend;

    /** The gray-release base and extended keys. */
    public static class Gray {
        public Map<String, String> base;
        public Map<String, String> extend;
    }
}
