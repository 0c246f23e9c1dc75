/*
 * A screen that loads an image from a routed path, lets the user draw a circle on it, and returns
 * the marked image through an event. ARouter fills picPath and picId. onCreate starts an async
 * load whose callback sizes img_draw to the image's aspect ratio and enables editing. When drawing
 * ends the buttons appear: redraw resets the view, and complete captures and saves the bitmap,
 * passes the saved path to DownloadCache, then posts a DrawCircleFinishEvent and finishes.
 * setLightMode is called with true in onCreate and with false in onDestroy.
 */
package com.velvafen.mobile.delivery.deliveryfinish.draw

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.util3.StatusBarUtil
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard
import app.camera.util.CacheManager
import k.i.g.f.j.event.DrawCircleFinishEvent
import app.chat.risk.polish.DownloadCache
import app.chat.risk.polish.DownloadCache.DownloadListener
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import kotlinx.android.synthetic.main.activity_delivery_finish_draw_circle.*

@Route(path = "/delivery/finish/drawCircle/activity")
class DeliveryFinishDrawCircleActivity : ImdadaActivity() {

    // Holds the bitmap captured on completion so onDestroy can recycle it.
    private var drawnBitmap: Bitmap? = null

    // Source image path from the "need_draw_circle_pic_path" extra; it is the load URL and must be
    // non-blank for the result to count as a success.
    @JvmField
    @Autowired(name = "need_draw_circle_pic_path")
    var picPath: String? = null
    // Id of the picture being marked; -1 means none was passed, and finishWithResult then reports
    // failure.
    @JvmField
    @Autowired(name = "need_draw_circle_pic_id")
    var picId: Int = -1

    // Fills the @Autowired fields from the launching extras.
    public override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_delivery_finish_draw_circle
    }

    // Restyles the toolbar, when present, for the dark screen: translucent status bar with padding
    // for its height, near-black background, white title and a white-tinted back icon.
    override fun onContentReady() {
        val toolbar = getToolbar()
        if (toolbar != null) {
            StatusBarUtil.apply {
                setTranslucentStatusBar(this@DeliveryFinishDrawCircleActivity, 0f)
                addStatusBarHeightPadding(this@DeliveryFinishDrawCircleActivity, toolbar)
                setLightMode(this@DeliveryFinishDrawCircleActivity, false)
            }

            toolbar.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_010101
                )
            )

            toolbar.findViewById<TextView>(R.id.tv_title).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white_ffffff
                )
            )

            toolbar.navigationIcon?.let {
                // The icon is wrapped before tinting and then set back on the toolbar so the
                // tinted copy is what is shown.
                val navigationIcon = DrawableCompat.wrap(it)
                DrawableCompat.setTint(navigationIcon, ContextCompat.getColor(this, R.color.white_ffffff))
                toolbar.navigationIcon = navigationIcon
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.draw_circle)

        setLightMode(window, true)


        // 异步加载原始图片得到drawable，更新到EditableCircleImageView中
        ImageRequestBuilder().context(this).url(picPath).asDrawable2().load(DrawCircleCallback(this))

        // 绘制完成回调，这时候需要隐藏提示语并显示按钮
        img_draw.setEditFinishListener { showEditButtons() }
        // Redraw clears the drawing and returns to the tips-only state; rapid repeat taps are
        // dropped by ClickGuard.
        btn_redraw.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            img_draw.reset()
            showTipsHideButtons()
        }

        btn_complete.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // Kept in the field so the capture is recycled in onDestroy.
            drawnBitmap = img_draw.captureBitmap()
            val bitmapPath = CacheManager.saveEditedBitmap(this@DeliveryFinishDrawCircleActivity, drawnBitmap)
            // On success the path reported by DownloadCache becomes the result; on failure the
            // locally saved path is used instead.
            DownloadCache.download(bitmapPath,
                object : DownloadListener {
                    override fun onSuccess(cachePath: String?) {
                        finishWithResult(cachePath)
                    }

                    override fun onFailure() {
                        // 失败时沿用原图片路径继续提交
                        finishWithResult(bitmapPath)
                    }
                })
        }
    }

    // Recycles the captured bitmap, if any, once the screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        drawnBitmap?.recycle()
        // 恢复导航栏样式
        setLightMode(window, false)
    }

    private fun showTipsHideButtons() {
        tv_tips.visibility = View.VISIBLE
        btn_redraw.visibility = View.INVISIBLE
        btn_complete.visibility = View.INVISIBLE
    }

    private fun showEditButtons() {
        tv_tips.visibility = View.INVISIBLE
        btn_redraw.visibility = View.VISIBLE
        btn_complete.visibility = View.VISIBLE
    }

    // Success needs a picId other than -1, a non-blank picPath and a non-blank cachePath; e.g.
    // picId 3 with cachePath null posts isSuccess false with a null path. Subscribers receive the
    // path only on success.
    private fun finishWithResult(cachePath: String?) {
        val isSuccess = picId != -1 && !picPath.isNullOrBlank() && !cachePath.isNullOrBlank()
        eventBus.post(
            DrawCircleFinishEvent(picId, isSuccess, if (isSuccess) cachePath else null)
        )

        // Hiding the buttons and disabling editing before finish blocks further drawing or taps
        // while the screen closes.
        showTipsHideButtons()
        img_draw.enableEdit = false
        finish()
    }

    // On API 26 and above, isLight true clears SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR and false sets
    // it; on older versions nothing changes.
    fun setNavigationBarLightMode(window: Window, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val systemUiVisibility = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = if (isLight) {
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            } else {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    }

    // Makes the navigation bar transparent and window-drawn, lays content out behind it, and turns
    // off enforced contrast on API 29 and above. The light flag is applied last.
    fun setLightMode(window: Window, isLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false)
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        window.navigationBarColor = Color.TRANSPARENT
        setNavigationBarLightMode(window, isLight)
    }

    // 绘画结果需要用到异步图片的native宽高比例，因此只能在异步图片加载后再进行绘制操作
    class DrawCircleCallback(private val activity: DeliveryFinishDrawCircleActivity) :
        ImageListener {

        /**
         * A null drawable returns early, so editing stays disabled.
         */
        override fun onDrawableReady(drawable: Drawable?) {
            super.onDrawableReady(drawable)
            if (drawable == null) return
            // The sizing runs on the view's message queue, where its current width and height are
            // read as the bounds.
            activity.img_draw.post {
                try {
                    val drawableWidth = activity.img_draw.width
                    val drawableHeight = activity.img_draw.height
                    // Despite the name, this is height divided by width.
                    val whRatio =
                        drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
                    // 拿到原始图片后根据宽高比例计算需要显示的宽度和高度，并同时增加statusbar高度
                    // 以制定是以要显示的宽高度为基准 还是以高度为基准
                    val imgParams =
                        activity.img_draw.layoutParams as ConstraintLayout.LayoutParams
                    // The top margin equals the status bar height, so the image sits below the
                    // translucent status bar.
                    imgParams.topMargin = StatusBarUtil.getStatusBarHeight(activity)
                    // Fits the image inside the view. For a 1080x1600 view and a 2000x1000 image,
                    // the ratio is 0.5, so the height is 540 and the size is 1080x540. For a
                    // 1000x3000 image, the ratio is 3 and 3240 exceeds 1600, so the size is
                    // 533x1600.
                    val supposeHeight = whRatio * drawableWidth
                    if (supposeHeight <= drawableHeight) {
                        imgParams.width = drawableWidth
                        imgParams.height = supposeHeight.toInt()
                    } else {
                        imgParams.height = drawableHeight
                        imgParams.width = (drawableHeight.toFloat() / whRatio).toInt()
                    }
                    activity.img_draw.requestLayout()
                } catch (e: Exception) {
                    // A sizing error is only logged; the drawable is still set and editing still
                    // enabled below.
                    e.printStackTrace()
                }

                // 设置原始要显示的图片
                activity.img_draw.setImageDrawable(drawable)
                // 允许在图片上绘制
                activity.img_draw.enableEdit = true
            }

        }

        /**
         * On load failure editing is enabled anyway, with no source drawable set by this callback.
         */
        override fun onFallback(errorDrawable: Drawable?) {
            super.onFallback(errorDrawable)
            activity.img_draw.enableEdit = true
        }
    }

    // Tells the base activity the status bar is transparent, matching the toolbar padding added in
    // onContentReady.
    override fun isStatusBarTransparent(): Boolean = true

    companion object

}
