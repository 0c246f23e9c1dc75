/*
 * Captures a context, latitude, longitude, address and style as fields so that a Gaode map launch
 * can run later. Each invoke forwards them in that order to
 * MapLaunchCallback.launchGaodeMapAdapter and returns null.
 */
package app.map.geo;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class GaodeLaunchAction implements Function0 {
    public final String $address;
    public final Context $context;
    public final String $lat;
    public final String $lng;
    public final int $style;

    public GaodeLaunchAction(Context context, String str, String str2, String str3, int i) {
        this.$context = context;
        this.$lat = str;
        this.$lng = str2;
        this.$address = str3;
        this.$style = i;
    }

    @Override
    public final Object invoke() {
        MapLaunchCallback.launchGaodeMapAdapter(this.$context, this.$lat, this.$lng, this.$address, this.$style);
        return null;
    }
}
