/*
 * Static entry point returning the shared LocationClient2 singleton for a context.
 */
package app.location.ocs;

import android.content.Context;

public final class LocationClientProvider {
    public static LocationClient2 getInstance(Context context) {
        return LocationClient2.getInstance(context);
    }
}
