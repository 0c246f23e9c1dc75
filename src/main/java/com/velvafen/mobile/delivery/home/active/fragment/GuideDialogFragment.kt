/*
 * Shows a guide dialog with a transparent background that fills the screen. show falls back to a
 * state-loss commit when the normal show throws. onCreateDialog builds the dialog, and its show
 * listener sizes and animates the window.
 */
package com.velvafen.mobile.delivery.home.active.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velvafen.mobile.delivery.R
import app.util3.DisplayUtils

class GuideDialogFragment : DialogFragment() {

    private val layoutIds = intArrayOf(R.layout.view_main_guide_step_one, R.layout.view_main_guide_step_two)
    private val views = arrayOfNulls<View>(layoutIds.size)

    /**
     * If the normal show throws, for example because the host's state is already saved, the
     * fragment is added through a transaction that allows state loss, so the dialog can still
     * appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain view with the transparent color is the content until the listener below replaces
        // it.
        val root = View(activity)
        root.setBackgroundColor(activity!!.resources.getColor(R.color.transparent_background))
        val alertDialog = AlertDialog.Builder(activity!!, com.velvafen.mobile.common.R.style.TransparentDialog)
            .setView(root)
            .create()
        // Size and animation are set once the dialog is shown and its window exists; width and
        // height become the full screen size.
        alertDialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialog: DialogInterface?) {
                val window = alertDialog.window!!
                val attrs = window.attributes
                attrs.width = DisplayUtils.getScreenWidth(activity!!)
                attrs.height = DisplayUtils.getScreenHeight(activity!!)
                window.attributes = attrs
                window.setWindowAnimations(R.style.dialogWindowAnim)
                // The content is replaced only when the first slot holds a view; otherwise the
                // placeholder root stays.
                views.get(0)?.let {
                    alertDialog.setContentView(it)
                }
            }
        })
        return alertDialog
    }
}
