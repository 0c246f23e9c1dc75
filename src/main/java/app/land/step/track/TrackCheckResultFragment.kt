/*
 * Renders a track-check result from its arguments: a pass-state name, a fail-state name, a recheck
 * flag and a supplier id decide which state rows, tip text and two buttons appear, and what the
 * buttons say. initView runs from onActivityCreated, so it needs the inflated layout and a host
 * activity that is a LandMainView, or the requireView call and cast there throw. The host attaches
 * click handlers and reads button labels through the public accessors. These go through the
 * fragment's view, so before it exists or after it is destroyed they do nothing or return an empty
 * string.
 */
package app.land.step.track

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import land.mytask.view.LandMainView
import app.base.fragment.BaseFragment

class TrackCheckResultFragment : BaseFragment() {
    private var openStateName = ""
    private var closeStateName = ""
    private var canReCheck = false
    private var supplierId = -1

    /**
     * The bundle should carry openStateName, closeStateName, isCanReCheck and supplierId, the keys
     * initView reads.
     */
    companion object {
        fun newInstance(bundle: Bundle): TrackCheckResultFragment {
            val fragment = TrackCheckResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    fun initView() {
        // Missing arguments or keys fall back to an empty name, false and -1.
        openStateName = arguments?.getString("openStateName", "") ?: ""
        closeStateName = arguments?.getString("closeStateName", "") ?: ""
        canReCheck = arguments?.getBoolean("isCanReCheck", false) ?: false
        supplierId = arguments?.getInt("supplierId", -1) ?: -1
        if (TextUtils.isEmpty(openStateName)) {
            requireView().findViewById<LinearLayout>(R.id.ll_track_check_pass_state).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_track_check_pass_state).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_track_check_pass_name).text = openStateName
        }
        if (TextUtils.isEmpty(closeStateName)) {
            requireView().findViewById<LinearLayout>(R.id.ll_track_check_fail_state).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_track_check_fail_state).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_track_check_fail_name).text =
                closeStateName
        }
        // 都存在
        if (!TextUtils.isEmpty(openStateName) && !TextUtils.isEmpty(closeStateName)) {
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action).visibility =
                View.VISIBLE
            // 可再次重新验证
            if (canReCheck) {
                requireView().findViewById<TextView>(R.id.tv_track_check_result_tips).text =
                    getString(R.string.track_check_result_tip2)
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative).visibility =
                    View.VISIBLE
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative)
                    .setText(getString(R.string.verify_retry))
            } else {
                // 不可以重新验证
                requireView().findViewById<TextView>(R.id.tv_track_check_result_tips).text =
                    getString(R.string.track_check_result_tip4)
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative).visibility =
                    View.GONE
            }
        } else if (!TextUtils.isEmpty(openStateName)) {
            requireView().findViewById<TextView>(R.id.tv_track_check_result_tips).text =
                getString(R.string.track_check_result_tip1)
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action).visibility =
                View.VISIBLE
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative).visibility =
                View.GONE
        } else if (!TextUtils.isEmpty(closeStateName)) {
            requireView().findViewById<TextView>(R.id.tv_track_check_result_tips).text =
                getString(R.string.track_check_result_tip3)
            // 可再次重新验证
            if (canReCheck) {
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action).visibility =
                    View.GONE
            }
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative).visibility =
                View.VISIBLE
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative)
                .setText(getString(R.string.exit))
        } else {
            // 其他状态下不允许操作按钮
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action).visibility =
                View.GONE
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative).visibility =
                View.GONE
       }

        // The default label names the next navigation step. A nav item titled Upload gives the
        // next string, a full-width colon, then Upload. Without a nav item, the label is the
        // start-work string.
        var actionText =
            if ((activity as LandMainView).navItem == null) getString(R.string.right_now_start_work)
            else "${getString(R.string.str_next)}：${(activity as LandMainView).navItem!!.title}"

        // With no pass state and recheck allowed, the action button becomes a retry button. For
        // example, fail only plus canReCheck shows retry on the action button and exit on the
        // secondary one.
        if (TextUtils.isEmpty(openStateName) && canReCheck) {
            actionText = getString(R.string.verify_retry)
        }
        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action).setText(actionText)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun createLayoutId(): Int = R.layout.fragment_track_check_result

    /**
     * Lets the host read which label the action button ended with, retry or a next-step label. It
     * is empty when no view exists.
     */
    fun getActionText(): String {
        return view?.findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action)?.text ?: ""
    }

    /**
     * Has no effect if called before the view exists. The listener is set on the current view
     * instance, so a recreated view does not keep it.
     */
    fun setActionClickListener(listener: View.OnClickListener) {
        view?.findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_action)
            ?.setOnClickListener(listener)
    }

    fun setReCheckClickListener(listener: View.OnClickListener) {
        view?.findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative)
            ?.setOnClickListener(listener)
    }

    /**
     * Empty when no view exists. Otherwise it gives the retry or exit label set in initView, or
     * the layout's own text where initView set none.
     */
    fun getReCheckText(): String {
        return view?.findViewById<CommonButtonLinearLayout>(R.id.tv_track_check_negative)?.text
            ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
