/*
 * Manages on-disk folders for camera images: it finds a cache root by falling back from the app
 * cache dir to the external cache dir to fixed sdcard paths, builds a cameraV4 folder under that
 * root, writes edited bitmaps there as JPEG files, and deletes the cache folders on a background
 * thread. getCameraCachePath depends on findCacheRoot, and saveEditedBitmap depends on
 * getCameraCachePath. clearCaches works out its paths on the caller's thread and passes them to
 * CacheClearTask.
 */
package app.camera.util

import android.content.Context
import android.graphics.Bitmap
import app.camera.launch.CameraLauncher
import app.camera.save.SaveResultListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object CacheManager {

    /**
     * 清空所有本地缓存
     */
    fun clearCaches(context: Context?) {
        // Falls back to CameraLauncher.appContext when no context is given; if both are null,
        // nothing is cleared.
        val context1 = context ?: CameraLauncher.appContext
        context1?.let {
            val cameraCachePath = getCameraCachePath(it, "")
            val cameraFolder = getCameraFolder(it)
            val pickCacheFolder = getPickCacheFolder(it)

            // getCameraCachePath normally returns a path ending in /cameraV4, so this test only
            // matches when it caught an exception and returned the raw root "/sdcard".
            if (cameraCachePath != "/sdcard") {
                // Runs on a new plain thread, so clearCaches returns before any file is gone.
                Thread(CacheClearTask(cameraCachePath, cameraFolder, pickCacheFolder)).start()
            }
        }
    }

    /**
     * 待清除 缓存 任务
     */
    class CacheClearTask(
        private val cachePathV4: String,
        private val cameraFolder: File,
        private val pickCacheFolder: File,
    ) : Runnable {
        /**
         * Deletes in this order; an exception stops the later deletions and is only printed.
         */
        override fun run() {
            try {
                deleteRecursively(File(cachePathV4))
                deleteRecursively(cameraFolder)
                deleteRecursively(pickCacheFolder)
            } catch (ignore: java.lang.Exception) {
                ignore.printStackTrace()
            }
        }
    }

    /**
     * 递归删除
     */
    private fun deleteRecursively(file: File) {
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                // Children are deleted first so the directory is empty when the delete below runs,
                // because File.delete does not remove a non-empty directory.
                for (child in file.listFiles()) {
                    deleteRecursively(child)
                }
            }
            // For a plain file this is a second delete, which returns false because the file is
            // already gone.
            file.delete()
        }
    }

    fun getCameraFolder(context: Context): File {
        // Both folders sit under internal filesDir, apart from the cameraV4 folder that
        // getCameraCachePath places under the cache root.
        return File(context.filesDir, "/cameraV4")
    }

    fun getPickCacheFolder(context: Context): File {
        return File(context.filesDir, "/pickCache")
    }

    /**
     * 缓存地址
     */
    fun getCameraCachePath(context: Context, action: String, reporter: SaveResultListener? = null): String {
        val cachePathV4 = findCacheRoot(context, action, reporter)
        try {
            // Scans back to the last non-slash character to drop trailing slashes, e.g.
            // "/data/cache//" gives tem "/data/cache" and so "/data/cache/cameraV4". If the root
            // is all slashes, tem stays empty and the result is "/cameraV4".
            var index = cachePathV4.length - 1
            var tem = ""
            while (index >= 0) {
                if (cachePathV4[index] != '/') {
                    tem = cachePathV4.substring(0, index + 1)
                    break
                }
                index--
            }
            val file = File("$tem/cameraV4")
            if (!file.exists()) {
                // mkdir creates only the last level and its result is ignored, so the path is
                // returned whether or not the folder exists.
                file.mkdir()
            }
            return file.path
        } catch (ignore: Exception) {

        }
        return cachePathV4
    }


    /**
     * 缓存路径
     */
    fun findCacheRoot(context: Context, action: String, reporter: SaveResultListener?): String {
        // Each candidate must have a non-empty path and exist on disk before it is chosen.
        if (context.cacheDir?.absolutePath?.isNotEmpty() == true && File(context.cacheDir.absolutePath).exists()) {
            return context.cacheDir.absolutePath
        } else if (context.externalCacheDir?.absolutePath?.isNotEmpty() == true && File(context.externalCacheDir!!.absolutePath).exists()) {
            return context.externalCacheDir!!.absolutePath
        } else {
            if (File("/sdcard/dadaKnight").exists()) {
                return "/sdcard/dadaKnight"
            } else if (File("/sdcard").exists()) {
                return "/sdcard"
            }
            // Reports the failure with the caller's action but still returns "/sdcard", so callers
            // always receive a path.
            reporter?.onError(action, "取不到缓存目录", null)
            return "/sdcard"
        }
    }

    // 编辑后的图片保存路径 图片名称为时间戳
    fun saveEditedBitmap(context: Context, bitmap: Bitmap?): String? {
        if (bitmap == null) return null

        // Names the file with the current milliseconds, e.g. "12345_edit.jpeg"; two saves in the
        // same millisecond share a name and the later one overwrites the first.
        val path = getCameraCachePath(context, "") + "/" + System.currentTimeMillis() + "_edit.jpeg"
        val file = File(path)
        var outputStream: FileOutputStream? = null
        var baos: ByteArrayOutputStream? = null
        return try {
            if (!file.exists()) {
                file.createNewFile()
            }
            outputStream = FileOutputStream(file)
            baos = ByteArrayOutputStream()
            // Compresses at full quality into memory and then writes the bytes in a single call;
            // on failure it returns null, and the finally block still closes both streams.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
                return null
            }
            val bf: ByteArray = baos.toByteArray()
            outputStream.write(bf)
            path
        } catch (ignore: IOException) {
            ignore.printStackTrace()
            null
        } finally {
            try {
                outputStream?.close()
                baos?.close()
            } catch (ignore: IOException) {
                ignore.printStackTrace()
            }
        }
    }
}
