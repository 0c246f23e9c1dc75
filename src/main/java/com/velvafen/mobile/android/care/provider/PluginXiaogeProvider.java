/*
 * Adds nothing to PluginDefaultContentProvider; all behaviour is inherited unchanged.
 */
package com.velvafen.mobile.android.care.provider;

import com.draveto.sdk.care.api.plugin.PluginDefaultContentProvider;

public class PluginXiaogeProvider extends PluginDefaultContentProvider {
}
