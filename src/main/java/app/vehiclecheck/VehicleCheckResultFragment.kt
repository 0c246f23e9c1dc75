/*
 * Shows the final screen of a random-check step, choosing a success or failure layout from the
 * arguments set by newInstance. A result type of 0 binds the success texts, and any other value
 * binds failure texts picked by page type. In both cases it sets the back icon, resets the host's
 * countdown and wires the action button to refresh navigation. Host calls go through safe casts,
 * so a different host activity just skips them.
 */
package app.vehiclecheck

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavPresenterView
import app.fragment.nav.NavView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.core.click.ClickDebounceUtils
import app.base.fragment.BaseFragment
import kotlin.jvm.JvmStatic
import androidx.fragment.app.Fragment
import java.util.LinkedList

class VehicleCheckResultFragment : BaseFragment(), FragmentBackHandler {

    override fun createLayoutId(): Int = R.layout.fragment_vehicle_check_result

    /**
     * Back handling is delegated entirely to the shared FragmentBackHandler default.
     */
    override fun handleBack(linkedList: LinkedList<Fragment>): Boolean =
        FragmentBackHandler.Defaults.handlesNoBack(this, linkedList)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? NavPresenterView)?.setCurrentTab(R.drawable.icon_back_v2)
        // A missing argument defaults to 1, so the fragment shows failure unless result type 0 was
        // passed in explicitly.
        val type = arguments?.getInt("result_type", 1) ?: 1
        if (type == 0) {
            bindSuccessResult(view)
            (activity as? ActivityRandomCheck)?.onFaceTimeout()
        } else {
            bindFailResult(view)
        }
        (activity as? ActivityRandomCheck)?.resetCountDown()
        view.findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            (activity as? NavView)?.refreshNav()
        }
    }

    private fun bindFailResult(view: View) {
        // A missing page_type defaults to an empty string and lands in the vehicle branch.
        when (arguments?.getString("page_type", "")) {
            "selfie" -> {
                view.findViewById<TextView>(R.id.tv_verify_result).text = "服装抽查不通过"
                view.findViewById<TextView>(R.id.tv_verify_tips).text =
                    "校验时间已结束，您的抽查不通过"
            }
            "meal_box" -> {
                view.findViewById<TextView>(R.id.tv_verify_result).text = "餐箱抽查不通过"
                view.findViewById<TextView>(R.id.tv_verify_tips).text =
                    "校验时间已结束，您的抽查不通过"
            }
            // "vehicleCheck" and any other page type show the vehicle photo result
            else -> {
                view.findViewById<TextView>(R.id.tv_verify_result).text = "车辆照片不通过"
                // The host's FAIL_TYPE_CAR extra replaces the default tip when present; a null or
                // empty extra keeps the built-in text.
                val failTips = (activity as? ActivityRandomCheck)?.getExtra("FAIL_TYPE_CAR")
                view.findViewById<TextView>(R.id.tv_verify_tips).text =
                    if (failTips.isNullOrEmpty()) {
                        "未在规定时间内完成检查，\n将对您的账号开具罚单处罚"
                    } else {
                        failTips
                    }
            }
        }
        // The button label and error icon are set after the branch, so every page type shares
        // them.
        view.findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText("我知道了")
        view.findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_error)
    }

    private fun bindSuccessResult(view: View) {
        view.findViewById<TextView>(R.id.tv_verify_result).text = "车辆照片上传成功"
        view.findViewById<TextView>(R.id.tv_verify_tips).text = ""
        view.findViewById<CommonButtonLinearLayout>(R.id.tv_verify_action).setText("完成")
        view.findViewById<ImageView>(R.id.iv_verify_icon).setImageResource(R.drawable.ic_v_ok)
    }

    companion object Factory {
        /**
         * Pass 0 as resultType for the success screen; any other value gives the failure screen
         * for pageType.
         */
        @JvmStatic fun newInstance(resultType: Int, pageType: String): VehicleCheckResultFragment {
            return VehicleCheckResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("result_type", resultType)
                    putString("page_type", pageType)
                }
            }
        }
    }
}
