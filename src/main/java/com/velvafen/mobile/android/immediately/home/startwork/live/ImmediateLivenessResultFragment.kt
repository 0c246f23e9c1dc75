/*
 * Shows the outcome of a face liveness check inside StartWorkActivity and wires its single action
 * button to the next step. newInstance stores the outcome in the fragment arguments, and
 * onViewCreated copies them into fields. It then picks one of three layouts: success, a failure
 * reported by the SDK, or a failure chosen by errorType. onBackPressed reads the same fields, so
 * the back key matches what the visible button does. The host activity is reached through a safe
 * cast, so every call becomes a no-op when the fragment is hosted elsewhere.
 */
package com.velvafen.mobile.android.immediately.home.startwork.live

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.immediately.home.startwork.BackInterceptFragment
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.click.ClickUtils
import java.util.LinkedList

class ImmediateLivenessResultFragment : BaseMvpFragment(), BackInterceptFragment {

    companion object {
        /**
         * Stores the four values under the same keys loadArguments reads; a null errorType or
         * errorMsg is replaced by a default only when it is read back.
         */
        fun newInstance(
            success: Boolean, source: String, errorType: String?, errorMsg: String?
        ): ImmediateLivenessResultFragment {
            val bundle = Bundle().apply {
                putBoolean("isSuccess", success)
                putString("source", source)
                putString("errorType", errorType)
                putString("errorMessage", errorMsg)
            }
            val fragment = ImmediateLivenessResultFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults stay in effect until loadArguments runs in onViewCreated, and onBackPressed
     * also reads them.
     */
    private var success = false
    private var source = "net"
    private var errorType = "less_3"
    private var errorMessage = ""

    private fun loadArguments() {
        arguments?.run {
            success = getBoolean("isSuccess", false)
            // Bundle.getString with a default returns that default when the key is missing or
            // mapped to null, so a null errorType from newInstance becomes "less_3".
            source = getString("source", "net")
            errorType = getString("errorType", "less_3")
            errorMessage = getString("errorMessage", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        // The success branch returns early, so none of the failure setup below runs.
        if (success) {
            with(activity as? StartWorkActivity) {
                this?.setNavIcon(R.drawable.ic_close_black)
            }

            requireView().apply {
                findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_ok)
                val verifyResult = findViewById<TextView>(R.id.tv_verify_result)
                verifyResult.text = "人脸校验成功"

                val verifyTips = findViewById<TextView>(R.id.tv_verify_tips)
                verifyTips.visibility = View.GONE

                val verifyAction = findViewById<TextView>(R.id.tv_verify_action)
                // When the host has no next nav item, or is not a StartWorkActivity, the button
                // offers to start work at once; otherwise its label names the next item's title.
                verifyAction.text = if ((activity as? StartWorkActivity)?.getNavItem() == null) {
                    "立即开工"
                } else {
                    "下一步：${(activity as? StartWorkActivity)?.getNavItem()?.title}"
                }

                // The button calls startWork on the host.
                ClickUtils.clickDelay(verifyAction) {
                    (activity as? StartWorkActivity)?.startWork()
                }
            }
            return
        }
        // Every failure path shows the back icon instead of the close icon.
        with(activity as? StartWorkActivity) {
            this?.setNavIcon(R.drawable.icon_back_v2)
        }

        // 来源为SDK时的识别失败
        if ("sdk" == source) {
            // An SDK failure always offers a retry through reVerify and ignores errorType.
            requireView().apply {
                findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_again)
                val verifyResult = findViewById<TextView>(R.id.tv_verify_result)
                verifyResult.text = "人脸识别动作不符"
                val verifyTips = findViewById<TextView>(R.id.tv_verify_tips)
                verifyTips.text = "请保持光线充足，多试几次\n就可以成功哦！"
                val verifyAction = findViewById<TextView>(R.id.tv_verify_action)
                verifyAction.text = "再试一次"
                ClickUtils.clickDelay(verifyAction) {
                    (activity as? StartWorkActivity)?.reVerify()
                }
            }
            return
        }

        // Failures that do not come from the SDK are told apart by errorType. For example,
        // "great_5" shows the daily-limit tip, and its button finishes the activity.
        with(requireView()) {
            findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_error)
            findViewById<TextView>(R.id.tv_verify_result).text = "校验失败"

            when (errorType) {
                "less_3" -> {
                    findViewById<TextView>(R.id.tv_verify_tips).text =
                        "人脸识别结果与注册人不一致\n请重新验证。"

                    findViewById<TextView>(R.id.tv_verify_action).apply {
                        text = "重新认证"
                        ClickUtils.clickDelay(this) {
                            (activity as? StartWorkActivity)?.reVerify()
                        }
                    }
                }

                "less_5" -> {
                    findViewById<TextView>(R.id.tv_verify_tips).text = "校验失败次数过多，请稍后再试"

                    findViewById<TextView>(R.id.tv_verify_action).apply {
                        text = "我知道了"
                        ClickUtils.clickDelay(this) {
                            activity?.finish()
                        }
                    }
                }

                "great_5" -> {
                    findViewById<TextView>(R.id.tv_verify_tips).text =
                        "您今天校验错误次数过多，已被限制接单，如需帮助请联系客服。"

                    findViewById<TextView>(R.id.tv_verify_action).apply {
                        text = "我知道了"
                        ClickUtils.clickDelay(this) {
                            activity?.finish()
                        }
                    }
                }

                "inshop_1" -> {
                    // Both inshop types show the message passed in rather than fixed text, so an
                    // empty errorMessage leaves the tip blank.
                    findViewById<TextView>(R.id.tv_verify_tips).text = errorMessage

                    findViewById<TextView>(R.id.tv_verify_action).apply {
                        text = "重新认证"
                        ClickUtils.clickDelay(this) {
                            (activity as? StartWorkActivity)?.reVerify()
                        }
                    }
                }

                "inshop_2" -> {
                    findViewById<TextView>(R.id.tv_verify_tips).text = errorMessage

                    findViewById<TextView>(R.id.tv_verify_action).apply {
                        text = "我知道了"
                        ClickUtils.clickDelay(this) {
                            activity?.finish()
                        }
                    }
                }

                else -> {
                }
            }
        }
    }

    override fun onBackPressed(fragmentStack: LinkedList<Fragment>): Boolean {
        // Trace: success with no next nav item starts work. Success with a next item falls through
        // with the default "less_3" and reaches goBack.
        if (success) {
            if ((activity as? StartWorkActivity)?.getNavItem() == null) {
                (activity as? StartWorkActivity)?.startWork()
                return true
            }
        }

        // These are the three types whose button finishes the activity, so back behaves the same
        // as the button.
        if (errorType == "less_5" || errorType == "great_5" || errorType == "inshop_2") {
            activity?.finish()
            return true
        }
        (activity as? StartWorkActivity)?.goBack()
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_immediate_liveness_result
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
