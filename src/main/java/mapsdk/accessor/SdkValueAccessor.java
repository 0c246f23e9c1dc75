/*
 * Returns whatever a() yields on the given dd.a, as a plain Object.
 */
package mapsdk.accessor;

import com.tencent.mapsdk.internal.dd;

public final class SdkValueAccessor {
    public static Object getValue(dd.a aVar) {
        return aVar.a();
    }
}
