package app.chat.risk.polish

import android.text.TextUtils
import common.util.Container
import app.util3.FileUtil
import v.a.a.a
import v.a.a.d_2
import v.a.a.e_2
import java.io.File

object DownloadCache {

    @JvmField
    val builder = StringBuilder()

    /**
     * Results are written into the app's auto cache directory; only the outcome is passed on,
     * through listener.
     */
    fun download(url: String?, listener: DownloadListener) {
        (d_2.j(Container.context)
            .k(url)
            .i(80)
            .m(FileUtil.getAutoCacheDir(Container.context).absolutePath)
            .h(GifExcludeFilter)
            .l(DownloadCallback(listener))
            .j())
    }

    interface DownloadListener {
        fun onSuccess(path: String?)
        fun onFailure()
    }

    private class DownloadCallback(private val listener: DownloadListener) : e_2 {
        override fun onStart() {
        }

        override fun onError(e: Throwable?) {
            listener.onFailure()
        }

        override fun a(file: File?) {
            listener.onSuccess(file?.getAbsolutePath())
        }
    }

    private object GifExcludeFilter : a {
        override fun apply(url: String?): Boolean {
            // Rejects null or empty URLs and any URL ending in ".gif", compared
            // case-insensitively, so "A.GIF" is excluded too.
            return !TextUtils.isEmpty(url) && !url!!.toLowerCase().endsWith(".gif")
        }
    }
}
