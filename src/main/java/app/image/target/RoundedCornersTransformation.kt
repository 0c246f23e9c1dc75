package app.image.target

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import app.util3.DisplayUtils
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Bitmap transformation that renders rounded rectangle corners using Canvas drawing.
 */
class RoundedCornersTransformation @JvmOverloads constructor(context: Context, cornerRadiusDp: Int = 4) :
    BitmapTransformation(context) {

    /**
     * The dp value is converted to pixels once, using the constructor context's density; for
     * example, 4 dp at density 2 gives a radius of 8 px.
     */
    private val radius: Float = DisplayUtils.DensityConverter2.dpToPx(context, cornerRadiusDp.toFloat()).toFloat()

    /**
     * The output width and height are ignored; the result keeps the source bitmap's dimensions.
     */
    public override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap? = roundBitmap(pool, toTransform)

    /**
     * The radius is added to the cache key, so instances with different radii produce results
     * cached under different keys.
     */
    override fun getId(): String = "RoundedCornersTransformation(radius=$radius)"

    /**
     * Produces non-circular rounded corners while reusing the bitmap pool when available.
     */
    fun roundBitmap(pool: BitmapPool, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val width = bitmap.width
        val height = bitmap.height
        // A pooled bitmap is preferred and a new one is allocated only when the pool returns null.
        // The output is always ARGB_8888, so the corners can be transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        val paint = Paint().apply {
            // The CLAMP tile mode only matters at the edges, because the shader covers the bitmap
            // one to one.
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }

        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        return result
    }
}
