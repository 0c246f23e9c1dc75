/*
 * Public static helper that returns the db.a builder OpenSDK.newBuilder creates from the arguments
 * 1 and df.class.
 */
package mapsdk.accessor;

import com.tencent.gaya.framework.OpenSDK;
import com.tencent.mapsdk.internal.db;
import com.tencent.mapsdk.internal.df;

public final class SdkDbBuilderFactory {
    public static db.a createDbBuilder() {
        return OpenSDK.newBuilder(1, df.class, db.a.class);
    }
}
