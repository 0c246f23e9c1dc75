package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.image.target.ImageRequestBuilder
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigChild

/**
 * context!! throws a NullPointerException if the view is built without a context.
 */
class CommonItemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context!!, attrs) {
    val adapter = ImageTextSpotAdapter(null)

    init {
        View.inflate(context, R.layout.view_common_item, this)
        adapter.bindToRecyclerView(findViewById(R.id.content_view))
        findViewById<RecyclerView>(R.id.content_view).layoutManager = GridLayoutManager(context, 4)
    }

    /**
     * A null list clears the grid instead of leaving the previous entries in place.
     */
    fun setDataList(dataList: List<ServiceInfoConfigChild>?) {
        if (dataList == null) {
            adapter.replaceData(ArrayList())
            return
        }
        adapter.replaceData(dataList)
    }

    /**
     * A null or empty title keeps whatever text the layout already shows.
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).let {
                it.text = title
            }
        }
    }

    class ImageTextSpotAdapter(data: List<ServiceInfoConfigChild>?) : EasyQuickAdapter<ServiceInfoConfigChild>(R.layout.grid_service_common_item, data) {
        /**
         * A null item still binds, with a null icon url and null text, and its taps do nothing.
         */
        override fun convert(helper: BaseViewHolder, item: ServiceInfoConfigChild?) {
            ImageRequestBuilder().context(mContext).url(item?.icon).placeholder(R.drawable.icon_default_holder)
                .into(helper.getView<ImageView>(R.id.image))
            helper.setText(R.id.text, item?.title)
            helper.itemView.setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                if (item != null && !TextUtils.isEmpty(item.url)) {
                    // In-app links are opened through the router, everything else in a web view
                    if (item.url.startsWith("dadaknight://")) {
                        navigate(item.url.replace("dadaknight://", ""))
                    } else {
                        RouteNavigator.openWebViewSimple(item.url)
                    }
                }
            }
        }

        fun navigate(url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            ARouter.getInstance().build(url).navigation()
        }
    }
}
