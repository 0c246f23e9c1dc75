/*
 * Shows the result of a face liveness check inside a start-work flow run by an activity that
 * implements StartWorkHost. newInstance packs the result into the fragment arguments, and
 * onViewCreated reads them back into fields. It then picks the icon, texts and action-button
 * behaviour from isSuccess, source and errorType. handleBackPressed reuses those same fields, so
 * it only reflects the passed result after the view has been created. Every host call goes through
 * a safe cast, so under any other activity those calls do nothing.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.live

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkPage
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ext.setDebounceClickListener
import java.util.LinkedList

class ImmediateLivenessResultFragment : BaseMvpFragment(), StartWorkPage {

    /**
     * With no arguments this stays false, so the fragment renders a failure page.
     */
    private var isSuccess: Boolean = false
    private var source: String = "net"   // 数据来源：sdk / net
    private var errorType: String = "less_3"         // 失败节点：less_3 / less_5 / great_5 / inshop_1 / inshop_2
    /**
     * Displayed verbatim only in the inshop_1 and inshop_2 branches.
     */
    private var errorMessage: String = ""

    companion object Factory {
        /**
         * A null errorType or errorMessage is stored as an explicit null. Bundle.getString with a
         * default returns that default for null, so readArguments turns them into "less_3" and "".
         */
        fun newInstance(
            isSuccess: Boolean,
            source: String,
            errorType: String?,
            errorMessage: String?
        ): ImmediateLivenessResultFragment {
            return ImmediateLivenessResultFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isSuccess", isSuccess)
                    putString("source", source)
                    putString("errorType", errorType)
                    putString("errorMessage", errorMessage)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_immediate_liveness_result
    }

    /**
     * If arguments is null, every field keeps its initializer, which is a failed "net" result of
     * type "less_3".
     */
    private fun readArguments() {
        arguments?.let {
            isSuccess = it.getBoolean("isSuccess", false)
            source = it.getString("source", "net")
            errorType = it.getString("errorType", "less_3") ?: "less_3"
            errorMessage = it.getString("errorMessage", "") ?: ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the branches below, since they read the fields this fills.
        readArguments()
        if (isSuccess) {
            (activity as? StartWorkHost)?.setNavigationIcon(R.drawable.ic_close_black)
            view.findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_ok)
            view.findViewById<TextView>(R.id.tv_verify_result).text = getString(R.string.verify_ok)
            view.findViewById<TextView>(R.id.tv_verify_tips).visibility = View.GONE
            val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
            val navItem = (activity as? StartWorkHost)?.getNextNavItem()
            // If the host returns an item with title T, the button reads the str_next string, a
            // full-width colon, then T. When there is no host or no next item, it shows
            // right_now_start_work instead.
            val nextNav = navItem?.run { getString(R.string.str_next) + "：" + title} ?: run {
                getString(R.string.right_now_start_work)

            }

            tvVerifyAction.text =  nextNav
            tvVerifyAction.setDebounceClickListener {
                (activity as? StartWorkHost)?.goToNextStep()
            }
        } else {
            (activity as? StartWorkHost)?.setNavigationIcon(R.drawable.icon_back_v2)
            // An "sdk" failure ignores errorType and always offers a retry.
            if ("sdk" == source) {
                view.findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_again)
                view.findViewById<TextView>(R.id.tv_verify_result).text =
                    getString(R.string.face_verify_action_error)
                view.findViewById<TextView>(R.id.tv_verify_tips).text =
                    getString(R.string.face_verify_insufficient_light)
                val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
                tvVerifyAction.text = getString(R.string.retry_once)
                tvVerifyAction.setDebounceClickListener {
                    (activity as? StartWorkHost)?.retryLiveness()
                }
            } else {
                view.findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_error)
                view.findViewById<TextView>(R.id.tv_verify_result).text = getString(R.string.verify_fail)
                // There is no else branch, so an unrecognised errorType leaves the tips text and
                // action button as the layout defines them, with no click listener set here.
                when (errorType) {
                    "less_3" -> {
                        view.findViewById<TextView>(R.id.tv_verify_tips).text =
                            getString(R.string.face_verify_identity_error)
                        val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
                        tvVerifyAction.text = getString(R.string.verify_retry)
                        tvVerifyAction.setDebounceClickListener {
                            (activity as? StartWorkHost)?.retryLiveness()
                        }
                    }
                    "less_5" -> {
                        // Both count-limit cases close the whole activity instead of allowing
                        // another attempt.
                        view.findViewById<TextView>(R.id.tv_verify_tips).text =
                            getString(R.string.face_verify_fail_count_too_much)
                        val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
                        tvVerifyAction.text = getString(R.string.i_know)
                        tvVerifyAction.setDebounceClickListener {
                            activity?.finish()
                        }
                    }
                    "great_5" -> {
                        view.findViewById<TextView>(R.id.tv_verify_tips).text =
                            getString(R.string.face_verify_fail_count_too_much_call_service_phone)
                        val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
                        tvVerifyAction.text = getString(R.string.i_know)
                        tvVerifyAction.setDebounceClickListener {
                            activity?.finish()
                        }
                    }
                    "inshop_1" -> {
                        // Both inshop cases show the caller's message rather than a string
                        // resource; an empty message leaves the tips blank.
                        view.findViewById<TextView>(R.id.tv_verify_tips).text = errorMessage
                        val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
                        tvVerifyAction.text = getString(R.string.verify_retry)
                        tvVerifyAction.setDebounceClickListener {
                            (activity as? StartWorkHost)?.retryLiveness()
                        }
                    }
                    "inshop_2" -> {
                        view.findViewById<TextView>(R.id.tv_verify_tips).text = errorMessage
                        val tvVerifyAction: TextView = view.findViewById(R.id.tv_verify_action)
                        tvVerifyAction.text = getString(R.string.i_know)
                        tvVerifyAction.setDebounceClickListener {
                            activity?.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Every path returns true, so the back press is always consumed here. Example: when isSuccess
     * is true and getNextNavItem returns null, back acts like the action button and calls
     * goToNextStep. When a next item exists, control falls through to the errorType check below.
     */
    override fun handleBackPressed(fragmentStack: LinkedList<Fragment>): Boolean {
        if (isSuccess) {
            val navItem = (activity as? StartWorkHost)?.getNextNavItem()
            val showNext = navItem != null
            if (!showNext){
                (activity as? StartWorkHost)?.goToNextStep()
                 return true
            }
        }
        // These are the same three types whose buttons finish the activity, so back and the button
        // agree. The check also runs on success; with the default "less_3", a successful page that
        // has a next item returns to the previous step.
        return if (errorType == "less_5" || errorType == "great_5" || errorType == "inshop_2") {
            activity?.finish()
            true
        } else {
            (activity as? StartWorkHost)?.returnToPreviousStep()
            true
        }
    }

    /**
     * Only delegates to the base class; views are looked up into locals, so no field references
     * need clearing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
