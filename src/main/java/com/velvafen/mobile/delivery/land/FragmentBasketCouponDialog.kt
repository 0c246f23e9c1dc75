/*
 * Shows a coupon in a modal dialog and acts on its two buttons. show2 stores the coupon before
 * showing. onCreateDialog inflates the one content view that onCreateView hands back, and
 * onActivityCreated styles the window and fills the views only after both exist.
 */
package com.velvafen.mobile.delivery.land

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
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.delivery.R
import app.navigation.RouteNavigator as Router
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.LuoDiBasketCouponInfo
import kotlinx.android.synthetic.main.view_basket_coupon.*

class FragmentBasketCouponDialog : DialogFragment() {

    private lateinit var couponInfo: LuoDiBasketCouponInfo
    private lateinit var contentView: View

    // Any dialog already registered under the same tag is dismissed first, so repeated calls
    // replace the dialog instead of stacking a second one. The coupon must be set here before
    // show, because binding reads it later.
    fun show2(activity: FragmentActivity, info: LuoDiBasketCouponInfo) {
        val TAG = "FragmentBasketCouponDialog"
        if (activity.supportFragmentManager.findFragmentByTag(TAG) != null) {
            (activity.supportFragmentManager.findFragmentByTag(TAG) as FragmentBasketCouponDialog).dismissAllowingStateLoss()
        }
        this.couponInfo = info
        show(activity.supportFragmentManager, TAG)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The no-title feature is requested before super, because super attaches the content view
        // to the dialog and requesting a window feature after content is added throws.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.run {
            // semi-transparent black backdrop
            setBackgroundDrawable(ColorDrawable(0x66000000))
            setWindowAnimations(R.style.dialogWindowAnim)
        }
        // An instance recreated by the framework has no coupon to show, so it closes itself.
        if (!::couponInfo.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        bindCouponViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the dialog owns it. It is kept in this field so
        // onCreateView can return the same instance.
        contentView =
                LayoutInflater.from(activity).inflate(R.layout.view_basket_coupon, null)
        return AlertDialog.Builder(activity!!, com.velvafen.mobile.common.R.style.TransparentDialog).setView(contentView).create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return contentView
    }

    private fun bindCouponViews() {
        tv_title_1.text = couponInfo.couponHeader1
        tv_title_2.text = couponInfo.couponHeader2
        tv_content_1.text = couponInfo.couponMoney
        tv_content_2.text = couponInfo.couponTitle
        tv_time.text = couponInfo.couponValidity
        // Opens the coupon link, logs the tap with the current time in milliseconds, then closes
        // the dialog.
        tv_use.setOnClickListener {
            Router.openUrl(couponInfo.couponUrl)
            val data = JSONObject()
            data["time"] = System.currentTimeMillis()
            AppLogSender.setAccumulateLog("20006", data.toJSONString())
            dismissAllowingStateLoss()
        }
        iv_close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object
}
