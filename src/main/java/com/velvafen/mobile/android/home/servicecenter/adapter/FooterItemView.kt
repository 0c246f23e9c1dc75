/*
 * Footer row with three buttons. Two of them open activities with a slide transition, and the
 * third forwards taps to a listener that the host sets. The spot view stays visible until the
 * service button is first tapped. That tap stores a flag in the default SharedPrefs, and
 * refreshSpot reads the flag back to decide whether the spot is shown.
 */
package com.velvafen.mobile.android.home.servicecenter.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.home.servicecenter.ActivityFeedbackBottom
import com.velvafen.mobile.android.home.servicecenter.ActivityServiceBottom
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ViewUtils

import kotlinx.android.synthetic.main.view_service_footer.*

class FooterItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var footItemViewClickListener: OnFootItemViewClickListener? = null

    interface OnFootItemViewClickListener {
        fun onFootItemViewClick()
    }

    init {
        View.inflate(context, R.layout.view_service_footer, this)
        // The cast requires this view to be inflated with an Activity context. Any other context
        // throws ClassCastException here.
        val activity = context as Activity
        btn_service.setOnClickListener {
            SharedPrefs.getDefault().putBoolean("have_clicked_service_center_spot", true)
            BaseDialogActivity.startActivityWithSlide(
                activity,
                Intent(activity, ActivityServiceBottom::class.java)
            )
            // Re-reads the flag that was just written, so the spot hides right away instead of on
            // the next bind.
            refreshSpot()
        }
        btn_stamp.setOnClickListener {
            BaseDialogActivity.startActivityWithSlide(activity,Intent(activity,ActivityFeedbackBottom::class.java))
        }

        btn_like.setOnClickListener {
            // The listener is read at click time, so one set after construction still gets the
            // tap. With none set, the tap does nothing.
            getOnFootItemViewClickListener()?.onFootItemViewClick()
        }
    }

    fun getOnFootItemViewClickListener(): OnFootItemViewClickListener? {
        return footItemViewClickListener
    }

    fun setOnFootItemViewClickListener(listener: OnFootItemViewClickListener?) {
        footItemViewClickListener = listener
    }

    fun refreshSpot() {
        ViewUtils.setVisible(spot, !SharedPrefs.getDefault().getBoolean("have_clicked_service_center_spot", false))
    }
}
