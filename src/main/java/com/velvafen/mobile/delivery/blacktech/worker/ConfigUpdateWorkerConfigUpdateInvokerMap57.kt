/*
 * Singleton callback that clears WebView HTML disk cache entries, but only while the config check
 * reports disk caching as closed.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.html.cache.WebViewHtmlDiskCache
import app.html.cache.WebViewPreloadIndexPageManager as WebViewPreloadManager
import app.config.ConfigKeys

object ConfigUpdateWorkerConfigUpdateInvokerMap57 : Function0<Unit> {
  override fun invoke() {
    // When the check returns false the cache is left as it is; removeAll receives the preload
    // manager's legalUrlHeads.
    if (ConfigKeys.isCacheWebViewHtmlDiskClosed()) {
      WebViewHtmlDiskCache.INSTANCE.removeAll(WebViewPreloadManager.legalUrlHeads)
    }
  }
}
