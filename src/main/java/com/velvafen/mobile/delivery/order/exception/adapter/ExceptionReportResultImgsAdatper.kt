/*
 * Shows a list of image URLs, one per row, loading each into the row's ImageView through
 * ImageRequestBuilder.
 */
package com.velvafen.mobile.delivery.order.exception.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import app.image.target.ImageRequestBuilder

/**
 * The list may be null, and each entry is a URL string.
 */
class ExceptionReportResultImgsAdatper(data: MutableList<String>?) : EasyQuickAdapter<String>(
    R.layout.item_exception_report_result_img, data
) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null) {
            return
        }

        // Null or empty URLs clear the view and skip loading.
        val imgView = helper.getView<ImageView>(R.id.img)
        if (TextUtils.isEmpty(item)) {
            imgView.setImageDrawable(null)
            return
        }

        // Uses the context of the RecyclerView the adapter is attached to, so the adapter itself
        // holds no context.
        ImageRequestBuilder()
            .context(recyclerView.context)
            .url(item)
            .into(imgView)

    }

}
