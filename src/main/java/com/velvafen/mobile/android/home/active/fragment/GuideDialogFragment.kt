/*
 * Shows a two-step, full-screen beginner guide as a dialog that cannot be cancelled. showGuide
 * inflates both step layouts, sizes their card views from the screen width, and then shows the
 * fragment. onCreateDialog builds a transparent dialog whose show listener stretches the window to
 * the screen and puts step one in. Each step's tv_i_know button moves on: the first switches to
 * step two, and the second dismisses the dialog, posts GuideEvent(2) and clears the
 * first_novice_guide preference.
 */
package com.velvafen.mobile.android.home.active.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.event.GuideEvent
import com.pelbeza.commons.tools.DensityUtils
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus

class GuideDialogFragment : DialogFragment() {
    private val layoutIds = intArrayOf(R.layout.view_main_guide_step_one, R.layout.view_main_guide_step_two)
    /**
     * Filled only by showGuide; when the fragment is shown without it, these stay null and the
     * dialog dismisses itself on show.
     */
    private val stepViews = arrayOfNulls<View>(layoutIds.size)

    val isDialogShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    fun showGuide(activity: FragmentActivity) {

        // 按照尺寸计算需要显示的宽度
        val width = DensityUtils.getScreenWidth(activity)

        for (i in layoutIds.indices) {
            stepViews[i] = activity.layoutInflater.inflate(layoutIds[i], null)
            stepViews[i]!!.findViewById<View>(R.id.tv_i_know).setOnClickListener {
                // i is captured per iteration, so each button knows which step it belongs to.
                if (i == 0) {
                    //显示第二步
                    dialog!!.setContentView(stepViews[1]!!)
                } else {
                    dismissAllowingStateLoss()
                    EventBus.getDefault().post(GuideEvent(2))
                    //隐藏了第二步就不需要再显示新手指导了
                    SharedPrefs.getDefault().putBoolean("first_novice_guide",false)
                }
            }


            // 按宽度比例设置高度
            when (i) {
                0 -> {
                    val orderCard = stepViews[i]!!.findViewById<View>(R.id.view)
                    val layoutParams = orderCard.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = width
                    // Height follows width by a fixed factor; a 1080 px wide screen gives 1080 ×
                    // 0.5786667 = 624.96, truncated to 624.
                    layoutParams.height = (width * 0.5786667f).toInt()
                    orderCard.layoutParams = layoutParams
                }
                1 -> {
                    val orderCard = stepViews[i]!!.findViewById<View>(R.id.view)
                    val layoutParams = orderCard.layoutParams
                    layoutParams.width = width
                    // For example, 1080 px gives 184.32, truncated to 184; plain layout params are
                    // enough here because only width and height change.
                    layoutParams.height = (width * 0.17066666f).toInt()
                    orderCard.layoutParams = layoutParams
                }
            }
        }
        show(activity.supportFragmentManager, GuideDialogFragment::class.java.simpleName)
        // Back presses and outside taps therefore do not close the guide; only the second step's
        // button does.
        this.isCancelable = false
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)

        } catch (e: Exception) {
            // If the normal show throws, the fragment is added through a transaction that
            // tolerates state loss.
            manager.beginTransaction().add(this,tag).commitAllowingStateLoss()
        }
    }

    fun showFirstStep() {
        // Does nothing before the dialog exists or before showGuide has inflated the steps.
        if (dialog != null && stepViews[0] != null) {
            dialog!!.setContentView(stepViews[0]!!)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog starts with a bare view tinted transparent_background, and the step content
        // replaces it once the dialog is shown.
        val view = View(activity)
        view.setBackgroundColor(activity!!.resources.getColor(R.color.transparent_background))

        val dialog = AlertDialog.Builder(activity!!, R.style.TransparentDialog)
            .setView(view)
            .create()

        dialog.setOnShowListener { dialogInterface ->
            val window = dialog.window
            // Window sizing and the switch to step one happen in the show listener, once the
            // dialog window is showing.
            val attributes = window!!.attributes
            //将dialog全屏显示
            attributes.width = DensityUtils.getScreenWidth(activity!!)
            attributes.height = DensityUtils.getScreenHeight(activity!!)
            window.attributes = attributes
            window.setWindowAnimations(R.style.dialogWindowAnim)
            // If the steps were never inflated, the dialog dismisses itself instead of showing
            // empty.
            if (stepViews[0] != null)
                dialog.setContentView(stepViews[0]!!)
            else
                dismissAllowingStateLoss()
        }
        return dialog
    }
}
