/*
 * Shows a titled grid of service entries, four per row, each with an icon and a label that opens a
 * link when tapped. The layout is inflated and the nested adapter is attached to content_view
 * during construction, so setTitle and setDataList can be called any time after that. A tapped
 * entry goes either to the ARouter path router or to AppNavigator.openUrl, depending on the scheme
 * of its url.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.g_2
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigChild

import kotlinx.android.synthetic.main.view_common_item.*

class CommonItemView(context: Context?, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Created with no data. Rows arrive only through setDataList, which replaces the whole list on
    // each call.
    val adapter: ImageTextSpotAdapter = ImageTextSpotAdapter(null)

    init {
        View.inflate(context, R.layout.view_common_item, this)
        adapter.bindToRecyclerView(content_view)
        content_view.layoutManager = GridLayoutManager(context, 4)
    }

    fun setTitle(title: String?) {
        // An empty or null title leaves the text already shown in place.
        if (!TextUtils.isEmpty(title)) {
            tv_title.text = title
        }
    }

    fun setDataList(list: List<ServiceInfoConfigChild>?) {
        if (list == null) {
            // A null list is turned into an empty one, so the previous entries are cleared rather
            // than kept.
            adapter.replaceData(mutableListOf())
        } else {
            adapter.replaceData(list)
        }
    }

    class ImageTextSpotAdapter(list: List<ServiceInfoConfigChild>?) :
        EasyQuickAdapter<ServiceInfoConfigChild>(R.layout.grid_service_common_item, list) {

        override fun convert(helper: BaseViewHolder, item: ServiceInfoConfigChild?) {
            g_2.b(mContext)
                .a(item?.icon)
                .a(R.drawable.icon_default_holder)
                .b(R.drawable.icon_default_holder)
                .a(helper.getView(R.id.image) as ImageView)

            helper.setText(R.id.text, item?.title)
            helper.itemView.setOnClickListener {
                // A null item or an empty url ignores the tap.
                item?.takeIf { !TextUtils.isEmpty(item.url) }?.run {
                    // "dadaknight://" links are in-app router paths, anything else is opened as a URL
                    if (url.startsWith("dadaknight://")) {
                        navigate(url.replace("dadaknight://", ""))
                    } else {
                        AppNavigator.openUrl(url)
                    }
                }
            }
        }

        private fun navigate(s: String?) {
            if(TextUtils.isEmpty(s)) return
            ARouter.getInstance().build(s).navigation()
        }
    }
}
