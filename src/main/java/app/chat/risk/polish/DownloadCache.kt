package app.chat.risk.polish

import android.text.TextUtils
import com.pelbeza.commons.tools.Container
import app.util3.FileUtil
import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

object DownloadCache {

    @JvmField
    val builder = StringBuilder()

    /**
     * Results are written into the app's auto cache directory; only the outcome is passed on,
     * through listener.
     */
    fun download(url: String?, listener: DownloadListener) {
        (Luban.with(Container.context)
            .load(url)
            .ignoreBy(80)
            .setTargetDir(FileUtil.getAutoCacheDir(Container.context).absolutePath)
            .filter(GifExcludeFilter)
            .setCompressListener(DownloadCallback(listener))
            .launch())
    }

    interface DownloadListener {
        fun onSuccess(path: String?)
        fun onFailure()
    }

    private class DownloadCallback(private val listener: DownloadListener) : OnCompressListener {
        override fun onStart() {
        }

        override fun onError(e: Throwable?) {
            listener.onFailure()
        }

        override fun onSuccess(file: File?) {
            listener.onSuccess(file?.getAbsolutePath())
        }
    }

    private object GifExcludeFilter : CompressionPredicate {
        override fun apply(url: String?): Boolean {
            // Rejects null or empty URLs and any URL ending in ".gif", compared
            // case-insensitively, so "A.GIF" is excluded too.
            return !TextUtils.isEmpty(url) && !url!!.toLowerCase().endsWith(".gif")
        }
    }
}
