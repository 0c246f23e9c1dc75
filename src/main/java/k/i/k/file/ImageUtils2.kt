/*
 * Downscales PNG or JPEG images, given as a path or as bytes, and writes them as JPEG at quality
 * 80 to the given file. Both compress methods first read only the bounds, then compute a scale
 * that caps the shorter side at 800 pixels. They then decode with the largest power-of-two sample
 * size that still covers the target, resize to the exact target and compress. They return true
 * only when compression succeeds and the output file exists, and false on rejected input or any
 * exception.
 */
package k.i.k.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtils2 {

    @JvmField
    val instance = this
    /**
     * Case-sensitive, so "JPG" or "PNG" is rejected by both compress methods and by
     * isCompressible.
     */
    private val compressibleExtensions: List<String> = listOf("png", "jpg", "jpeg")

    fun compressImageFile(extension: String?, srcPath: String?, outputFile: File?): Boolean {
        // Rejected input returns false before any file is opened or written.
        if (TextUtils.isEmpty(srcPath) || outputFile == null || extension == null || !compressibleExtensions.contains(extension)) {
            return false
        }

        var bitmap: Bitmap? = null
        var compressedBitmap: Bitmap? = null
        var out: FileOutputStream? = null

        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // Because inJustDecodeBounds is set, this only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFile(srcPath, options)

            val originalWidth = options.outWidth.toFloat()
            val originalHeight = options.outHeight.toFloat()
            val maxSize = 800f

            // Limits the shorter side to maxSize
            val scaleRatio = if (originalWidth < originalHeight) {
                if (originalWidth > maxSize) maxSize / originalWidth else 1f
            } else {
                if (originalHeight > maxSize) maxSize / originalHeight else 1f
            }

            // E.g. 3000x4000: the width is shorter, the ratio is 800/3000 and the target is
            // 800x1066 after truncation; an image whose shorter side is at most 800 keeps its
            // size.
            val targetWidth = (originalWidth * scaleRatio).toInt()
            val targetHeight = (originalHeight * scaleRatio).toInt()

            options.inJustDecodeBounds = false
            var sampleSize = 1
            // Doubles while a further halving would still cover the target: for 3000x4000 to
            // 800x1066, 2 passes (1500 ≥ 800, 2000 ≥ 1066) and 4 fails (750 < 800), so the decode
            // yields 1500x2000.
            while (originalWidth / (sampleSize * 2) >= targetWidth && originalHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2
            }
            options.inSampleSize = sampleSize
            bitmap = BitmapFactory.decodeFile(srcPath, options)
            // Passing true turns on filtering for the final resize.
            compressedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)

            out = FileOutputStream(outputFile)
            // Output is JPEG even for a PNG source, and success also requires the file to exist
            // afterwards.
            val success = compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) && outputFile.exists()

            bitmap.recycle()
            compressedBitmap.recycle()

            success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            try {
                // Runs on every path, so the stream is closed after an exception as well.
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same scaling and sampled decode as compressImageFile, but decodes from memory and scales
     * without filtering.
     */
    fun compressImageBytes(extension: String?, fileBytes: ByteArray?, outputFile: File?): Boolean {
        if (fileBytes == null || outputFile == null || extension == null || !compressibleExtensions.contains(extension)) {
            return false
        }

        var bitmap: Bitmap? = null
        var compressedBitmap: Bitmap? = null
        var out: FileOutputStream? = null

        return try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.size, options)

            val originalWidth = options.outWidth.toFloat()
            val originalHeight = options.outHeight.toFloat()
            val maxSize = 800f

            // Limits the shorter side to maxSize
            val scaleRatio = if (originalWidth < originalHeight) {
                if (originalWidth > maxSize) maxSize / originalWidth else 1f
            } else {
                if (originalHeight > maxSize) maxSize / originalHeight else 1f
            }

            val targetWidth = (originalWidth * scaleRatio).toInt()
            val targetHeight = (originalHeight * scaleRatio).toInt()

            options.inJustDecodeBounds = false
            var sampleSize = 1
            while (originalWidth / (sampleSize * 2) >= targetWidth && originalHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2
            }
            options.inSampleSize = sampleSize
            // Second decode of the same array, this time producing pixels at the chosen sample
            // size.
            bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.size, options)
            compressedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false)

            out = FileOutputStream(outputFile)
            val success = compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) && outputFile.exists()

            bitmap.recycle()
            compressedBitmap.recycle()

            success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checks the same case-sensitive list the compress methods use.
     */
    fun isCompressible(extension: String?): Boolean {
        return extension != null && compressibleExtensions.contains(extension)
    }
}
