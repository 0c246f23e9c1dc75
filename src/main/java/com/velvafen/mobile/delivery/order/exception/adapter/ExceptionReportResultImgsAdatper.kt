package com.velvafen.mobile.delivery.order.exception.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

import app.image.target.ImageRequestBuilder

class ExceptionReportResultImgsAdatper(data: MutableList<String>?) : EasyQuickAdapter<String>(
    R.layout.item_exception_report_result_img, data
) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null) {
            return
        }

        // Null or empty URLs are skipped without clearing the view, so a recycled ImageView can
        // keep showing the previous image.
        if (TextUtils.isEmpty(item)) {
            return
        }

        val imgView = helper.getView<ImageView>(R.id.img)
        ImageRequestBuilder()
            .context(recyclerView.context)
            .url(item)
            .into(imgView)

    }

}
