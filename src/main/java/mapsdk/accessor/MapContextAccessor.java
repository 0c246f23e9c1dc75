/*
 * Exposes a public static call that returns the TencentMapContext obtained by calling a() on the
 * given bo.
 */
package mapsdk.accessor;

import com.tencent.mapsdk.internal.bo;
import com.tencent.tencentmap.mapsdk.maps.TencentMapContext;

public final class MapContextAccessor {
    public static TencentMapContext getContext(bo boVar) {
        return boVar.a();
    }
}
