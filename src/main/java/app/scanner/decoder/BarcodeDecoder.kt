/*
 * Decodes a barcode from an image the user picks from the gallery. pickImage opens the picker. The
 * caller then passes the returned Intent to scanFromIntent. On a background thread, scanFromIntent
 * resolves a file path, decodes the image downsampled toward 1024x1024 and converts it to NV21
 * bytes. It then runs the WechatScanner frame decoder on those bytes. Results go to Callback2 as
 * decoded text or as a localized failure message. The scanner is loaded and configured once per
 * instance, in the constructor.
 */
package app.scanner.decoder

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.provider.MediaStore
import android.text.TextUtils
import com.velvafen.module.scanner.R
import com.tencent.qbar.WechatScanner
import app.util3.AppContextHolder
import app.scanner.util.FileUtils2
import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset

class BarcodeDecoder {

    private val scanner = WechatScanner()

    /**
     * Only IOException is caught and printed, so a failed load still yields an instance; a null
     * application context makes the !! calls throw instead.
     */
    init {
        try {
            scanner.releaseAssert(AppContextHolder.getContext()!!, "qbar")
            scanner.init(AppContextHolder.getContext()!!, "qbar")
            scanner.setReader(
                intArrayOf(
                2,
                1
            ))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * ARGB to NV21 conversion
     */
    private fun argbToYuv(yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int) {
        // Writes NV21: a full-resolution Y plane of width*height bytes, followed at offset
        // width*height by interleaved V,U byte pairs.
        var yIndex = 0
        var uvIndex = width * height
        var index = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                val a = argb[index] and -0x1000000 shr 24
                val R = argb[index] and 0xFF0000 shr 16
                val G = argb[index] and 0x00FF00 shr 8
                val B = argb[index] shr 0 and 0x0000FF
                // These are integer BT.601 coefficients in 8-bit fixed point; infix shr binds
                // looser than +, so each sum is shifted as a whole. For white (255,255,255), Y =
                // (220*255+128) shr 8 + 16 = 235, and U = V = 128.
                var Y = ((66 * R + 129 * G + 25 * B + 128 shr 8) + 16)
                var U = ((-38 * R - 74 * G + 112 * B + 128 shr 8) + 128)
                var V = ((112 * R - 94 * G - 18 * B + 128 shr 8) + 128)
                yuv420sp[yIndex++] =
                    (if (Y < 0) 0 else if (Y > 255) 255 else Y).toByte()
                // Chroma is taken once per 2x2 block, on even rows and even pixels. Because index
                // runs across rows, it follows column parity when width is even. The size check
                // keeps both writes of a pair inside the buffer.
                if (j % 2 == 0 && index % 2 == 0 && uvIndex < yuv420sp.size - 1) {
                    yuv420sp[uvIndex++] =
                        (if (V < 0) 0 else if (V > 255) 255 else V).toByte()
                    yuv420sp[uvIndex++] =
                        (if (U < 0) 0 else if (U > 255) 255 else U).toByte()
                }
                index++
            }
        }
    }

    /**
     * Each axis ratio rounds up when the remainder exceeds half the target, and the larger ratio
     * wins. Example: 3000x2000 toward 1024 gives 2+1=3 and 1+1=2, so inSampleSize is 3.
     */
    private fun decodeScaledBitmap(reqWidth: Int, reqHeight: Int, path: String?): Bitmap? {
        val tmpOptions = readImageBounds(path)
        val srcWidth = tmpOptions.outWidth
        val srcHeight = tmpOptions.outHeight
        var sampleSizeX = srcWidth / reqWidth
        var sampleSizeY = srcHeight / reqHeight
        if (srcWidth % reqWidth > reqWidth / 2) {
            sampleSizeX += 1
        }
        if (srcHeight % reqHeight > reqHeight / 2) {
            sampleSizeY += 1
        }
        if (sampleSizeX > sampleSizeY) {
            tmpOptions.inSampleSize = sampleSizeX
        } else {
            tmpOptions.inSampleSize = sampleSizeY
        }
        return BitmapFactory.decodeFile(path, tmpOptions)
    }

    /**
     * Reads only the image dimensions. It resets inJustDecodeBounds so the same Options object can
     * drive the full decode in decodeScaledBitmap.
     */
    private fun readImageBounds(path: String?): BitmapFactory.Options {
        var bis: BufferedInputStream? = null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            bis = BufferedInputStream(FileInputStream(path))
            BitmapFactory.decodeStream(bis, null, options)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            if (bis != null) {
                try {
                    bis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        options.inJustDecodeBounds = false
        return options
    }

    /**
     * The buffer holds 1.5 bytes per pixel; 1024x768 gives 786432 luma plus 393216 chroma bytes.
     * The bitmap is recycled here and must not be used after this call.
     */
    private fun bitmapToNv21(width: Int, height: Int, bitmap: Bitmap): ByteArray {
        val argb = IntArray(width * height)
        val yuv = ByteArray(width * height * 3 / 2)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        argbToYuv(yuv, argb, width, height)
        bitmap.recycle()
        return yuv
    }

    /**
     * The worker thread invokes the callbacks, so receivers must switch threads themselves before
     * touching views. When data or its URI is null, onDecodeFailed runs synchronously on the
     * caller's thread.
     */
    fun scanFromIntent(activity: Activity, data: Intent?, callback: Callback2){
        data?.data?.let{
            Thread(Runnable {
                val filePath: String? = FileUtils2.getFilePath(it)
                if (TextUtils.isEmpty(filePath)) {
                    callback.onUnsupported(AppContextHolder.getContext()?.getString(R.string.not_support_barcode_type))
                } else {
                    val srcScaledBitmap = decodeScaledBitmap(1024, 1024, filePath)
                    if (srcScaledBitmap == null) {
                        callback.onDecodeFailed(
                            AppContextHolder.getContext()?.getString(
                                R.string.not_support_barcode_type
                            )
                        )
                    } else {
                        // Sizes are read before the conversion recycles the bitmap
                        val point = Point(srcScaledBitmap.width, srcScaledBitmap.height)
                        val rect = Rect(0, 0, srcScaledBitmap.width, srcScaledBitmap.height)
                        val result = scanner.onPreviewFrame(
                            bitmapToNv21(
                                srcScaledBitmap.width,
                                srcScaledBitmap.height,
                                srcScaledBitmap
                            ),
                            point,
                            rect, 90
                        )
                        // Only the first detected code is reported, decoded with the charset name
                        // the scanner returned for it.
                        if (result.isNotEmpty()) {
                            callback.onSuccess(
                                result.get(0).data.toString(Charset.forName(result.get(0).charset))
                            )
                        } else {
                            callback.onUnsupported(AppContextHolder.getContext()?.getString(R.string.not_support_barcode_type))
                        }
                    }
                }
            }).start()
        }
        // Runs independently of the thread above and fires only in the case the let block skipped.
        if(data?.data == null){
            callback.onDecodeFailed(AppContextHolder.getContext()?.getString(R.string.not_support_barcode_type))
        }
    }

    fun pickImage(activity: Activity){
        val innerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 1001 is what the caller's onActivityResult must match before forwarding the
        // Intent.
        activity.startActivityForResult(innerIntent, 1001)
    }

    /**
     * Each branch of scanFromIntent reports through exactly one of these methods.
     */
    interface Callback2{
        fun onUnsupported(msg: String?)
        fun onDecodeFailed(msg: String?)
        fun onSuccess(result: String)
    }
}
