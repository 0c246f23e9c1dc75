/*
 * Holds the navigation engine's startup settings: custom bitmaps and scale factors for the
 * compass, end point and car marker, route line widths and textures, facility and light images, a
 * map language, and a flag named extUseMainRes. Most visual items come in pairs, a main field and
 * an "Ext" field, and each field is stored and read on its own. Callers fill in a nested Builder
 * and call build(), which passes every value through one positional constructor. Stored values are
 * raw; the getters normalize them on read, turning non-positive scales into 1.0 and unset or
 * out-of-range route widths into the 5..30 range. newBuilder() copies an existing instance's raw
 * fields back into a Builder so it can be changed and rebuilt.
 */
package com.baidu.platform.comapi.wnplatform.option;

import android.graphics.Bitmap;

import com.baidu.mapapi.common.SysOSUtil;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.wnplatform.log.Logger2;

/**
 * 导航SDK启动配置信息。
 */
public class EngineOptions {
    //线的最大宽度值
    private static final int ROUTE_WIDTH_MAX = 30;
    //线的最小宽度值
    private static final int ROUTE_WIDTH_MIN = 5;
    //线的默认宽度
    private static final int ROUTE_WIDTH_DEFAULT = 15;

    /**
     * Bitmap fields hold whatever reference the Builder passed in, null included; their getters
     * return it unchanged and no default image is substituted in this class.
     */
    private Bitmap compassCustomBitmap;
    /**
     * Scale fields keep the raw float, 0 if never set; the matching getter reports any value <= 0
     * as 1.0f.
     */
    private float compassCustomScale;
    /**
     * Each Ext field is independent of its main counterpart; nothing here falls back from one to
     * the other.
     */
    private Bitmap compassCustomBitmapExt;
    private float compassCustomScaleExt;

    private Bitmap endPointCustomBitmap;
    private float endPointCustomScale;
    private Bitmap endPointCustomBitmapExt;
    private float endPointCustomScaleExt;

    /**
     * Raw widths: 0 only when the Builder setter was never called, because that setter clamps
     * every value it receives to at least ROUTE_WIDTH_MIN.
     */
    private int routeCustomWidth;
    private int routeCustomWidthExt;
    private Bitmap routeNormalCustomBitmap;
    private Bitmap routeNormalCustomBitmapExt;
    private Bitmap routePassedCustomBitmap;
    private Bitmap routePassedCustomBitmapExt;

    private Bitmap facilityForbiddenCustomBitmap;
    private Bitmap facilityRetrogradeCustomBitmap;
    private Bitmap lightWaitCustomBitmap;
    private Bitmap lightAttentionCustomBitmap;
    private Bitmap lightPassCustomBitmap;
    private Bitmap carPointCustomRes;
    private float carPointCustomScale;
    private Bitmap carPointCustomResExt;
    private float carPointCustomScaleExt;

    /**
     * Stays null unless setLanguageType was called with a non-null value.
     */
    private MapLanguage languageType;
    /**
     * False unless set; only exposed through getExtUseMainRes, and no other getter here reads it.
     */
    private boolean extUseMainRes;

    /**
     * 构造启动配置类
     */
    private EngineOptions() {}

    /**
     * Parameters are positional and build() must pass them in this exact order; several Bitmap and
     * float parameters sit side by side, so swapping two of them still compiles and silently
     * misassigns textures or scales.
     */
    private EngineOptions(MapLanguage languageType, Bitmap compassCustomBitmap, float compassCustomScale,
            Bitmap compassCustomBitmapExt, float compassCustomScaleExt, Bitmap endPointCustomBitmap,
            float endPointCustomScale, Bitmap endPointCustomBitmapExt, float endPointCustomScaleExt,
            int routeCustomWidth, int routeCustomWidthExt,
            Bitmap routeNormalCustomBitmap, Bitmap routeNormalCustomBitmapExt,
            Bitmap routePassedCustomBitmap, Bitmap routePassedCustomBitmapExt,
            Bitmap facilityForbiddenCustomBitmap, Bitmap facilityRetrogradeCustomBitmap,
            Bitmap lightWaitCustomBitmap, Bitmap lightAttentionCustomBitmap, Bitmap lightPassCustomBitmap,
            Bitmap carPointCustomRes, float carPointCustomScale,
            Bitmap carPointCustomResExt, float carPointCustomScaleExt, boolean extUseMainRes) {

        // Values are stored without checks; all normalization happens later in the getters, so the
        // fields always keep what the Builder held.
        this.languageType = languageType;
        this.compassCustomBitmap = compassCustomBitmap;
        this.compassCustomScale = compassCustomScale;
        this.compassCustomBitmapExt = compassCustomBitmapExt;
        this.compassCustomScaleExt = compassCustomScaleExt;
        this.endPointCustomBitmap = endPointCustomBitmap;
        this.endPointCustomScale = endPointCustomScale;
        this.endPointCustomBitmapExt = endPointCustomBitmapExt;
        this.endPointCustomScaleExt = endPointCustomScaleExt;
        this.routeCustomWidth = routeCustomWidth;
        this.routeCustomWidthExt = routeCustomWidthExt;
        this.routeNormalCustomBitmap = routeNormalCustomBitmap;
        this.routeNormalCustomBitmapExt = routeNormalCustomBitmapExt;
        this.routePassedCustomBitmap = routePassedCustomBitmap;
        this.routePassedCustomBitmapExt = routePassedCustomBitmapExt;
        this.facilityForbiddenCustomBitmap = facilityForbiddenCustomBitmap;
        this.facilityRetrogradeCustomBitmap = facilityRetrogradeCustomBitmap;
        this.lightWaitCustomBitmap = lightWaitCustomBitmap;
        this.lightAttentionCustomBitmap = lightAttentionCustomBitmap;
        this.lightPassCustomBitmap = lightPassCustomBitmap;
        this.carPointCustomRes = carPointCustomRes;
        this.carPointCustomScale = carPointCustomScale;
        this.carPointCustomResExt = carPointCustomResExt;
        this.carPointCustomScaleExt = carPointCustomScaleExt;
        this.extUseMainRes = extUseMainRes;
    }

    /**
     * Returns the stored reference as is, possibly null.
     */
    public Bitmap getCarPointCustomRes() {
        return carPointCustomRes;
    }

    public Bitmap getCarPointCustomResExt() {
        return carPointCustomResExt;
    }

    /**
     * Non-positive scales mean "unset": for example 0 -> 1.0f, -0.5f -> 1.0f, while 1.5f is
     * returned unchanged.
     */
    public float getCarPointCustomScale() {
        if (carPointCustomScale <= 0) {
            return 1.0f;
        }
        return carPointCustomScale;
    }

    /**
     * Applies the same <= 0 -> 1.0f rule to the Ext scale, independently of the main car scale.
     */
    public float getCarPointCustomScaleExt() {
        if (carPointCustomScaleExt <= 0) {
            return 1.0f;
        }

        return carPointCustomScaleExt;
    }

    /**
     * Plain accessor; null when no compass bitmap was given.
     */
    public Bitmap getCompassCustomBitmap() {
        return compassCustomBitmap;
    }

    public Bitmap getCompassCustomBitmapExt() {
        return compassCustomBitmapExt;
    }

    /**
     * Same normalization as the car scale: 0 or negative reads as 1.0f.
     */
    public float getCompassCustomScale() {
        if (compassCustomScale <= 0) {
            return 1.0f;
        }
        return compassCustomScale;
    }

    /**
     * Ext compass scale, normalized on its own with the same rule.
     */
    public float getCompassCustomScaleExt() {
        if (compassCustomScaleExt <= 0) {
            return 1.0f;
        }
        return compassCustomScaleExt;
    }

    /**
     * Plain accessor for the end point bitmap, possibly null.
     */
    public Bitmap getEndPointCustomBitmap() {
        return endPointCustomBitmap;
    }

    public Bitmap getEndPointCustomBitmapExt() {
        return endPointCustomBitmapExt;
    }

    /**
     * End point scale; a value of 0 or below reads as 1.0f, e.g. an unset builder yields 1.0f.
     */
    public float getEndPointCustomScale() {
        if (endPointCustomScale <= 0) {
            return 1.0f;
        }
        return endPointCustomScale;
    }

    /**
     * Ext end point scale, same rule, independent of the main value.
     */
    public float getEndPointCustomScaleExt() {
        if (endPointCustomScaleExt <= 0) {
            return 1.0f;
        }
        return endPointCustomScaleExt;
    }

    /**
     * Returns the flag only; the Ext getters in this class return their own fields whatever this
     * flag is.
     */
    public boolean getExtUseMainRes() {
        return extUseMainRes;
    }

    /**
     * Facility and light bitmaps have no Ext variants and no normalization.
     */
    public Bitmap getFacilityForbiddenCustomBitmap() {
        return facilityForbiddenCustomBitmap;
    }

    public Bitmap getFacilityRetrogradeCustomBitmap() {
        return facilityRetrogradeCustomBitmap;
    }

    /**
     * May return null if no language was set on the Builder.
     */
    public MapLanguage getLanguageType() {
        return languageType;
    }

    public Bitmap getLightAttentionCustomBitmap() {
        return lightAttentionCustomBitmap;
    }

    public Bitmap getLightPassCustomBitmap() {
        return lightPassCustomBitmap;
    }

    public Bitmap getLightWaitCustomBitmap() {
        return lightWaitCustomBitmap;
    }

    /**
     * Reads the raw width through four cases in order: 0 -> ROUTE_WIDTH_DEFAULT (15), below 5 ->
     * 5, above 30 -> 30, otherwise as stored; e.g. 0 -> 15, 3 -> 5, -2 -> 5, 45 -> 30, 20 -> 20.
     */
    public int getRouteCustomWidth() {
        // The zero test must come before the minimum test, otherwise an unset width of 0 would
        // read as 5 instead of the default 15.
        if (routeCustomWidth == 0) {
            return ROUTE_WIDTH_DEFAULT;
        } else if (routeCustomWidth < ROUTE_WIDTH_MIN) {
            return ROUTE_WIDTH_MIN;
        } else if (routeCustomWidth > ROUTE_WIDTH_MAX) {
            return ROUTE_WIDTH_MAX;
        } else {
            return routeCustomWidth;
        }
    }

    /**
     * Same four-case rule for the Ext width, evaluated independently of the main width.
     */
    public int getRouteCustomWidthExt() {
        if (routeCustomWidthExt == 0) {
            return ROUTE_WIDTH_DEFAULT;
        } else if (routeCustomWidthExt < ROUTE_WIDTH_MIN) {
            return ROUTE_WIDTH_MIN;
        } else if (routeCustomWidthExt > ROUTE_WIDTH_MAX) {
            return ROUTE_WIDTH_MAX;
        } else {
            return routeCustomWidthExt;
        }
    }

    /**
     * Route texture accessors return the stored references unchanged.
     */
    public Bitmap getRouteNormalCustomBitmap() {
        return routeNormalCustomBitmap;
    }

    public Bitmap getRouteNormalCustomBitmapExt() {
        return routeNormalCustomBitmapExt;
    }

    public Bitmap getRoutePassedCustomBitmap() {
        return routePassedCustomBitmap;
    }

    public Bitmap getRoutePassedCustomBitmapExt() {
        return routePassedCustomBitmapExt;
    }

    /**
     * 构造一个新的Builder对象。
     *
     * @return 用于创建EngineOptions实例。
     */
    public Builder newBuilder() {
        // The new Builder starts from this instance's raw fields, so building from it without
        // changes gives an equal-valued instance; later setter calls change only the Builder, and
        // bitmaps stay shared references.
        return new Builder(this);
    }

    /**
     * 导航启动参数的辅助类。辅助创建EngineOptions类。
     */
    public static class Builder {

        /**
         * Builder fields mirror the outer fields one for one and start as Java defaults: null, 0,
         * 0.0f or false.
         */
        private MapLanguage languageType;

        private Bitmap carPointCustomResExt;
        private float carPointCustomScale;
        private Bitmap carPointCustomRes;
        private float carPointCustomScaleExt;

        /**
         * Hold clamped values once a setter has run, or 0 if none ran.
         */
        private int routeCustomWidth;
        private int routeCustomWidthExt;

        private Bitmap compassCustomBitmap;
        private float compassCustomScale;
        private Bitmap compassCustomBitmapExt;
        private float compassCustomScaleExt;

        private Bitmap endPointCustomBitmap;
        private float endPointCustomScale;
        private Bitmap endPointCustomBitmapExt;
        private float endPointCustomScaleExt;

        private Bitmap routeNormalCustomBitmap;
        private Bitmap routeNormalCustomBitmapExt;
        private Bitmap routePassedCustomBitmap;
        private Bitmap routePassedCustomBitmapExt;

        /**
         * Defaults to false when neither a setter nor the copy constructor assigned it.
         */
        private boolean extUseMainRes;

        private Bitmap facilityForbiddenCustomBitmap;
        private Bitmap facilityRetrogradeCustomBitmap;
        private Bitmap lightWaitCustomBitmap;
        private Bitmap lightAttentionCustomBitmap;
        private Bitmap lightPassCustomBitmap;

        /**
         * 构造一个新的Builder对象。
         */
        public Builder() {}

        /**
         * 创建一个启动参数对象。
         *
         * @return 导航启动参数对象EngineOptions
         */
        public EngineOptions build() {
            // Each call creates a new EngineOptions from the Builder's current fields; the Builder
            // stays usable, and later changes do not affect instances already built.
            return new EngineOptions(languageType, compassCustomBitmap, compassCustomScale, compassCustomBitmapExt,
                    compassCustomScaleExt, endPointCustomBitmap, endPointCustomScale, endPointCustomBitmapExt,
                    endPointCustomScaleExt, routeCustomWidth, routeCustomWidthExt, routeNormalCustomBitmap,
                    routeNormalCustomBitmapExt, routePassedCustomBitmap, routePassedCustomBitmapExt,
                    facilityForbiddenCustomBitmap, facilityRetrogradeCustomBitmap, lightWaitCustomBitmap,
                    lightAttentionCustomBitmap, lightPassCustomBitmap,
                    carPointCustomRes, carPointCustomScale, carPointCustomResExt, carPointCustomScaleExt, extUseMainRes);
        }

        /**
         * 初始化是否打开日志
         *
         * @param open
         *            是否打开日志
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder enableLog(boolean open) {
            // Writes static Logger2 flags, so the effect is process-wide and immediate; the value
            // is not stored in the Builder and build() carries no trace of it.
            Logger2.debugEnabled = open;
            // Both flags receive the same value, so debug and general logging are switched
            // together.
            Logger2.logEnabled = open;
            // Runs after both flags are assigned and builds the message from
            // SysOSUtil.getDeviceID() each time enableLog is called.
            Logger2.log("device id is : " + SysOSUtil.getDeviceID());
            return this;
        }

        /**
         * 设置导航界面车标纹理。
         *
         * @param carPointCustomRes
         *            自定义车标纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCarPointCustomRes(Bitmap carPointCustomRes) {
            // Stores the reference without a null check; passing null clears a bitmap set earlier.
            this.carPointCustomRes = carPointCustomRes;
            return this;
        }

        /**
         * 设置导航界面车标纹理（Ext）。
         *
         * @param carPointCustomResExt
         *            自定义车标纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCarPointCustomResExt(Bitmap carPointCustomResExt) {
            // Ext car bitmap is stored separately; setting it does not touch the main car bitmap.
            this.carPointCustomResExt = carPointCustomResExt;
            return this;
        }

        /**
         * 设置导航界面车标缩放系数。
         *
         * @param carPointCustomScale
         *            车标缩放系数。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCarPointCustomScale(float carPointCustomScale) {
            // Any float is accepted, negatives included; only the getter maps values <= 0 to 1.0f.
            this.carPointCustomScale = carPointCustomScale;
            return this;
        }

        /**
         * 设置导航界面车标缩放系数（Ext）。
         *
         * @param carPointCustomScaleExt
         *            车标缩放系数。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCarPointCustomScaleExt(float carPointCustomScaleExt) {
            // Same as the main scale setter: stored raw, normalized on read.
            this.carPointCustomScaleExt = carPointCustomScaleExt;
            return this;
        }

        /**
         * 设置导航界面指南针纹理。
         *
         * @param compassCustomBitmap
         *            自定义指南针纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCompassCustomBitmap(Bitmap compassCustomBitmap) {
            // Null is stored as given, overwriting any earlier compass bitmap.
            this.compassCustomBitmap = compassCustomBitmap;
            return this;
        }

        /**
         * 设置导航界面指南针纹理（Ext）。
         *
         * @param compassCustomBitmapExt
         *            自定义指南针纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCompassCustomBitmapExt(Bitmap compassCustomBitmapExt) {
            this.compassCustomBitmapExt = compassCustomBitmapExt;
            return this;
        }

        /**
         * 设置导航界面指南针缩放系数。
         *
         * @param compassCustomScale
         *            指南针缩放系数。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCompassCustomScale(float compassCustomScale) {
            // No range check here; e.g. 0 is stored and later read back as 1.0f.
            this.compassCustomScale = compassCustomScale;
            return this;
        }

        /**
         * 设置导航界面指南针缩放系数（Ext）。
         *
         * @param compassCustomScaleExt
         *            指南针缩放系数。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setCompassCustomScaleExt(float compassCustomScaleExt) {
            // Ext compass scale, stored raw like the main one.
            this.compassCustomScaleExt = compassCustomScaleExt;
            return this;
        }

        /**
         * 设置导航界面结束点纹理。
         *
         * @param endPointCustomBitmap
         *            自定义结束点纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setEndPointCustomBitmap(Bitmap endPointCustomBitmap) {
            // Overwrites any earlier end point bitmap, including with null.
            this.endPointCustomBitmap = endPointCustomBitmap;
            return this;
        }

        /**
         * 设置导航界面结束点纹理（Ext）。
         *
         * @param endPointCustomBitmapExt
         *            自定义结束点纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setEndPointCustomBitmapExt(Bitmap endPointCustomBitmapExt) {
            this.endPointCustomBitmapExt = endPointCustomBitmapExt;
            return this;
        }

        /**
         * 设置导航界面结束点缩放系数。
         *
         * @param endPointCustomScale
         *            结束点缩放系数。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setEndPointCustomScale(float endPointCustomScale) {
            // Stored raw; a negative value later reads as 1.0f.
            this.endPointCustomScale = endPointCustomScale;
            return this;
        }

        /**
         * 设置导航界面结束点缩放系数（Ext）。
         *
         * @param endPointCustomScaleExt
         *            结束点缩放系数。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setEndPointCustomScaleExt(float endPointCustomScaleExt) {
            // Ext end point scale, normalized only by the outer getter.
            this.endPointCustomScaleExt = endPointCustomScaleExt;
            return this;
        }

        /**
         * Ext资源是否使用主资源。
         *
         * @param extUseMainRes
         *            是否使用主资源。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setExtUseMainRes(boolean extUseMainRes) {
            // Only stores the flag; no Ext field is cleared or filled in when it is true.
            this.extUseMainRes = extUseMainRes;
            return this;
        }

        /**
         * 设置禁行设施图片。
         *
         * @param facilityForbiddenCustomBitmap
         *            禁行设施图片。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setFacilityForbiddenCustomBitmap(Bitmap facilityForbiddenCustomBitmap) {
            // The facility and light setters store references with no validation and no Ext pair.
            this.facilityForbiddenCustomBitmap = facilityForbiddenCustomBitmap;
            return this;
        }

        /**
         * 设置禁止逆行图片。
         *
         * @param facilityRetrogradeCustomBitmap
         *            禁止逆行图片。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setFacilityRetrogradeCustomBitmap(Bitmap facilityRetrogradeCustomBitmap) {
            this.facilityRetrogradeCustomBitmap = facilityRetrogradeCustomBitmap;
            return this;
        }

        /**
         * 设置语言类型。
         *
         * @param languageType
         *            语言类型。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setLanguageType(MapLanguage languageType) {
            // Null is accepted and leaves the language unset in the built options.
            this.languageType = languageType;
            return this;
        }

        /**
         * 设置前方注意图片
         *
         * @param lightAttentionCustomBitmap
         *            前方注意图片。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setLightAttentionCustomBitmap(Bitmap lightAttentionCustomBitmap) {
            this.lightAttentionCustomBitmap = lightAttentionCustomBitmap;
            return this;
        }

        /**
         * 设置前方可通行图片
         *
         * @param lightPassCustomBitmap
         *            前方可通行图片。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setLightPassCustomBitmap(Bitmap lightPassCustomBitmap) {
            this.lightPassCustomBitmap = lightPassCustomBitmap;
            return this;
        }

        /**
         * 设置前方需等待通行图片
         *
         * @param lightWaitCustomBitmap
         *            前方需等待通行图片。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setLightWaitCustomBitmap(Bitmap lightWaitCustomBitmap) {
            this.lightWaitCustomBitmap = lightWaitCustomBitmap;
            return this;
        }

        /**
         * 设置导航路径线宽，默认15，范围5~30。
         *
         * @param routeCustomWidth
         *            路线宽度值。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setRouteCustomWidth(int routeCustomWidth) {
            // Clamps to 5..30 before storing, e.g. 2 -> 5, 40 -> 30, 12 -> 12. An explicit 0 is
            // stored as 5, so the default width 15 appears only when this setter is never called.
            if (routeCustomWidth < ROUTE_WIDTH_MIN) {
                this.routeCustomWidth = ROUTE_WIDTH_MIN;
            } else if (routeCustomWidth > ROUTE_WIDTH_MAX) {
                this.routeCustomWidth = ROUTE_WIDTH_MAX;
            } else {
                this.routeCustomWidth = routeCustomWidth;
            }
            return this;
        }

        /**
         * 设置导航路径线宽（Ext），默认15，范围5~30。
         *
         * @param routeCustomWidthExt
         *            路线宽度值。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setRouteCustomWidthExt(int routeCustomWidthExt) {
            // Same clamping for the Ext width: 0 becomes 5, 31 becomes 30, and the default 15
            // applies only when this setter is never called.
            if (routeCustomWidthExt < ROUTE_WIDTH_MIN) {
                this.routeCustomWidthExt = ROUTE_WIDTH_MIN;
            } else if (routeCustomWidthExt > ROUTE_WIDTH_MAX) {
                this.routeCustomWidthExt = ROUTE_WIDTH_MAX;
            } else {
                this.routeCustomWidthExt = routeCustomWidthExt;
            }
            return this;
        }

        /**
         * 设置导航正常路段纹理。
         *
         * @param routeNormalCustomBitmap
         *            导航正常路段纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setRouteNormalCustomBitmap(Bitmap routeNormalCustomBitmap) {
            // Route textures are stored as given; main and Ext textures, normal and passed, are
            // four separate fields.
            this.routeNormalCustomBitmap = routeNormalCustomBitmap;
            return this;
        }

        /**
         * 设置导航正常路段纹理（Ext）。
         *
         * @param routeNormalCustomBitmapExt
         *            导航正常路段纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setRouteNormalCustomBitmapExt(Bitmap routeNormalCustomBitmapExt) {
            this.routeNormalCustomBitmapExt = routeNormalCustomBitmapExt;
            return this;
        }

        /**
         * 设置导航路已经过路段纹理。
         *
         * @param routePassedCustomBitmap
         *            导航路已经过路段纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setRoutePassedCustomBitmap(Bitmap routePassedCustomBitmap) {
            this.routePassedCustomBitmap = routePassedCustomBitmap;
            return this;
        }

        /**
         * 设置导航路已经过路段纹理（Ext）。
         *
         * @param routePassedCustomBitmapExt
         *            导航路已经过路段纹理。
         * @return 一个能创建EngineOptions实例的Builder对象。
         */
        public Builder setRoutePassedCustomBitmapExt(Bitmap routePassedCustomBitmapExt) {
            this.routePassedCustomBitmapExt = routePassedCustomBitmapExt;
            return this;
        }

        /**
         * Copy constructor used by newBuilder(); a null argument returns early and leaves the same
         * defaults as the no-argument constructor.
         */
        public Builder(EngineOptions options) {
            if (options == null) {
                return;
            }
            // Reads the outer private fields directly rather than through getters, so raw values
            // are copied: an unset width stays 0 and an unset scale stays 0, and the rebuilt
            // options still normalize them on read.
            this.languageType = options.languageType;

            // The copy order here does not matter, but every outer field needs a line here; a
            // field left out would silently revert to its default after newBuilder().build().
            this.carPointCustomResExt = options.carPointCustomResExt;
            this.carPointCustomScale = options.carPointCustomScale;
            this.carPointCustomRes = options.carPointCustomRes;
            this.carPointCustomScaleExt = options.carPointCustomScaleExt;

            this.routeCustomWidth = options.routeCustomWidth;
            this.routeCustomWidthExt = options.routeCustomWidthExt;

            this.compassCustomBitmap = options.compassCustomBitmap;
            this.compassCustomScale = options.compassCustomScale;
            this.compassCustomBitmapExt = options.compassCustomBitmapExt;
            this.compassCustomScaleExt = options.compassCustomScaleExt;

            this.endPointCustomBitmap = options.endPointCustomBitmap;
            this.endPointCustomScale = options.endPointCustomScale;
            this.endPointCustomBitmapExt = options.endPointCustomBitmapExt;
            this.endPointCustomScaleExt = options.endPointCustomScaleExt;

            this.routeNormalCustomBitmap = options.routeNormalCustomBitmap;
            this.routeNormalCustomBitmapExt = options.routeNormalCustomBitmapExt;
            this.routePassedCustomBitmap = options.routePassedCustomBitmap;
            this.routePassedCustomBitmapExt = options.routePassedCustomBitmapExt;

            // Copied like the others, so a round trip through newBuilder() keeps the flag.
            this.extUseMainRes = options.extUseMainRes;

            this.facilityForbiddenCustomBitmap = options.facilityForbiddenCustomBitmap;
            this.facilityRetrogradeCustomBitmap = options.facilityRetrogradeCustomBitmap;

            this.lightWaitCustomBitmap = options.lightWaitCustomBitmap;
            this.lightAttentionCustomBitmap = options.lightAttentionCustomBitmap;
            this.lightPassCustomBitmap = options.lightPassCustomBitmap;
        }
    }
}
