package com.tencent.mapsdk.internal;

/** Stand-in for an obfuscated internal of the newer Tencent map SDK (not in the served 4.3.9.9): the owner class its builders are made for. */
public class df {
}
