/*
 * Public static helper that returns the da.a options OpenSDK.newKVOptions creates from the
 * arguments 1 and df.class.
 */
package mapsdk.accessor;

import com.tencent.gaya.framework.OpenSDK;
import com.tencent.mapsdk.internal.da;
import com.tencent.mapsdk.internal.df;

public final class SdkOptionsFactory {
    public static da.a createKVOptions() {
        return OpenSDK.newKVOptions(1, df.class, da.a.class);
    }
}
