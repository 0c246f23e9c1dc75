/*
 * Shows the success page after a photo upload. The message and button label depend on the
 * "EXTRA_TYPE_KEY" argument and on whether the host has a nextItem. newInstance stores the bundle
 * as arguments, and onActivityCreated reads it and defaults to TYPE_SELF. Tapping finish calls the
 * host's finishStep. Back press either finishes the step or returns the host to its start, and it
 * always reports the press as handled.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.selfie

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkPage
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.view.setOnSingleClick

import java.util.LinkedList

class ImmediatePhotoUploadOkFragment : BaseMvpFragment(), StartWorkPage {
    private var type = "TYPE_SELF"

    override fun getLayoutId(): Int = R.layout.fragment_take_selfie_ok

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the arguments or the key are missing, type falls back to TYPE_SELF.
        type = arguments?.getString("EXTRA_TYPE_KEY", "TYPE_SELF") ?: "TYPE_SELF"
        (activity as? StartWorkHost)?.setNavIcon(
            if (type == "TYPE_ARRIVE_SELF") {
                -1
            } else {
                R.drawable.ic_close_black
            }
        )
        // TYPE_ARRIVE_SELF shares the self-photo message. Any other type keeps the layout's own
        // text.
        if (type == "TYPE_SELF" || type == "TYPE_ARRIVE_SELF") {
            val resultTv = requireView().findViewById<TextView>(R.id.iv_photo_upload_result)
            resultTv.text = getString(R.string.self_photo_upload_ok)
        } else if (type == "TYPE_MEAL_BOX") {
            val resultTv = requireView().findViewById<TextView>(R.id.iv_photo_upload_result)
            resultTv.text = getString(R.string.meal_box_photo_upload_ok)
        }
        val tvFinish = requireView().findViewById<TextView>(R.id.tv_finish)
        tvFinish.setOnSingleClick {
            (activity as? StartWorkHost)?.finishStep()
        }
        val tvFinish2 = requireView().findViewById<TextView>(R.id.tv_finish)
        tvFinish2.text =
            if ((activity as? StartWorkHost)?.nextItem == null) {
                // With no next item, the arrive-self flow shows the face-check success action and
                // other types show the start-work text. Otherwise the label is the "next" string,
                // a full-width colon, then the next item's title.
                if (type == "TYPE_ARRIVE_SELF") {
                    getString(R.string.face_check_result_success_action)
                } else {
                    getString(R.string.right_now_start_work)
                }
            } else {
                "${getString(R.string.str_next)}：${(activity as? StartWorkHost)?.nextItem?.title}"
            }
    }

    override fun onBackPressed(fragmentStack: LinkedList<Fragment>): Boolean {
        // Back finishes the step only when nothing follows and the type is not arrive-self. For
        // example, an arrive-self page with no next item still goes back to start.
        if ((activity as? StartWorkHost)?.nextItem == null && type != "TYPE_ARRIVE_SELF") {
            (activity as? StartWorkHost)?.finishStep()
        } else {
            (activity as? StartWorkHost)?.backToStart()
        }
        // Returning true marks the back press as consumed.
        return true
    }

    companion object {
        fun newInstance(extra: Bundle): ImmediatePhotoUploadOkFragment {
            val fragment = ImmediatePhotoUploadOkFragment()
            fragment.arguments = extra
            return fragment
        }
    }
}
