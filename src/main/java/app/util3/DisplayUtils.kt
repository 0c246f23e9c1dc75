/*
 * Screen helpers, all in a named companion, that convert dp, sp and px, read screen sizes and set
 * window alpha. Most public functions are aliases that forward to dp2px, getMetricsWidth,
 * getMetricsHeight or setBackgroundAlpha. @JvmStatic lets Java call them as static methods on
 * DisplayUtils. The real screen size is read once and then kept in companion fields shared by all
 * callers for the life of the process.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class DisplayUtils {

    companion object DensityConverter {
        /**
         * 获取屏幕密度
         */
        fun getDensity(context: Context): Float {
            val dm2 = context.resources.displayMetrics
            return dm2.density
        }

        @JvmStatic
        fun dp2px(context: Context, dp: Float): Int {
            // Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
            // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        @JvmStatic
        fun dp2px(dp: Float): Int = dp2px(AppContextHolder.getContext(), dp)

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)

        // The converter under the names the callers use.
        @JvmField
        val densityConverter: DensityConverter = this

        @JvmField
        val helper: DensityConverter = this

        @JvmField
        val converter: DensityConverter = this

        @JvmField
        val DensityConverter2: DensityConverter = this

        @JvmField
        val companion: DensityConverter = this

        @JvmField
        val Companion: DensityConverter = this

        @JvmStatic
        fun dip2px(context: Context, dp: Float): Int = dp2px(context, dp)

        @JvmStatic
        fun dp(context: Context, dp: Float): Int = dp2px(context, dp)

        @JvmStatic
        fun toPx(context: Context, dp: Float): Int = dp2px(context, dp)

        @JvmStatic
        fun dpToPxInt(context: Context, dp: Float): Int = dp2px(context, dp)

        /**
         * Unlike dp2px this is not rounded, and it matches px2dp except that it takes a Float.
         */
        @JvmStatic
        fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

        @JvmStatic
        fun getScreenWidth(context: Context): Int = getMetricsWidth(context)

        @JvmStatic
        fun getScreenHeight(context: Context): Int = getMetricsHeight(context)

        @JvmStatic
        fun screenWidth(context: Context): Int = getMetricsWidth(context)

        @JvmStatic
        fun screenHeight(context: Context): Int = getMetricsHeight(context)

        @JvmStatic
        fun getWidthPixels(context: Context): Int = getMetricsWidth(context)

        @JvmStatic
        fun getScreenWidthCached(context: Context): Int = getMetricsWidth(context)

        @JvmStatic
        fun getScreenHeightCached(context: Context): Int = getMetricsHeight(context)

        @JvmStatic
        fun setWindowAlpha(activity: Activity, alpha: Float) = setBackgroundAlpha(activity, alpha)

        /**
         * Gives dp times density without rounding, so 10dp at density 2.75 yields 27.5 here but 28
         * from dp2px.
         */
        fun dpToPxFloat(context: Context, dp: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.resources.displayMetrics
            )
        }

        /**
         * 0 means not yet read. Once a positive value is stored it is never refreshed, and a
         * result of 0 is read again on the next call.
         */
        private var screenHeight = 0

        @JvmStatic
        fun getRealScreenHeight(context: Context): Int {
            if (screenHeight <= 0) {
                // getRealSize reports the full display size, including system bar areas, and
                // exists only from API 17, so older devices use the metrics height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        val windowManager =
                            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val realSize = Point()
                        windowManager.defaultDisplay.getRealSize(realSize)
                        screenHeight = realSize.y
                    } catch (e: Exception) {
                        screenHeight = getMetricsHeight(context)
                    }
                } else {
                    screenHeight = getMetricsHeight(context)
                }
            }
            return screenHeight
        }

        /**
         * Same caching rule as screenHeight, applied to the width.
         */
        private var screenWidth = 0

        @JvmStatic
        fun getRealScreenWidth(context: Context): Int {
            if (screenWidth <= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        val windowManager =
                            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val realSize = Point()
                        windowManager.defaultDisplay.getRealSize(realSize)
                        screenWidth = realSize.x
                    } catch (e: Exception) {
                        screenWidth = getMetricsWidth(context)
                    }
                } else {
                    screenWidth = getMetricsWidth(context)
                }
            }
            return screenWidth
        }

        /**
         * Reads the default display through the application context, so the result does not depend
         * on a particular activity window. It can be smaller than getRealScreenHeight.
         */
        fun getMetricsHeight(context: Context): Int {
            val windowManager =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

        fun getMetricsWidth(context: Context): Int {
            // Any exception yields 0, which getRealScreenWidth then treats as not cached.
            return try {
                val windowManager =
                    context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val metrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(metrics)
                metrics.widthPixels
            } catch (e: Exception) {
                0
            }
        }

        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            // Forwards to StatusBarUtil.
            return StatusBarUtil.getStatusBarHeight(context)
        }

        @JvmStatic
        fun px2dp(context: Context, px: Int): Float {
            // The float result is returned unrounded. For example, 28px at density 2.75 gives
            // 10.18.
            return px / context.resources.displayMetrics.density
        }

        @JvmStatic
        fun setBackgroundAlpha(activity: Activity, bgArt: Float) {
            val attributes = activity.window.attributes
            var alpha = bgArt
            // Clamps to the range 0 to 1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
            if (alpha < 0.0f) {
                alpha = 0.0f
            }
            attributes.alpha = if (alpha > 1.0f) 1.0f else alpha
            // The attributes must be assigned back to the window for the new alpha to take effect.
            activity.window.attributes = attributes
        }

        /**
         * The SP unit scales with the user's font-size setting, unlike dpToPxFloat.
         */
        fun spToPx(sp: Float, context: Context): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                context.resources.displayMetrics
            )
        }
    }
}
