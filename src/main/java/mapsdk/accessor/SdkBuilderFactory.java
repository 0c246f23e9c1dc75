/*
 * Public static helper that returns the builder OpenSDK.newBuilder creates from the arguments 1,
 * df.class and cz.i_2.class.
 */
package mapsdk.accessor;

import com.tencent.gaya.framework.OpenSDK;
import com.tencent.mapsdk.internal.cz;
import com.tencent.mapsdk.internal.df;

public final class SdkBuilderFactory {
    /**
     * T is taken from the call site, and nothing here checks that the returned builder matches it.
     */
    public static <T extends cz.h_2> cz.i_2<T> createBuilder() {
        return OpenSDK.newBuilder(1, df.class, cz.i_2.class);
    }
}
