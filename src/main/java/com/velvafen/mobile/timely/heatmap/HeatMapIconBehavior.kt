/*
 * A CoordinatorLayout behavior that ties a child's position, alpha and visibility to the view with
 * id fl_heat_map_slide_view. Each time that view changes, the offset from its top to the parent's
 * bottom is worked out and a rule is chosen by child id. The map-operation view is moved and, like
 * the FAQ container, fades out while the parent background darkens. The drag icon is shown only
 * past half the parent height, and on its first showing a bottom-sheet callback is attached to
 * swap its arrow image.
 */
package com.velvafen.mobile.timely.heatmap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.timely.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.util3.DisplayUtils

/**
 *处理热力图地图操作币和帮助按钮 和拖拽按钮能跟随底部弹窗移动而移动
 */
class HeatMapIconBehavior : CoordinatorLayout.Behavior<View> {
    constructor() : super()
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Stays null until the drag icon is first shown; after that it keeps the callback from being
     * added to the sheet more than once.
     */
    private var sheetStateCallback: SheetStateCallback? = null


    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.fl_heat_map_slide_view
    }
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // With a parent 2000 px tall and the sheet top at 1200 px this gives -800, meaning the
        // sheet reaches 800 px above the parent's bottom.
        val childTranslationY = dependency.top - parent.height
        // The share of the parent's height taken by the sheet, for example 1800 / 2000 = 0.9.
        val visiablePercent = dependency.height.toFloat() / parent.height
        if (listOf(R.id.view_map_operation, R.id.ll_faq_container).contains(child.id)) {
            if (child.id == R.id.view_map_operation) {
                // The view sits 96 dp above the sheet top, but coerceAtMost caps translationY at
                // -232 dp, so it never drops below 232 dp above the parent's bottom.
                child.translationY = (childTranslationY - DisplayUtils.dpToPx(DadaApplication.getInstance(), 96f)).toFloat().coerceAtMost(DisplayUtils.dpToPx(DadaApplication.getInstance(), -232f).toFloat())
            }
            // Fading starts only once the sheet top rises more than half the parent's height above
            // its bottom.
            if (Math.abs(childTranslationY) > parent.height * 0.5f) {
                //显示需要自己处理渐显逻辑
                val calcBehavior = 1 - (Math.abs(childTranslationY) - parent.height * 0.5f) / (parent.height * (visiablePercent - 0.5f))
                child.alpha = calcBehavior
                // Background dimming grows as the child fades: alpha 0.5 gives (255 * 0.5 * 0.6) =
                // 76, and alpha 0 gives the most, 153.
                parent.background.setAlpha((255 * (1 - calcBehavior) * 0.6).toInt())
                // Only an exact 0 hides the child; any other value keeps it visible.
                if (calcBehavior == 0.0f) {
                    child.visibility = View.INVISIBLE
                } else {
                    child.visibility = View.VISIBLE
                }

            } else {
                // Below the halfway mark the child is fully opaque and the background dimming is
                // removed.
                child.alpha = 1.0f
                parent.background.setAlpha(0)
                child.visibility = View.VISIBLE
            }
        } else if (child.id == R.id.iv_drag) {
            // Same halfway test as the fade above, but here it decides whether the drag icon is
            // shown or removed from layout.
            if (Math.abs(childTranslationY) >= parent.height * 0.5f) {
                child.visibility = View.VISIBLE
                (child as? ImageView)?.let {
                    if (sheetStateCallback == null) {
                        val behavior = BottomSheetBehavior.from<View>(dependency)
                        val callback = SheetStateCallback(it)
                        behavior.addBottomSheetCallback(callback)
                        sheetStateCallback = callback
                    }
                }
                // Places the icon just above the sheet top, offset by its own height plus 8 raw
                // pixels rather than dp.
                child.translationY = (childTranslationY - 8 - child.height).toFloat()

            } else {
                child.visibility = View.GONE
            }
        }
        // Returning true tells CoordinatorLayout the child's position or appearance was changed.
        return true
    }

    /**
     * Swaps the drag icon's image on expanded and collapsed states; other states and sliding leave
     * the image unchanged.
     */
    class SheetStateCallback(private val imageView: ImageView) : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(sheet: View, slideOffset: Float) {

        }

        override fun onStateChanged(sheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> { // 展开
                    imageView.setImageResource(R.drawable.icon_heat_map_drag_down)
                }
                BottomSheetBehavior.STATE_COLLAPSED -> { // 收缩
                    imageView.setImageResource(R.drawable.icon_heat_map_drag_up)
                }
            }
        }
    }

}
