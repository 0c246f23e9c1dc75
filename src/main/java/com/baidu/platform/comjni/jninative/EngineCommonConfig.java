/*
 * Passive container of engine display settings whose public fields callers read and write
 * directly, with no behaviour. For the car point, compass, end point and route, most items pair a
 * main Bundle resource and a float scale or int width with an Ext counterpart. The other fields
 * hold traffic-light and facility Bundles, a language type, a path, street picture size and
 * quality, and two flags.
 */
package com.baidu.platform.comjni.jninative;

import android.os.Bundle;

public class EngineCommonConfig {
    public Bundle carPointCustomRes;
    public Bundle carPointCustomResExt;
    public float carPointCustomScale;
    public float carPointCustomScaleExt;
    public Bundle compassCustomRes;
    public Bundle compassCustomResExt;
    public float compassCustomScale;
    public float compassCustomScaleExt;
    public int enLanguageType;
    public Bundle endPointCustomRes;
    public Bundle endPointCustomResExt;
    public float endPointCustomScale;
    public float endPointCustomScaleExt;
    public Bundle facilityForbiddenCustomRes;
    public Bundle facilityRetrogradeCustomRes;
    public Bundle lightAttentionCustomRes;
    public Bundle lightPassCustomBitmap;
    public Bundle lightWaitCustomRes;
    public boolean mExtUseMainRes;
    public boolean mNoExistSensor;
    /**
     * Nothing here sets defaults, so unset fields keep Java's zero, null or false.
     */
    public String mStrPath;
    public int mStreetPicHeight;
    public int mStreetPicQuality;
    public int mStreetPicWidth;
    public int routeCustomWidth;
    public int routeCustomWidthExt;
    public Bundle routeNormalCustomRes;
    public Bundle routeNormalCustomResExt;
    public Bundle routePassedCustomRes;
    public Bundle routePassedCustomResExt;
}
