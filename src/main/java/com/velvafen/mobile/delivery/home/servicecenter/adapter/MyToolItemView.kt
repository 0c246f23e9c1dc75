/*
 * Shows a titled, horizontally scrolling row of service tools, sized so that four items fill the
 * screen width. The constructor inflates the container layout and computes the shared item width.
 * setDataList then fills the content row with one tappable tile per entry. When there are more
 * than four tiles, it sets up and reveals a scroll indicator whose offset follows the scroll view.
 * A tap opens either an in-app route or a web page, depending on the entry's url prefix.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigChild
import com.velvafen.mobile.android.view.HorizontalScrollViewWithScrollListener
import com.velvafen.mobile.delivery.view.ScrollBlockView

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.ViewUtils
import app.image.target.ImageRequestBuilder

/**
 * 描述: 工具条目
 */
class MyToolItemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {

    /**
     * Width of one tile in pixels. Computed once and reused for every tile and for the indicator's
     * scroll range.
     */
    private val itemWidth: Int

    init {
        inflate(context, R.layout.view_service_tool_item, this)
        // Screen width minus 16dp on each side, split four ways with integer division. For
        // example, a 1080px screen at density 3 gives (1080 - 96) / 4 = 246px.
        itemWidth = (DisplayUtils.converter.getScreenWidth(DadaApplication.getInstance())
                - DisplayUtils.converter.dpToPx(DadaApplication.getInstance(), 16f + 16f)) / 4
    }

    /**
     * Builds one tile by wrapping the inflated icon-and-text view in a FrameLayout that is
     * itemWidth wide with 16dp vertical padding. Inflating with the wrapper as parent but
     * attachToRoot false keeps the XML layout params before addView attaches it.
     */
    private fun createToolView(serviceInfo: ServiceInfoConfigChild): View {
        val layout = FrameLayout(context)
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        layout.layoutParams = params
        val layoutPadding = DisplayUtils.converter.dpToPx(context, 16f)
        layout.setPadding(0, layoutPadding, 0, layoutPadding)
        val view = LayoutInflater.from(context).inflate(R.layout.view_big_image_text_spot, layout, false)
        view.findViewById<TextView>(R.id.text).text = serviceInfo.title
        ImageRequestBuilder()
                .context(context)
                .url(serviceInfo.icon)
                .placeholder(R.drawable.icon_default_holder)
                .into(view.findViewById<ImageView>(R.id.image))
        view.setOnClickListener {
            // 防止多次点击
            if (ClickGuard.isBlocked(it)) return@setOnClickListener
            if (TextUtils.isEmpty(serviceInfo.url)) return@setOnClickListener
            // Urls carrying the app scheme prefix have it stripped and go to ARouter as a route
            // path. All other non-empty urls open in a web view.
            if (serviceInfo.url.startsWith("dadaknight://")) {
                navigateTo(serviceInfo.url.replace("dadaknight://", ""))
            } else {
                RouteNavigator.openWebViewSimple(serviceInfo.url)
            }
        }
        layout.addView(view)
        return layout
    }

    //开启页面
    private fun navigateTo(url: String) {
        // A url that was only the prefix becomes empty after stripping, so nothing is opened.
        if (TextUtils.isEmpty(url)) return
        ARouter.getInstance()
                .build(url)
                .navigation()
    }

    /**
     * A null or empty list returns before removeAllViews, so any tiles from an earlier call stay
     * on screen. Otherwise the row is rebuilt from scratch in list order.
     */
    fun setDataList(dataList: List<ServiceInfoConfigChild>?) {
        if (CollectionUtils.listChecker.isEmpty(dataList)) return
        findViewById<LinearLayout>(R.id.ll_content).removeAllViews()
        dataList!!.forEach { item ->
            findViewById<LinearLayout>(R.id.ll_content).addView(createToolView(item))
        }
        // Up to four tiles fit without scrolling, so the indicator is hidden. With six tiles, the
        // indicator travels over (6 - 4) * itemWidth, which is the hidden width the scroll view
        // can move through.
        if (dataList.size <= 4) {
            ViewUtils.visibilityHelper.hide(findViewById<ScrollBlockView>(R.id.scroll_block))
        } else {
            ViewUtils.visibilityHelper.show(findViewById<ScrollBlockView>(R.id.scroll_block))
            findViewById<ScrollBlockView>(R.id.scroll_block).setColor("#2082F5", "#EEEEEE")
            findViewById<ScrollBlockView>(R.id.scroll_block).setBlockSizeAndMaxScrollLength(DisplayUtils.converter.dpToPx(context, 24f), (dataList.size - 4) * itemWidth)
        }
        // Before API 23 the platform scroll listener is not available on View, so the custom
        // scroll view's own callback is used. Both paths feed the horizontal scroll position into
        // the indicator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<HorizontalScrollViewWithScrollListener>(R.id.scroll_view).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> findViewById<ScrollBlockView>(R.id.scroll_block).scrollOffset = scrollX.toFloat() }
        } else {
            findViewById<HorizontalScrollViewWithScrollListener>(R.id.scroll_view).setMyOnScrollChangeListener(object : HorizontalScrollViewWithScrollListener.OnScrollChangeListener {
                override fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int) {
                    findViewById<ScrollBlockView>(R.id.scroll_block).scrollOffset = l.toFloat()
                }
            })
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }
}
