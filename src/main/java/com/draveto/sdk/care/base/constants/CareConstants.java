/*
 * Holds the storage folder name, fully qualified class and field names kept as strings, and two
 * lists of package patterns for the plugin manager and loader.
 */
package com.draveto.sdk.care.base.constants;

/**
 * @description : constants
 */
public class CareConstants {

    /**
     * 存储APKCare相关信息的根目录名称
     */
    public static final String ROOT_DIR_NAME = "APKCare";

    public static final String LOADER_WHITE_LIST_CLASS_NAME
            = "com.draveto.sdk.care.dynamic.loader.impl.WhiteList";
    public static final String LOADER_WHITE_LIST_FIELD_NAME = "sWhiteList";
    public static final String LOADER_FACTORY_CLASS_NAME
            = "com.draveto.sdk.care.dynamic.loader.impl.LoaderFactoryImpl";
    public static final String OLD_LOADER_FACTORY_CLASS_NAME
            = "com.tencent.shadow.dynamic.impl.LoaderFactoryImpl";
    /**
     * Entries use the CareBasic.isInterface syntax. A trailing ".**" covers every name under that
     * prefix, while bare entries such as "com.tencent.shadow.core.common" match only that exact
     * string.
     */
    public static final String[] REMOTE_PLUGIN_MANAGER_INTERFACES = new String[]{
            "com.tencent.shadow.core.common",
            "com.tencent.shadow.dynamic.host",
            "com.draveto.sdk.care.**",
            "okhttp3.**",
            "io.reactivex.**",
            "org.apache.commons.io.**"
    };
    public static final String MANAGER_WHITE_LIST_CLASS_NAME
            = "com.draveto.sdk.care.dynamic.manager.impl.WhiteList";
    public static final String MANAGER_WHITE_LIST_FIELD_NAME = "sWhiteList";
    public static final String MANAGER_FACTORY_CLASS_NAME
            = "com.draveto.sdk.care.dynamic.manager.impl.ManagerFactoryImpl";
    /**
     * Same form as the manager list, plus the runtime container entry, which the manager list
     * lacks.
     */
    public static final String[] REMOTE_PLUGIN_LOADER_INTERFACES = new String[]{
            "com.tencent.shadow.core.runtime.container",
            "com.tencent.shadow.dynamic.host",
            "com.tencent.shadow.core.common",
            "com.draveto.sdk.care.**",
            "okhttp3.**",
            "io.reactivex.**",
            "org.apache.commons.io.**"
    };
}
