/*
 * Shows a basket coupon in a dialog fragment. showCoupon stores the coupon and then shows the
 * fragment under a fixed tag. onCreateDialog inflates contentView, onCreateView hands that same
 * view to the fragment, and onActivityCreated styles the window and binds the coupon fields. The
 * use button opens the coupon URL, logs a timestamped event and closes the dialog. The close
 * button only closes it.
 */
package app.location.request

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.click.ClickDebounceUtils
import app.navigation.RouteNavigator
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.LuoDiBasketCouponInfo
import kotlinx.android.synthetic.main.view_basket_coupon.*

class FragmentBasketCouponDialog : DialogFragment() {

    private lateinit var couponInfo: LuoDiBasketCouponInfo

    private lateinit var contentView: View

    fun showCoupon(fragmentActivity: FragmentActivity, couponInfo: LuoDiBasketCouponInfo) {
        // An older instance under the same tag is dismissed before this one is shown, with state
        // loss allowed.
        if (fragmentActivity.supportFragmentManager.findFragmentByTag("FragmentBasketCouponDialog") != null) {
            (fragmentActivity.supportFragmentManager.findFragmentByTag("FragmentBasketCouponDialog") as FragmentBasketCouponDialog).dismissAllowingStateLoss()
        }
        // This must be set before show, because bindCouponViews reads it later in
        // onActivityCreated.
        this.couponInfo = couponInfo
        show(
            fragmentActivity.supportFragmentManager, "FragmentBasketCouponDialog"
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(0x66000000))
        window?.setWindowAnimations(R.style.dialogWindowAnim)//设置窗口弹出动画
        // An instance recreated by the framework has no coupon to show, so it closes itself.
        if (!::couponInfo.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        bindCouponViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This runs before onCreateView in the DialogFragment lifecycle, so contentView is ready
        // when onCreateView returns it.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_basket_coupon, null)
        val dialog = AlertDialog.Builder(requireActivity(), com.velvafen.mobile.common.R.style.TransparentDialog).setView(contentView).create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the dialog's view as the fragment view lets the synthetic tv_ and iv_
        // properties find their views, since those lookups go through the fragment's view.
        return contentView
    }

    private fun bindCouponViews() {
        tv_title_1.text = couponInfo.couponHeader1
        tv_title_2.text = couponInfo.couponHeader2
        tv_content_1.text = couponInfo.couponMoney
        tv_content_2.text = couponInfo.couponTitle
        tv_time.text = couponInfo.couponValidity
        // Fast repeat clicks are ignored. A click that gets through opens the web page, records
        // event 20006 with the current time in milliseconds, and then dismisses.
        tv_use.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            // 点击立即使用，20006
            RouteNavigator.openWebViewSimple(couponInfo.couponUrl)
            val jsonObject = JSONObject()
            jsonObject.put("time", System.currentTimeMillis())
            AppLogSender.setAccumulateLog("20006", jsonObject.toJSONString())
            dismissAllowingStateLoss()
        }
        iv_close.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            dismissAllowingStateLoss()
        }
    }

    companion object
}
