/*
 * Holds the full class names of the two container activities that serve as launch modes, default
 * and translucent, and their package.
 */
package com.draveto.sdk.care.api.manager;

public class CareLaunch {

    public static final String MODE_DEFAULT = "com.draveto.sdk.care.dynamic.runtime.PluginDefaultContainerActivity";
    public static final String MODE_TRANSLUCENT = "com.draveto.sdk.care.dynamic.runtime.PluginTranslucentContainerActivity";

    private static final String PKG = "com.draveto.sdk.care.dynamic.runtime";


}
