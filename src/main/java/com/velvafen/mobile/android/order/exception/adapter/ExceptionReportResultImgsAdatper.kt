/*
 * Shows a list of image URLs, loading each one into its row's ImageView with Glide.
 */
package com.velvafen.mobile.android.order.exception.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter

class ExceptionReportResultImgsAdatper (list: MutableList<*>?): EasyQuickAdapter<Any>(R.layout.item_exception_report_result_img, list as MutableList<Any>?) {

    override fun convert(baseViewHolder: BaseViewHolder?, o: Any?) {
        // Items must be Strings or null, or this cast throws.
        loadImage(baseViewHolder, o as String?)
    }

    /**
     * Null holders are skipped; empty URLs clear the view and skip loading.
     */
    protected fun loadImage(baseViewHolder: BaseViewHolder?, s: String?) {
        if (baseViewHolder == null) return
        if (TextUtils.isEmpty(s)) {
            (baseViewHolder.getView<View>(R.id.img) as ImageView).setImageDrawable(null)
            return
        }

        // The Glide request uses the attached RecyclerView's context.
        Glide.with(recyclerView.context).load(s).into(baseViewHolder.getView<View>(R.id.img) as ImageView)
    }
}
