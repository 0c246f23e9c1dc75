/*
 * Lists exception report records in a bottom dialog. Init inflates the layout and attaches the
 * adapter to a vertical list. show hands the records to the adapter before showing the lazily
 * built MultiDialogView, and the close icon or dismiss hides it again.
 */
package com.velvafen.mobile.delivery.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.ExceptionReportRecord
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import kotlinx.android.synthetic.main.dialog_show_all_exception_record.view.*
import app.core.click.ClickGuard
import app.util3.DisplayUtils

class DialogShowAllExceptionRecord(
    val mContext: Context?,
    attrs: AttributeSet?
) : LinearLayout(mContext!!, attrs) {
    // Must be initialized before the init block, which attaches it to the list
    private val adapter =
        ExceptionRecordAdapter(R.layout.layout_exception_record_item)

    init {
        inflate(context, R.layout.dialog_show_all_exception_record, this)
        rc_all_exception_record.layoutManager = LinearLayoutManager(mContext)
        rc_all_exception_record.adapter = adapter
        // The list area grows with its content up to 70% of the cached screen height, so a 2000 px
        // screen allows 1400 px.
        ll_root_content.maxHeight = (DisplayUtils.getScreenHeightCached(mContext!!)*0.7).toInt()
        iv_dialog_close.setOnClickListener click@{ view ->
            if (ClickGuard.isFastClick(view)) return@click
            dismiss()
        }
    }

    private val dialogView: MultiDialogView by lazy {
        MultiDialogView.Builder(mContext as Activity)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(this)
            .create()
            .setTouchOutsideCancel(false)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupContent(records: MutableList<ExceptionReportRecord>) {
        // The whole list is replaced, then a full refresh redraws every row.
        adapter.setNewData(records)
        adapter.notifyDataSetChanged()
    }

    fun dismiss(){
        dialogView.dismiss()
    }

    fun show(records: MutableList<ExceptionReportRecord>) {
        // Records are set before showing, so the dialog opens with them already in place.
        setupContent(records)
        dialogView.show()
    }
}
