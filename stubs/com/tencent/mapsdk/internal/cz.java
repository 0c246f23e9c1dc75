package com.tencent.mapsdk.internal;

/** Stand-in for an obfuscated internal of the newer Tencent map SDK (not in the served 4.3.9.9): the SDK builder and what it builds. */
public class cz {
    public interface h_2 {
    }

    public static class i_2<T extends h_2> {
    }
}
