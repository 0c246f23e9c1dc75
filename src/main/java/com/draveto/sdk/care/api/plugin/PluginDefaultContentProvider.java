/*
 * A content provider that adds nothing to Shadow's plugin container content provider and inherits
 * all its behavior.
 */
package com.draveto.sdk.care.api.plugin;

import com.tencent.shadow.core.runtime.container.PluginContainerContentProvider;

public class PluginDefaultContentProvider extends PluginContainerContentProvider {

}
