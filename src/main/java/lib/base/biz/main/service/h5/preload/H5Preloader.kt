package lib.base.biz.main.service.h5.preload

import android.app.ActivityManager
import android.content.Context
import android.content.MutableContextWrapper
import app.config.ConfigKeys
import app.h5.preload.H5PreloadWebViewManager
import com.pelbeza.commons.view.DadaWebView
import web.urls.WebUrls

/**
 * Loads the H5 preload page into a web view ahead of time, for the screen that opens it
 * (H5PreloadWebViewManager), when "a_h5_preload_webview_open" is on and enough memory is free.
 */
object H5Preloader {

    @JvmStatic
    fun preload(context: Context) {
        if (!ConfigKeys.isH5PreloadWebViewOpen()) return
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val memory = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
        if (memory.availMem / (1024 * 1024) < ConfigKeys.getH5PreloadMinAvailMemoryMb()) return
        val url = WebUrls.getPreloadUrl()
        val webView = DadaWebView(MutableContextWrapper(context))
        webView.loadUrl(url)
        H5PreloadWebViewManager.INSTANCE.putPreloadedWebView(url, webView)
    }
}
