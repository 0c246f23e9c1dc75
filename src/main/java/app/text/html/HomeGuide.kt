/*
 * Builds and runs a first-use walkthrough over the home screen with up to five pages. Each page
 * highlights one target view with a rounded red block and inflates its own explanation layout.
 * Construction runs initGuide, which reads a flag stored per user id. Only when that flag reads
 * false does it add one page per non-null target under a fixed order key and build the
 * HighlightGuide. startGuide then shows the guide and fills each page's text by its order when the
 * page appears. It also wires the dismiss view to TabClickListener, and on finish it stores the
 * flag as true and calls the caller's listener.
 */
package app.text.html

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.util3.AppContextHolder
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.timely.R

/**
 * @Description 首页引导
 */
class HomeGuide(
    private val activity: FragmentActivity,
    private val guideTarget1: View?,
    private val guideTarget2: View?,
    private val guideTarget3: View?,
    private val guideTarget4: View?,
    private val guideTarget5: View?
) {
    /**
     * Stays null when initGuide returns early; startGuide then does nothing, and its listener is
     * never called.
     */
    private var curtain: k.t.a.a.HighlightGuide? = null
    private lateinit var curtainBuilder: k.t.a.a.HighlightGuide.Builder

    /**
     * 是否正在展示蒙层
     */
    private var guideShowing = false

    /**
     * The flag is read once per instance, here in the constructor; later changes to the stored
     * flag do not affect this object.
     */
    init {
        initGuide()
    }

    /**
     * 构建单个蒙层
     * @param [targetView] 周围出现红色背景的view
     * @param [layoutId] 对应的介绍view布局
     * @return 单个蒙层
     */
    private fun buildCurtain(targetView: View, @LayoutRes layoutId: Int): k.t.a.a.GuidePage {
        val view = targetView

        // 高亮区域的高度
        val height = activity.resources.getDimensionPixelSize(R.dimen.new_home_tab_layout_height)

        return k.t.a.a.GuidePage(activity).let { builder ->
            builder
                .setTarget(view)
                .setHighlight(view, object : k.t.a.a.l.HighlightDrawer {
                    override fun draw(canvas: Canvas, paint: Paint?, info: k.t.a.a.HighlightTarget) {
                        if (paint != null) {
                            paint.color = activity.resources.getColor(R.color.red_e64600)
                        }
                        // The block's bottom is d's top plus the tab layout height dimension, not
                        // the target's own bottom. For example, a top of 200 px with a 120 px
                        // dimension draws from 200 to 320, with 16 px corner radii.
                        val top = info.d.top + height
                        canvas.drawRoundRect(
                            info.d.left.toFloat(), info.d.top.toFloat(), info.d.right.toFloat(), top.toFloat(), 16f, 16f, paint!!
                        )
                    }
                })
                .setLayoutRes(layoutId)
                .setDimColor(activity.resources.getColor(R.color.half_transparent))
                .setAnimStyle(R.style.dialogWindowAnim)
                .setCancelable(false)
        }
    }

    /**
     * 初始化引导
     */
    private fun initGuide() {
        // Continues only when the per-user flag reads false; otherwise it returns before
        // curtainBuilder is assigned, and curtain stays null.
        if (SharedPrefs.Companion.getInstance().getBoolean("has_showed_home_guide_${Transporter.getUserId()}", true)) {
            return
        }
        curtainBuilder = k.t.a.a.HighlightGuide.Builder()

        // A null target just drops its page and leaves a gap in the order numbers; onPageShown
        // matches on order, so the remaining pages still get their own strings.
        guideTarget1?.let { bi ->
            curtainBuilder.addPage(order1, buildCurtain(bi, R.layout.view_guide_new_home_1))
        }
        guideTarget2?.let { cf ->
            curtainBuilder.addPage(order2, buildCurtain(cf, R.layout.view_guide_new_home_2))
        }
        guideTarget3?.let { rv ->
            curtainBuilder.addPage(order3, buildCurtain(rv, R.layout.view_guide_new_home_3))
        }
        guideTarget4?.let { vv ->
            curtainBuilder.addPage(order4, buildCurtain(vv, R.layout.view_guide_new_home_4))
        }
        guideTarget5?.let { vv ->
            curtainBuilder.addPage(order5, buildCurtain(vv, R.layout.view_guide_new_home_5))
        }
        curtain = curtainBuilder.build()
    }

    /**
     * 开启蒙层转场
     * @param [listener] 结束转场监听
     */
    fun startGuide(listener: OnFinishListener) {
        // guideShowing blocks a second show until onFinish resets it.
        if (curtain != null && !guideShowing) {
            guideShowing = true
            curtain!!.show(object : k.t.a.a.HighlightGuide.Listener {
                /**
                 * @param [curtainOrder] 对应蒙层的order
                 * @param [holder] 对应view的holder
                 */
                override fun onPageShown(curtainOrder: Int, holder: k.t.a.a.k.GuidePageController) {
                    // Every page layout must contain an AppCompatTextView with this id and a
                    // tv_home_i_know view, or the cast or the click wiring fails.
                    val mInfo = holder.findViewById(R.id.tv_home_guide_content) as AppCompatTextView
                    // 根据不同的蒙层order赋值内容
                    when (curtainOrder) {
                        order1 -> HtmlTextUtil.setHtmlText(
                            mInfo,
                            AppContextHolder.Companion.getContext().getString(R.string.guide_crowed_source_new_home_1)
                        )

                        order2 -> HtmlTextUtil.setHtmlText(
                            mInfo,
                            AppContextHolder.Companion.getContext().getString(R.string.guide_crowed_source_new_home_2)
                        )

                        order3 -> HtmlTextUtil.setHtmlText(
                            mInfo,
                            AppContextHolder.Companion.getContext().getString(R.string.guide_crowed_source_new_home_3)
                        )

                        order4 -> HtmlTextUtil.setHtmlText(
                            mInfo,
                            AppContextHolder.Companion.getContext().getString(R.string.guide_crowed_source_new_home_4)
                        )

                        order5 -> HtmlTextUtil.setHtmlText(
                            mInfo,
                            AppContextHolder.Companion.getContext().getString(R.string.guide_crowed_source_new_home_5)
                        )
                    }

                    holder.findViewById(R.id.tv_home_i_know).setOnClickListener(TabClickListener(holder))
                }

                override fun onFinish() {
                    guideShowing = false
                    // Storing true here makes later instances for the same user skip building the
                    // guide in initGuide.
                    SharedPrefs.Companion.getInstance().putBoolean("has_showed_home_guide_${Transporter.getUserId()}", true)
                    listener.onFinish()
                }
            })
        }
    }

    interface OnFinishListener {
        fun onFinish()
    }

    /**
     * These keys link each page added in initGuide to its string in onPageShown, so both places
     * must use the same constant.
     */
    companion object {
        /**
         * 蒙层的顺序
         */
        private const val order1 = 1
        private const val order2 = 2
        private const val order3 = 3
        private const val order4 = 4
        private const val order5 = 5
    }
}
