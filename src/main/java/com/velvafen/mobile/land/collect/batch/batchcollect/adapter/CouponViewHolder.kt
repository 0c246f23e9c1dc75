/*
 * Binds one coupon row of an order item list by putting the coupon name in the description. When
 * the holder is built with questionEnabled, tapping the row or the question layout shows a bubble
 * tip anchored on the image view. showPopup keeps its bubble in popup and uses that field as a
 * toggle. The bubble closes on a second tap, on a tap on the bubble itself, or 3000 ms after it
 * appears, and its dismiss listener clears the field so the next tap builds a new one.
 */
package com.velvafen.mobile.land.collect.batch.batchcollect.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.fetch.MerchantOrderItemInfo

import app.exceptionreport.ArrowBubblePopup
import app.util3.AppContextHolder
import app.core.click.ClickGuard
import land.order.item.holder.BaseViewHolder2

import kotlin.jvm.JvmField

/**
 * questionEnabled is fixed for the holder's life, and bindData reads it on every bind to decide
 * both the click listeners and the icon's visibility.
 */
class CouponViewHolder(view: View, val questionEnabled: Boolean) : BaseViewHolder2<MerchantOrderItemInfo.CouponDiscountWrapper>(view) {

    @BindView(R.id.iv)
    @JvmField
    var mImageView: ImageView? = null

    @BindView(R.id.tv_coupon_desc)
    @JvmField
    var mCouponDesc: TextView? = null

    @BindView(R.id.ivQuestion)
    @JvmField
    var mQuestionView: ImageView? = null

    @BindView(R.id.couponQuestionLayout)
    @JvmField
    var mCouponQuestionLayout: LinearLayout? = null

    /**
     * The bubble this holder last opened, or null; showPopup closes it instead of opening another
     * while it is set.
     */
    private var popup: ArrowBubblePopup? = null

    override fun bindData(wrapper: MerchantOrderItemInfo.CouponDiscountWrapper) {
        mCouponDesc?.text = wrapper.coupon.couponName
        // The question icon and its tip are only offered when enabled
        var visible: Int = View.GONE
        if (questionEnabled) {
            // The row and the question layout open the same tip, and ClickGuard drops rapid repeat
            // taps so a quick double tap does not open and then at once close the bubble.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    showUnusableTip()
                }
            })
            mCouponQuestionLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    showUnusableTip()
                }
            })
            visible = View.VISIBLE
        }
        mQuestionView?.visibility = visible
    }

    fun showUnusableTip() {
        // The tip anchors on mImageView, so if that view was not bound it is null and showPopup
        // returns without showing anything.
        showPopup(mImageView, AppContextHolder.get().getString(R.string.use_coupon_cant_use_discount))
    }

    fun showPopup(pivot: View?, content: String?) {
        // Empty or null text, or a missing anchor, shows nothing and leaves any open bubble as it
        // is.
        if (TextUtils.isEmpty(content) || pivot == null) {
            return
        }
        // A call while a bubble is open only closes it, so the tip toggles: one tap shows it and
        // the next hides it.
        if (popup != null) {
            popup!!.dismiss()
            popup = null
            return
        }
        popup = ArrowBubblePopup(pivot.context)
        val arrowDown = View.inflate(pivot.context, R.layout.view_bubble_arrow_down, null)
        popup!!.setCustomView(arrowDown)
        popup!!.isOutsideTouchable = true
        popup!!.isTouchable = true
        popup!!.isFocusable = true
        val popupView = View.inflate(pivot.context, R.layout.coupon_desc_popup_content, null)
        val textView = popupView.findViewById<TextView>(R.id.tvContent)
        textView.text = content
        // Tapping the bubble content closes it, again filtered through ClickGuard.
        popupView.setOnClickListener(PopupDismissClickListener(popup!!))
        popup!!.addContentView(popupView)
        popup!!.showWhenMeasured(pivot)

        // delay dismiss
        AppContextHolder.getHandler().postDelayed(PopupDismissRunnable(popup!!), 3000)
        // Clearing the field on any dismissal (tap, timer or outside touch) lets the next call
        // build a new bubble instead of taking the close branch.
        popup!!.setOnDismissListener {
            popup = null
        }
    }

    private class PopupDismissRunnable(private val popup: ArrowBubblePopup) : Runnable {
        override fun run() {
            if (popup.isShowing) {
                popup.dismiss()
            }
        }
    }

    private class PopupDismissClickListener(private val popup: ArrowBubblePopup) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            popup.dismiss()
        }
    }

}
