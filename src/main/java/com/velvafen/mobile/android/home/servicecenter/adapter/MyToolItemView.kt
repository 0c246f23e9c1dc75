/*
 * Horizontal, scrollable row of service entries, sized so four fit across the screen, with an
 * indicator below it that tracks the scroll position. setDataList rebuilds the row's children from
 * scratch and sizes the indicator from how many entries overflow. It also wires scroll events from
 * scroll_view into scroll_block. Each entry is a padded FrameLayout wrapper around an inflated
 * icon-and-text view, and its tap routes either through ARouter or through AppNavigator.openUrl.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.g_2
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigChild
import com.velvafen.mobile.android.view.HorizontalScrollViewWithScrollListener
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.ViewUtils

import kotlinx.android.synthetic.main.view_service_tool_item.*

class MyToolItemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Pixel width of one entry, fixed at construction: the screen width minus 32dp converted to
    // pixels, split four ways. For example, a 1080 px screen at density 3 gives (1080 - 96) / 4 =
    // 246.
    private val itemWidth: Int

    init {
        inflate(context, R.layout.view_service_tool_item, this)
        val screenWidth = DensityUtils.getScreenWidth(DadaApplication.getInstance())
        itemWidth = (screenWidth - (DensityUtils.dip2px(
            DadaApplication.getInstance(),
            32f
        ))) / 4

    }

    fun setTitle(title: String) {
        tv_title.text = title
    }

    fun setDataList(list: List<ServiceInfoConfigChild>?) {
        // A null or empty list returns before removeAllViews, so the entries shown before stay in
        // place.
        if (CollectionUtils.isEmpty(list)) return
        ll_content.removeAllViews()
        list!!.forEach { ll_content.addView(createItemView(it)) }
        // Four items fit on screen; only show the scroll indicator when there are more
        if(list.size<=4){
            ViewUtils.hide(scroll_block)
        }else{
            ViewUtils.show(scroll_block)
            scroll_block.setColors("#2082F5","#EEEEEE")
            // The second argument is the width beyond the four visible entries. With 6 entries of
            // 246 px, it is 2 * 246 = 492.
            scroll_block.setup(DensityUtils.dip2px(context,24f),(list.size-4)*itemWidth);
        }

        // View.setOnScrollChangeListener exists only from API 23, so older versions use the
        // listener of HorizontalScrollViewWithScrollListener. Either way, each call replaces the
        // previous listener.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_view.setOnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
                scroll_block.setScrollOffset(scrollX)
            }
        } else {
            scroll_view.setMyOnScrollChangeListener(object :
                HorizontalScrollViewWithScrollListener.OnScrollChangeListener {
                override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // This branch passes the horizontal offset to the indicator.
                    scroll_block.setScrollOffset(scrollX)
                }
            })
        }
    }

    private fun createItemView(serviceInfo: ServiceInfoConfigChild): View {
        val wrapper = FrameLayout(context)
        wrapper.layoutParams =
            LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        // Adds 16dp of vertical padding on both sides of each entry. Its width comes only from
        // itemWidth.
        val padding = DensityUtils.dip2px(context, 16f)
        wrapper.setPadding(0, padding, 0, padding)
        val item = LayoutInflater.from(context)
            .inflate(R.layout.view_big_image_text_spot, wrapper, false)
        item.findViewById<TextView>(R.id.text).text = serviceInfo.title
        g_2.b(context)
            .a(serviceInfo.icon)
            .a(R.drawable.icon_default_holder)
            .b(R.drawable.icon_default_holder)
            .a(item.findViewById<ImageView>(R.id.image))
        item.setOnClickListener {
            if (TextUtils.isEmpty(serviceInfo.url)) return@setOnClickListener
            // "dadaknight://" links are in-app router paths, anything else is opened as a URL
            if (serviceInfo.url.startsWith("dadaknight://")) {
                navigate(serviceInfo.url.replace("dadaknight://", ""))
            } else {
                AppNavigator.openUrl(serviceInfo.url)
            }
        }
        wrapper.addView(item)
        return wrapper
    }

    private fun navigate(s: String?) {
        if(TextUtils.isEmpty(s)) return
        ARouter.getInstance().build(s).navigation()
    }
}
