package com.tencent.mapsdk.internal;

import com.tencent.tencentmap.mapsdk.maps.TencentMapContext;

/** Stand-in for an obfuscated internal of the newer Tencent map SDK (not in the served 4.3.9.9): a holder of the map context. */
public interface bo {
    TencentMapContext a();
}
