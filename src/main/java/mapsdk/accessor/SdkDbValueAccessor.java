/*
 * Returns whatever a() yields on the given db.a, as a plain Object.
 */
package mapsdk.accessor;

import com.tencent.mapsdk.internal.db;

public final class SdkDbValueAccessor {
    public static Object getValue(db.a aVar) {
        return aVar.a();
    }
}
