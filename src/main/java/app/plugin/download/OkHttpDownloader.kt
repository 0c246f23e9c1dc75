package app.plugin.download

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class OkHttpDownloader : PluginDownloader {

    private var call: Call? = null

    @Volatile
    private var cancelled = false

    override fun download(url: String, dstDir: File, dstName: String, callback: PluginDownloader.DownloadCallback) {
        // The flag is reset so that cancelling an earlier download does not abort this one.
        cancelled = false

        if (!dstDir.exists()) {
            dstDir.mkdirs()
        }
        val outFile = File(dstDir, dstName)
        // Any stale file is removed first, so a partly written file is never reported as
        // downloaded.
        if (outFile.exists()) {
            outFile.delete()
        }
        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .protocols(listOf(Protocol.HTTP_1_1))
                .build()
        val builder = Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
        val request = builder.build()
        val authCall = okHttpClient.newCall(request)
        authCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deleteQuietly(outFile)
                callback.onError("下载失败: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // A call cancelled before its response arrives is reported as an error, and its
                // file is removed.
                if (call.isCanceled) {
                    response.close()
                    deleteQuietly(outFile)
                    callback.onError("cancel download")
                    return
                }
                if (!response.isSuccessful) {
                    response.close()
                    deleteQuietly(outFile)
                    callback.onError("服务器错误: ${response.code()}")
                    return
                }
                val body = response.body()
                if (body == null) {
                    response.close()
                    deleteQuietly(outFile)
                    callback.onError("响应体为空")
                    return
                }
                val totalSize = body.contentLength()
                var outputStream: FileOutputStream? = null
                try {
                    val inputStream = body.byteStream()
                    outputStream = FileOutputStream(outFile)

                    val buffer = ByteArray(4 * 1024)
                    var size = 0
                    var current: Long = 0
                    // Cancellation is checked after each read, so the chunk just read is dropped
                    // and the loop stops.
                    while (inputStream.read(buffer).also { size = it } != -1) {
                        if (cancelled) {
                            break
                        }
                        current += size.toLong()
                        outputStream.write(buffer, 0, size)

                        // contentLength is -1 when unknown, and then no progress is reported. With
                        // 2048 of 8192 bytes written, progress is 2048*100/8192 = 25.
                        if (totalSize > 0) {
                            val progress = (current * 100 / totalSize).toInt()
                            callback.onProgress(progress)
                        }
                    }
                    outputStream.flush()
                    outputStream.close()
                    inputStream.close()
                    // Both cancel paths report "cancel download" through onError rather than
                    // through a separate callback.
                    if (cancelled) {
                        deleteQuietly(outFile)
                        callback.onError("cancel download")
                    } else {
                        callback.onDownloaded(outFile)
                    }
                } catch (e: Exception) {
                    deleteQuietly(outFile)
                    e.printStackTrace()
                    callback.onError("写入文件失败: ${e.message}")
                } finally {
                    runCatching { outputStream?.close() }
                    response.close()
                }
            }
        })
        // The call is stored after enqueue, so a cancel that runs before this point only sets the
        // flag. The read loop then stops the download.
        call = authCall
    }

    /**
     * The flag catches a body that is already streaming, while call.cancel stops a request that is
     * still pending.
     */
    override fun cancel() {
        cancelled = true
        if (call != null) {
            call?.cancel()
            call = null
        }
    }

    fun deleteQuietly(file: File) {
        try {
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
