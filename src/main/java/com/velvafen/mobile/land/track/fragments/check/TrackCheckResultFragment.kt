/*
 * Shows the result of a track check from the arguments Bundle: a pass row when openStateName is
 * non-empty, a fail row when closeStateName is non-empty, a tip chosen from those two and
 * isCanReCheck, and up to two buttons. The main action button's label comes from the hosting
 * activity, which must implement ITrackAction, as the next action's title or a start-work label.
 * The host attaches click handlers through the two setter methods and can read the button labels
 * back; these act on the fragment's view and do nothing while it is absent.
 */
package com.velvafen.mobile.land.track.fragments.check

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.track.ITrackAction
import app.base.fragment.BaseFragment as BaseMvpFragment

class TrackCheckResultFragment : BaseMvpFragment() {
    private var openStateName: String = ""
    private var closeStateName: String = ""
    private var canReCheck = false
    private var supplierId = -1

    companion object {
        /**
         * The Bundle becomes the arguments unchanged; refreshViews later reads openStateName,
         * closeStateName, isCanReCheck and supplierId from it.
         */
        fun newInstance(extras: Bundle): TrackCheckResultFragment {
            val f = TrackCheckResultFragment()
            f.arguments = extras
            return f
        }
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_track_check_result
    }

    /**
     * Views are filled only here, once the view exists, so argument changes made afterwards are
     * not shown until this runs again.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshViews()
    }

    private fun refreshViews() {
        var root = requireView()

        openStateName = arguments?.getString("openStateName", "") ?: ""
        closeStateName = arguments?.getString("closeStateName", "") ?: ""
        canReCheck = arguments?.getBoolean("isCanReCheck", false) ?: false
        supplierId = arguments?.getInt("supplierId", -1) ?: -1
        if (TextUtils.isEmpty(openStateName)) {
            root.findViewById<LinearLayout>(R.id.ll_track_check_pass_state).visibility = View.GONE
        } else {
            root.findViewById<LinearLayout>(R.id.ll_track_check_pass_state).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_track_check_pass_name).text = openStateName
        }

        if (TextUtils.isEmpty(closeStateName)) {
            root.findViewById<LinearLayout>(R.id.ll_track_check_fail_state).visibility = View.GONE
        } else {
            root.findViewById<LinearLayout>(R.id.ll_track_check_fail_state).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_track_check_fail_name).text = closeStateName
        }

        // Four cases by which names are present. Both: the action shows and the negative button
        // becomes re-check if allowed, otherwise it is hidden. Only pass: the action alone. Only
        // fail: the negative button becomes exit and the action shows only when re-check is
        // allowed. Neither: both buttons are hidden and the tip keeps the layout's text.
        if (!TextUtils.isEmpty(openStateName) && !TextUtils.isEmpty(closeStateName)) {
            root.findViewById<TextView>(R.id.tv_track_check_action).visibility = View.VISIBLE
            if (canReCheck) {
                root.findViewById<TextView>(R.id.tv_track_check_result_tips).text = getString(R.string.track_check_result_tip2)
                root.findViewById<TextView>(R.id.tv_track_check_negative).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_track_check_negative).text = getString(R.string.track_recheck)
            } else {
                root.findViewById<TextView>(R.id.tv_track_check_result_tips).text = getString(R.string.track_check_result_tip4)
                root.findViewById<TextView>(R.id.tv_track_check_negative).visibility = View.GONE
            }
        } else if (!TextUtils.isEmpty(openStateName)) {
            root.findViewById<TextView>(R.id.tv_track_check_result_tips).text = getString(R.string.track_check_result_tip1)
            root.findViewById<TextView>(R.id.tv_track_check_action).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_track_check_negative).visibility = View.GONE
        } else if (!TextUtils.isEmpty(closeStateName)) {
            root.findViewById<TextView>(R.id.tv_track_check_result_tips).text = getString(R.string.track_check_result_tip3)
            if (canReCheck) {
                root.findViewById<TextView>(R.id.tv_track_check_action).visibility = View.VISIBLE
            } else {
                root.findViewById<TextView>(R.id.tv_track_check_action).visibility = View.GONE
            }
            root.findViewById<TextView>(R.id.tv_track_check_negative).visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.tv_track_check_negative).text = getString(R.string.exit)
        } else {
            root.findViewById<TextView>(R.id.tv_track_check_action).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_track_check_negative).visibility = View.GONE
        }

        // Without a next action the label asks to start work; otherwise it is the next label, a
        // full-width colon and the action's title.
        var actionText = if ((activity as ITrackAction).getNextAction() == null) {
            getString(R.string.right_now_start_work)
        } else {
            getString(R.string.str_next) + "：" + (activity as ITrackAction).getNextAction()!!.title
        }
        // With no pass row and re-check allowed, the action becomes re-check; for example, fail
        // only with isCanReCheck true gives a re-check action beside an exit button.
        if (TextUtils.isEmpty(openStateName) && canReCheck) {
            actionText = getString(R.string.track_recheck)
        }
        root.findViewById<TextView>(R.id.tv_track_check_action).text = actionText
    }

    /**
     * Has no effect before the view is created or after it is destroyed, so callers attach
     * listeners once the fragment's view exists; refreshViews never resets them.
     */
    fun setActionClickListener(listener: View.OnClickListener) {
        if (view?.findViewById<TextView>(R.id.tv_track_check_action) != null) {
            view?.findViewById<TextView>(R.id.tv_track_check_action)?.setOnClickListener(listener)
        }
    }

    fun setReCheckClickListener(listener: View.OnClickListener) {
        if (view?.findViewById<TextView>(R.id.tv_track_check_negative) != null) {
            view?.findViewById<TextView>(R.id.tv_track_check_negative)?.setOnClickListener(listener)
        }
    }

    /**
     * Returns an empty string when there is no view, so hosts can compare labels without null
     * checks.
     */
    fun getActionText(): String {
        return view?.findViewById<TextView>(R.id.tv_track_check_action)?.text?.toString() ?: ""
    }

    fun getNegativeText(): String {
        return view?.findViewById<TextView>(R.id.tv_track_check_negative)?.text?.toString() ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
