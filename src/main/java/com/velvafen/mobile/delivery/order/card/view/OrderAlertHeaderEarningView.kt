/*
 * Fills an earnings header for an assigned task from the task's first order, unless the
 * transporter's needHideIncome() is true, in which case the amount, extra-fee icon and detail line
 * are hidden. Otherwise it builds a currency-prefixed amount from total earnings plus an optional
 * extra allowance and shows an HTML detail line. In both cases the order's score object is passed
 * to a child score view. The fee container's visibility and padding are decided last, from the
 * children's visibility set earlier in the same call. setupTextAutoScaling makes the amount text
 * shrink uniformly to fit its width.
 */
package com.velvafen.mobile.delivery.order.card.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.main.delivery.module.databinding.LayoutOrderAlertHeaderEarningBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign

class OrderAlertHeaderEarningView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the layout's root becomes a child of this FrameLayout.
     */
    private val viewBinder =
        LayoutOrderAlertHeaderEarningBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindEarningInfo(assignTask: TaskSystemAssign) {
        // Caps the fee container at 110dp, converted to pixels for the current density, before its
        // content is decided.
        viewBinder.llAlertHeaderFeeExtraContainer.setMaxWidth(DisplayUtils.dip2px(AppContextHolder.getContext(), 110f))
        val order = assignTask.obtainFirstOrder()
        val transporter = Transporter.get()
        if (transporter.needHideIncome()) {
            viewBinder.tvDeliverAndExtraFee.isVisible = false
            viewBinder.ivExtraFee.isVisible = false
            viewBinder.tvDeliverFeeDetail.isVisible = false
        } else {
            // Example: totalEarnings "8.5" and allowance "2" on a unique order give "8.5+2", which
            // becomes "￥8.5+2" below; with empty totalEarnings it is just "2", with no plus sign.
            val earningStr = SpannableStringBuilder()
            if (!TextUtils.isEmpty(order?.totalEarnings)) {
                earningStr.append(order?.totalEarnings)
            }

            // The allowance and its icon apply only to unique orders; otherwise the icon is made
            // INVISIBLE, so it still reserves its space at this point.
            if (assignTask.isUniqueOrder && !TextUtils.isEmpty(order?.extraAllowanceStr)) {
                viewBinder.ivExtraFee.isVisible = true
                if (!TextUtils.isEmpty(order?.totalEarnings)) {
                    earningStr.append("+${order?.extraAllowanceStr}")
                } else {
                    earningStr.append(order?.extraAllowanceStr)
                }
            } else {
                viewBinder.ivExtraFee.isInvisible = true
            }

            // The currency sign is inserted only when there is an amount, and its one-character
            // span is fixed at 24dp (the true flag means dip), separate from the auto-sized rest
            // of the text.
            if (earningStr.isNotEmpty()) {
                earningStr.insert(0, "￥")
                earningStr.setSpan(
                    AbsoluteSizeSpan(24, true),
                    0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                viewBinder.tvDeliverAndExtraFee.isVisible = true
                viewBinder.tvDeliverAndExtraFee.text = earningStr
                // Auto-sizing is configured after the text is set, on every bind that shows an
                // amount.
                setupTextAutoScaling(viewBinder.tvDeliverAndExtraFee)
            } else {
                viewBinder.tvDeliverAndExtraFee.isVisible = false
            }

            // The empty case is handled here, so the null fallback below only satisfies the
            // non-null parameter of fromHtml.
            if (TextUtils.isEmpty(order?.extendEarningDetail)) {
                viewBinder.tvDeliverFeeDetail.isVisible = false
            } else {
                viewBinder.tvDeliverFeeDetail.isVisible = true
                viewBinder.tvDeliverFeeDetail.text =
                    HtmlCompat.fromHtml(order?.extendEarningDetail ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }

        // The score is bound in both branches, including when income is hidden; a null score
        // object is passed straight through.
        viewBinder.exponentialScoreView.bindScore(order?.expectDadaScoreVo)

        // Turns an INVISIBLE icon into GONE whenever the amount is not shown, so it stops
        // reserving space beside nothing.
        if (viewBinder.tvDeliverAndExtraFee.visibility != View.VISIBLE) {
            viewBinder.ivExtraFee.isVisible = false
        }

        // The container is shown only when at least one of its children is visible
        viewBinder.llAlertHeaderFeeExtraContainer.isVisible = false
        // The first visible child decides the padding and ends the loop: 4dp at the start only
        // when the amount text is visible, otherwise zero.
        for (child in viewBinder.llAlertHeaderFeeExtraContainer.children) {
            if (child.isVisible) {
                viewBinder.llAlertHeaderFeeExtraContainer.isVisible = true
                if (viewBinder.tvDeliverAndExtraFee.isVisible) {
                    viewBinder.llAlertHeaderFeeExtraContainer.setPadding(
                        DisplayUtils.dip2px(
                            AppContextHolder.getContext(),
                            4f
                        ), 0, 0, 0
                    )
                } else {
                    viewBinder.llAlertHeaderFeeExtraContainer.setPadding(0, 0, 0, 0)
                }
                break
            }
        }
    }

    /**
     * Uniform auto-size from 16dp to 44dp in 1dp steps; API 26 and above call the methods on
     * AppCompatTextView directly, older versions go through TextViewCompat. In each path the
     * defaults call is followed by the configuration call, whose explicit range replaces the
     * default one.
     */
    @SuppressLint("RestrictedApi")
    fun setupTextAutoScaling(textView: AppCompatTextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            textView.setAutoSizeTextTypeUniformWithConfiguration(
                16,
                44,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
        } else {
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(
                textView,
                androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                16,
                44,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )
        }
    }
}
