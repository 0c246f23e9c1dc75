/*
 * Shows a coupon popup as a DialogFragment registered under a fixed tag. showCouponDialog
 * dismisses any fragment already under that tag, stores the coupon in a field and then shows this
 * instance. The coupon exists only in memory, so an instance the framework recreates closes
 * itself. onCreateDialog inflates the layout once and onCreateView returns that same view.
 * onActivityCreated then styles the window and fills in the texts and buttons.
 */
package com.velvafen.mobile.android.land.mytask.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.pojo.LuoDiBasketCouponInfo

class FragmentBasketCouponDialog : DialogFragment() {

    private lateinit var couponInfo: LuoDiBasketCouponInfo
    private lateinit var contentView: View

    fun showCouponDialog(activity: FragmentActivity, info: LuoDiBasketCouponInfo) {
        if (activity.supportFragmentManager.findFragmentByTag("FragmentBasketCouponDialog") != null) {
            val dialog = activity.supportFragmentManager
                    .findFragmentByTag("FragmentBasketCouponDialog") as FragmentBasketCouponDialog

            dialog.dismissAllowingStateLoss()
        }
        // Must be set before show(), because the commit runs later and onActivityCreated reads the
        // field at that point.
        this.couponInfo = info
        show(activity.supportFragmentManager, "FragmentBasketCouponDialog")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature has to run before super.onActivityCreated, because the superclass sets
        // the dialog's content there and a window feature cannot be requested after content is
        // added.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window
        // The ARGB value gives a semi-transparent black backdrop behind the coupon view.
        window!!.setBackgroundDrawable(ColorDrawable(0x66000000))
        window!!.setWindowAnimations(R.style.dialogWindowAnim)
        // An instance recreated by the framework has no coupon to show, so it closes itself.
        if (!::couponInfo.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        bindCouponViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent and kept in a field, because onCreateView runs after this and
        // returns the same view instead of inflating again.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_basket_coupon, null)
        return AlertDialog.Builder(activity!!, R.style.TransparentDialog)
                .setView(contentView).create()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return contentView
    }

    private fun bindCouponViews() {
        val tvTitle1 = requireView().findViewById<TextView>(R.id.tv_title_1)
        tvTitle1.text = couponInfo.couponHeader1

        val tvTitle2 = requireView().findViewById<TextView>(R.id.tv_title_2)
        tvTitle2.text = couponInfo.couponHeader2

        val tvContent1 = requireView().findViewById<TextView>(R.id.tv_content_1)
        tvContent1.text = couponInfo.couponMoney

        val tvContent2 = requireView().findViewById<TextView>(R.id.tv_content_2)
        tvContent2.text = couponInfo.couponTitle

        val tvTime = requireView().findViewById<TextView>(R.id.tv_time)
        tvTime.text = couponInfo.couponValidity

        val tvUse = requireView().findViewById<TextView>(R.id.tv_use)
        // Opens the coupon URL, logs event "20006" with the current time in milliseconds, then
        // closes the dialog.
        tvUse.setOnClickListener {
            AppNavigator.openUrl(couponInfo.couponUrl)
            val jsonObject = JSONObject()
            jsonObject.put("time", System.currentTimeMillis())
            AppLogger.log("20006", jsonObject.toJSONString())
            dismissAllowingStateLoss()
        }

        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)
        // Closing uses dismissAllowingStateLoss, so it also works after the host's state has been
        // saved.
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object
}
