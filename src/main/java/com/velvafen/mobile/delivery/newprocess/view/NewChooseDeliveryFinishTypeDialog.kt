/*
 * Shows a bottom-sheet list of finish options. setButtonList puts the list's title and buttons
 * into a RecyclerView backed by FinishWayAdapter, then opens the dialog. Tapping a row closes the
 * dialog and hands that ProcessActionButton to the ActionButtonListener given at construction.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButtonList
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.process.view.ActionButtonListener
import app.core.click.ClickGuard

class NewChooseDeliveryFinishTypeDialog(
    context: Context,
    actionListener: ActionButtonListener,
    attrs: AttributeSet? = null,
) :
    FrameLayout(context, attrs) {

    private var dialog: MultiDialogView? = null
    private var adapter: EasyQuickAdapter<ProcessActionButton>? = null

    init {
        View.inflate(context, R.layout.dialog_choose_delivery_finish_type_new, this)
        findViewById<View>(R.id.iv_finish_type_dialog_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener

            dialog?.dismiss()
        }
        adapter = FinishWayAdapter(R.layout.layout_finish_way_item)
        // The dialog is dismissed both before and after the listener runs; a row whose data is not
        // a ProcessActionButton only closes the dialog.
        adapter?.setOnItemClickListener { adapter, _, position ->
            dialog?.dismiss()
            (adapter.data[position] as? ProcessActionButton)?.let {
                actionListener.onActionButtonClick(it)
            }
            dialog?.dismiss()
        }
        findViewById<RecyclerView>(R.id.rv_finish_type).apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // qualifier selects this class's field.
            adapter = this@NewChooseDeliveryFinishTypeDialog.adapter
        }
    }

    fun showDialog() {
        DadaApplication.getInstance().activityLifecycleTracker.topActivity.let {
            // Without an ImdadaActivity on top, dialog stays null and the close button does
            // nothing.
            if (it is ImdadaActivity) {
                dialog = MultiDialogView.Builder(it)
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setIconType(0)
                    .setCustomView(this)
                    .create()
                    .setTouchOutsideCancel(false)
                    .apply { show() }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setButtonList(buttonList: ProcessActionButtonList?, activity: ImdadaActivity) {
        // A null list changes nothing and opens no dialog.
        buttonList?.let {
            findViewById<TextView>(R.id.tv_dialog_title).text = it.title
            // The new data replaces the old list, so reopening shows only the latest buttons.
            adapter?.setNewData(it.buttons)
            adapter?.notifyDataSetChanged()
            showDialog()
        }
    }
}
