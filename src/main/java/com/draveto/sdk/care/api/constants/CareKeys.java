package com.draveto.sdk.care.api.constants;

public class CareKeys {

    private CareKeys() {
    }


    /**
     * 插件扩展参数
     */
    public static final String KEY_EXTRAS = "KEY_EXTRAS";

    /**
     * 服务或Activity的类名
     */
    public static final String KEY_PLUGIN_CLASSNAME = "KEY_PLUGIN_CLASSNAME";

    /**
     * Intent keys shared between the host and plugin processes; both sides must use the same
     * strings.
     */
    public static final String KEY_PLUGIN_PART_KEY = "KEY_PLUGIN_PART_KEY";

    public static final String KEY_PLUGIN_ZIP_PATH = "KEY_PLUGIN_ZIP_PATH";
    /**
     * The constant is named for the hash, but its value is "KEY_PLUGIN_CONFIG"; the value is what
     * is written to and read from the map.
     */
    public static final String KEY_PLUGIN_HASH = "KEY_PLUGIN_CONFIG";

}
