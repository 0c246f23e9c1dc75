/*
 * Shows the result of a face liveness check inside the start-work flow and decides where the user
 * goes next. newInstance packs the result into the arguments Bundle, and onViewCreated copies it
 * into the four fields through readArguments. It then fills in the icon, result title, tips and
 * the single action button, choosing the texts from success, source, errorType and the work mode.
 * Both the button and handleBack act on the host activity through NavPresenterView or finish it.
 * handleBack reads the same fields, so it only sees real values once readArguments has run.
 */
package com.velvafen.mobile.delivery.startwork.live

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.fragment.BaseFragment
import app.util3.SharedPrefs
import k.y.a.f.capture.subscribeThrottledClick
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import java.util.LinkedList

class ImmediateLivenessResultFragment : BaseFragment() , FragmentBackHandler {

    /**
     * These defaults match the fallbacks in readArguments, so a fragment with no arguments behaves
     * as a failed "net" check of type "less_3".
     */
    var success = false
    var source = "net"
    var errorType = "less_3"
    var errorMessage = ""


    companion object {
        /**
         * errorType and errorMessage may be null and are stored as null. Bundle.getString with a
         * default returns that default for a null value, so a null errorType is later read back as
         * "less_3".
         */
        fun newInstance(
            success: Boolean,
            source: String,
            errorType: String?,
            errorMessage: String?
        ): ImmediateLivenessResultFragment {
            val args = Bundle()
            args.putBoolean("isSuccess", success)
            args.putString("source", source)
            args.putString("errorType", errorType)
            args.putString("errorMessage", errorMessage)
            val fragment = ImmediateLivenessResultFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Back is always consumed: a successful check without a next nav item moves on,
    // final failures close the screen, any other case goes back to the previous step.
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        // A success while a nav item still exists is not caught here and falls to the else branch.
        // With the default errorType "less_3" it ends in hideLoading.
        if (success && (activity as? NavPresenterView)?.getNavItem() == null) {
            (activity as? NavPresenterView)?.refreshNav()
            return true
        } else {
            // These are the same three types whose action button calls activity?.finish() in
            // onViewCreated, so back and the button agree for final failures.
            if (errorType == "less_5" || errorType == "great_5" || errorType == "inshop_2") {
                activity?.finish()
                return true
            } else {
                (activity as? NavPresenterView)?.hideLoading()
                return true
            }
        }
    }

    /**
     * Overwrites every field when arguments exist and leaves the defaults otherwise. It must run
     * before the fields are used.
     */
    fun readArguments() {
        arguments?.let { args ->
            success = args.getBoolean("isSuccess",false)
            source = args.getString("source","net")
            errorType = args.getString("errorType","less_3")
            errorMessage = args.getString("errorMessage","")
        }
    }

    override fun createLayoutId(): Int = R.layout.activity_immediate_liveness_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called before any branching, because success, source and errorType still hold their
        // defaults until now.
        readArguments()

        if (success) {
            (activity as? NavPresenterView)?.setCurrentTab(R.drawable.ic_close_black)
            requireView().findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_ok)
            // The flag is removed right after it is shown, so only the first success after it was
            // set shows need_not_face_verification. Later ones show verify_ok.
            if (SharedPrefs.getInstance().getBoolean("land_jd_token_error", false)) {
                requireView().findViewById<TextView>(R.id.tv_verify_result).text = getString(R.string.need_not_face_verification)
                SharedPrefs.getInstance().remove("land_jd_token_error")
            } else {
                requireView().findViewById<TextView>(R.id.tv_verify_result).text = getString(R.string.verify_ok)
            }
            requireView().findViewById<TextView>(R.id.tv_verify_tips).visibility = View.GONE

            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(
                if ((activity as? NavPresenterView)?.getNavItem() == null) {
                    if (WorkModeUtils.isSuperMarketMode()) {
                        // If the host is not an ActivityStartWorkPrepare, the safe cast yields
                        // null, the comparison with "1" is false, and the label becomes finish.
                        getString(if ((activity as? ActivityStartWorkPrepare)?.startWorkResult?.signInOrStartWork == "1") R.string.now_sign_in else R.string.finish)
                    } else {
                        getString(R.string.right_now_start_work)
                    }
                } else {
                    getString(R.string.str_next) + "：" + (activity as? NavPresenterView)?.getNavItem()?.title
                })

            // The click calls refreshNav whichever label was chosen above.
            requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick {
                (activity as? NavPresenterView)?.refreshNav() }
        } else {
            (activity as? NavPresenterView)?.setCurrentTab(
                R.drawable.icon_back_v2
            )
            // An "sdk" failure ignores errorType here and always offers a retry through showEmpty.
            // handleBack still uses errorType, which defaults to "less_3".
            if (source == "sdk") {
                requireView().findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_face_new_error)
                requireView().findViewById<TextView>(R.id.tv_verify_result).text = getString(R.string.face_verify_action_error)
                requireView().findViewById<TextView>(R.id.tv_verify_tips).text = getString(R.string.face_verify_insufficient_light)
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(getString(R.string.retry_once))
                requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick {  (activity as? NavPresenterView)?.showEmpty() }
            } else {
                requireView().findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_face_new_error)
                requireView().findViewById<TextView>(R.id.tv_verify_result).text = getString(R.string.verify_fail)
                // The when has no else branch. An unlisted errorType keeps the layout's tips text
                // and sets no label or click handler on the button here.
                when(errorType) {
                    "inshop_1" -> {
                        requireView().findViewById<TextView>(R.id.tv_verify_tips).text = errorMessage
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(getString(R.string.verify_retry))
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick {  (activity as? NavPresenterView)?.showEmpty() }
                    }
                    "inshop_2" -> {
                        requireView().findViewById<TextView>(R.id.tv_verify_tips).text = errorMessage
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(getString(R.string.i_know))
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick { activity?.finish() }
                    }
                    "less_3" -> {
                        requireView().findViewById<TextView>(R.id.tv_verify_tips).text = getString(R.string.face_verify_identity_error)
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(getString(R.string.verify_retry))
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick {  (activity as? NavPresenterView)?.showEmpty() }
                    }
                    "less_5" -> {
                        requireView().findViewById<TextView>(R.id.tv_verify_tips).text = getString(R.string.face_verify_fail_count_too_much)
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(getString(R.string.i_know))
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick { activity?.finish() }
                    }
                    "great_5" -> {
                        // The tips text is picked by work mode. In supermarket mode,
                        // signInOrStartWork "1" selects the great_5 wording and anything else the
                        // general one.
                        requireView().findViewById<TextView>(R.id.tv_verify_tips).text =
                            if (WorkModeUtils.isSuperMarketMode()) {
                                if ((activity as? ActivityStartWorkPrepare)?.startWorkResult?.signInOrStartWork == "1") {
                                    getString(R.string.picking_face_verify_fail_count_great_5)
                                } else getString(R.string.picking_face_verify_fail_count_great)
                            } else if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                                // This branch also replaces the verify_fail title set above with
                                // verify_fail_new, as a side effect, before yielding its tips
                                // string.
                                requireView().findViewById<TextView>(R.id.tv_verify_result).text =
                                    getString(R.string.verify_fail_new)
                                getString(R.string.face_verify_fail_count_over)
                            } else {
                                // Modes other than supermarket and crowd or full-time get the text
                                // that directs the user to the service phone.
                                getString(R.string.face_verify_fail_count_too_much_call_service_phone)
                            }
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText(getString(R.string.i_know))
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).subscribeThrottledClick { activity?.finish() }
                    }
                }

            }
        }

    }

    /**
     * Only delegates to the superclass and adds no cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
