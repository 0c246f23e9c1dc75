/*
 * Binds each exception report record to a list row: the icon is loaded from its URL, and the
 * reason name, status and report time fill the text fields.
 */
package com.velvafen.mobile.delivery.view

import android.os.Build
import android.text.Html
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportRecord
import app.image.target.ImageRequestBuilder

class ExceptionRecordAdapter(layoutResId: Int):
    EasyQuickAdapter<ExceptionReportRecord>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: ExceptionReportRecord?) {
        ImageRequestBuilder()
            .context(mContext)
            .url(item?.reasonCategoryIcon)
            .into(helper?.getView(R.id.iv_report_icon))
        helper?.setText(R.id.tv_report_title,item?.reasonName)
        // The status text is parsed as HTML; API 24 and later pass the compact mode flag, while
        // older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helper?.setText(
                R.id.tv_report_status,
                Html.fromHtml(item?.reportStatusDesc, Html.FROM_HTML_MODE_COMPACT)
            )
        } else {
            helper?.setText(R.id.tv_report_status, Html.fromHtml(item?.reportStatusDesc))
        }
        helper?.setText(R.id.tv_report_time,item?.reportTimeDesc)
    }
}
