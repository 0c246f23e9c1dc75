/*
 * Decodes image files, resources and Base64 text into Bitmaps, usually at reduced size, and
 * encodes Bitmaps back into JPEG bytes or Base64 text. Decoding takes two passes. First a
 * bounds-only pass (getBitmapBounds, or a bounds-only decodeResource) fills in just the dimensions
 * of a BitmapFactory.Options. Then a sample size is worked out from those dimensions, and the same
 * options object does the pixel decode. decodeSampledFile rounds its own ratio, while
 * decodeScaledResource uses the power-of-two halving in calculateInSampleSize and then stretches
 * to an exact size. Saving goes through compressToBytes at JPEG quality 60, while the Base64 paths
 * re-encode at quality 100.
 */
package app.util3

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {
    /**
     * Creates the file if it is absent and overwrites it with the JPEG bytes from compressToBytes.
     * I/O failures are only printed, so the caller cannot tell whether the write succeeded. A null
     * bitmap throws NullPointerException inside compressToBytes, and the IOException handler here
     * does not catch it.
     */
    @JvmStatic
    fun saveBitmap(file: File, bt: Bitmap?) {
        var fos: FileOutputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            fos = FileOutputStream(file)
            fos.write(compressToBytes(bt))
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 根据给定的宽和高计算采样率并解码图片
     *
     * @param newWidth  新图的宽
     * @param newHeight 新图的高
     * @param filePath  图片路径
     * @return new Bitmap
     */
    @JvmStatic
    fun decodeSampledFile(newWidth: Int, newHeight: Int, filePath: String): Bitmap {
        // Get the dimensions of the bitmap
        val bmpFactoryOptions = getBitmapBounds(filePath)
        // getBitmapBounds has already reset inJustDecodeBounds to false, so this same options
        // object performs the full decode at the end.
        val optionWidth: Int = bmpFactoryOptions.outWidth
        val optionHeight: Int = bmpFactoryOptions.outHeight
        // heightRatio holds the width ratio and widthRatio holds the height ratio. newWidth and
        // newHeight are divisors, so a zero in either throws ArithmeticException.
        var heightRatio = optionWidth / newWidth
        var widthRatio: Int = optionHeight / newHeight
        // A ratio is rounded up only when the remainder is more than half the target. For width
        // 1000 to 300 the ratio stays 3 (remainder 100, not above 150). For height 800 to 300 the
        // ratio 2 becomes 3 (remainder 200, above 150).
        if (optionWidth % newWidth > newWidth / 2) {
            heightRatio++
        }
        if (optionHeight % newHeight > newHeight / 2) {
            widthRatio++
        }
        // Work out if the original width or height is fullest in each axis
        if (heightRatio > widthRatio) {
            // The larger of the two ratios is used, so the axis that overshoots its target the
            // most decides the reduction; in the example both ratios are 3, so inSampleSize is 3.
            bmpFactoryOptions.inSampleSize = heightRatio
        } else {
            bmpFactoryOptions.inSampleSize = widthRatio
        }
        return BitmapFactory.decodeFile(filePath, bmpFactoryOptions)
    }

    /**
     * 根据给定的宽和高进行拉伸
     *
     * @param res 资源
     * @param newWidth  新图的宽
     * @param newHeight 新图的高
     * @param fileResId  图片资源位置
     * @return new Bitmap
     */
    @JvmStatic
    fun decodeScaledResource(res:Resources,fileResId:Int, newWidth: Int, newHeight: Int):Bitmap?{
        //先解析原始图片
            var options = BitmapFactory.Options()
            // This bounds-only pass fills in outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(
                res,
                fileResId, options
            )
            //重新计算inSampleSize
            var inSampleSize = calculateInSampleSize(options, newWidth, newHeight)
            // The power-of-two sample keeps the decoded image at least about the requested size.
            // inJustDecodeBounds is then cleared so the same options decode real pixels.
            options.inSampleSize = inSampleSize
            // createScaledBitmap then stretches the sampled bitmap to exactly newWidth by
            // newHeight, with filtering, and does not keep the source aspect ratio.
            options.inJustDecodeBounds = false
            //对图片进行拉伸，newWidth和newHeight是新图的宽高。
            return Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(
                    res,
                    fileResId,
                    options
                ), newWidth, newHeight, true
            )
    }

    /**
     * 压缩图片
     *
     * @param src 图片
     * @return bytes数组
     */
    fun compressToBytes(src: Bitmap?): ByteArray {
        // Encodes as JPEG at quality 60. A null src throws NullPointerException at the !!, and the
        // stream is closed in finally after its bytes have been copied out.
        val baos = ByteArrayOutputStream()
        try {
            // options can be from 0 - 100. 0 means compress for small size, 100 means compress for max quality.
            src!!.compress(Bitmap.CompressFormat.JPEG, 60, baos)
            return baos.toByteArray()
        } finally {
            try {
                baos.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Flag 0 is Base64.DEFAULT, and malformed input makes Base64.decode throw
     * IllegalArgumentException.
     */
    fun decodeBase64(base64Bytes: String): Bitmap {
        val decodedBytes: ByteArray = Base64.decode(base64Bytes, 0)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    /** Base64 转 图片压缩成jpeg
     *
     * @param base64Bytes base64 string
     */
    fun base64ToJpegBytes(base64Bytes: String): ByteArray? {
        // Any exception from decoding or compressing is printed and turns into a null result.
        // Otherwise the image is re-encoded as JPEG at quality 100.
        return try {
            val bitmap = decodeBase64(base64Bytes)
            val baos = java.io.ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.toByteArray()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 计算原始的采样率
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth:Int,
                              reqHeight:Int):Int {
        // Doubles the sample size while both halved dimensions still reach the request. Example: a
        // 4000x3000 image requested at 500x500 gives halves of 2000x1500. Sizes 1 and 2 pass, and
        // at 4 the height check fails (1500/4 = 375), so 4 is returned and the decode is 1000x750.
        // An image already within the request returns 1.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /** 获取图片的Options
     * @param - filePath
     */
    fun getBitmapBounds(filePath: String): BitmapFactory.Options {
        // Reads only the image header at filePath. A missing file is printed, and the options come
        // back without dimensions.
        val bmpFactoryOptions = BitmapFactory.Options()
        bmpFactoryOptions.inJustDecodeBounds = true
        var stream: BufferedInputStream? = null
        try {
            stream = BufferedInputStream(FileInputStream(filePath))
            BitmapFactory.decodeStream(stream, null, bmpFactoryOptions)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reset so callers such as decodeSampledFile can pass these options straight to a full
        // decode.
        bmpFactoryOptions.inJustDecodeBounds = false
        return bmpFactoryOptions
    }

    /**
     * Decodes the whole file at full size, re-encodes it as JPEG at quality 100, then
     * Base64-encodes it with DEFAULT flags, which break the output into lines. If the file cannot
     * be decoded, bm is null and compress throws.
     */
    fun encodeFileToBase64(path: String): String {
        val bm = BitmapFactory.decodeFile(path)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos) //bm is the bitmap object
        val b = baos.toByteArray()
        return Base64.encodeToString(b, 0)
    }
}
