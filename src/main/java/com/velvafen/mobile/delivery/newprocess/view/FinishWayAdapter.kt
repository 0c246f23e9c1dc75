/*
 * Binds each ProcessActionButton to a finish-way row: the button name is set as plain text and the
 * description is rendered as HTML.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton

import app.util3.HtmlUtil

class FinishWayAdapter(layoutId: Int) : EasyQuickAdapter<ProcessActionButton>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: ProcessActionButton?) {
        // A null holder or item leaves the row untouched, and a null description is shown as empty
        // text.
        if (helper != null && item != null) {
            helper.setText(R.id.tv_finish_way_title, item.buttonName)
            HtmlUtil.setHtmlText(helper.getView<TextView>(R.id.tv_finish_way_desc), item.desc ?: "")
        }
    }
}
