/*
 * Shows a schedule card in one of two modes: bindSchedulingInfo fills the simple reminder block,
 * and bindTogetherInfo fills the mixed-shift block with a top period, a tag, a contact-site link
 * and a two-per-row period list. Both binders show the root, choose which block is visible and
 * finish with adjustTopMargin. That method posts a task that uses measureOffset to find the space
 * inside an enclosing OverScrollListView and sets the root's top margin to center the card in it.
 * Tapping the contact link opens FullTimeMixWorkShiftExpressContactListDialog with the type-2
 * periods.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.SchedulingInfo
import com.velvafen.mobile.timely.pojo.TogetherSchedulingInfo
import com.velvafen.mobile.timely.pojo.TogetherWorkPeriod
import app.timely.binding.FullTimeSchedulingInfoBinding as ViewFullTimeSchedulingInfoBinding
import app.util3.ViewUtils as KeyEntity
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard

class FullTimeKnightSchedulingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding: ViewFullTimeSchedulingInfoBinding =
        ViewFullTimeSchedulingInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Walks up the parent chain until it meets an OverScrollListView, recursing past any other
     * ViewGroup and returning 0 when the parent is missing or is not a ViewGroup. The this@ and
     * binding references in the body always refer to this card, whichever view the recursion has
     * reached.
     */
    private fun measureOffset(view: View): Int {
        val parent = view.parent ?: return 0
        if (parent is ViewGroup) {
            val hiddenHeight: Int
            if (parent is OverScrollListView) {
                val hiddenHeaderViewCount = parent.headerViewsCount
                var headerHeight = 0
                // Sums the heights of the list's first headerViewsCount children, skipping
                // HeaderSpacer entries and null slots.
                for (i in 0 until hiddenHeaderViewCount) {
                    val headerView = parent.getChildAt(i)
                    if (headerView is OverScrollListView.HeaderSpacer) {

                    } else {
                        headerView?.let {
                            headerHeight += headerView.height
                        }
                    }
                }
                // Example: a 1000 px list with 600 px of headers, a 200 px card and a 50 px
                // current margin gives hiddenHeight 350 and a result of 650.
                hiddenHeight =
                    headerHeight - this@FullTimeKnightSchedulingView.height - (binding.root.layoutParams as MarginLayoutParams).topMargin
                return parent.height - hiddenHeight
            } else {
                return measureOffset(parent)
            }
        }
        return 0
    }

    fun hideContent() {
        KeyEntity.helper.hide(binding.root)
    }

    fun isShowing(): Boolean = binding.root.visibility == View.VISIBLE
    fun adjustTopMargin() {
        // Runs when either this view or its inflated root is visible.
        if (visibility == View.VISIBLE || isShowing()) {
            // Posting defers the measurement until after the pending layout pass, so the heights
            // read here reflect the newly bound content.
            post {
                val height = measureOffset(this@FullTimeKnightSchedulingView)
                // Centers the card in the offset: with 650 and a card height of 200 the margin
                // becomes 225. A zero offset or an unmeasured card gives 0.
                val topMargin = if (height > 0 && getHeight() > 0) {
                    (height - getHeight()) / 2
                } else 0
                val marginLayoutParams = binding.root.layoutParams as MarginLayoutParams
                // A negative margin is ignored and an unchanged one is not reassigned, so
                // layoutParams is set again only when the value moves.
                if (topMargin >= 0 && topMargin != marginLayoutParams.topMargin) {
                    marginLayoutParams.topMargin = topMargin
                    binding.root.layoutParams = marginLayoutParams
                }
            }
        }
    }

    private fun showContactDialog(sites: List<TogetherWorkPeriod>) {
        FullTimeMixWorkShiftExpressContactListDialog(context, sites).show()
    }

    fun bindTogetherInfo(togetherSchedulingInfo: TogetherSchedulingInfo) {
        KeyEntity.helper.show(binding.root)
        KeyEntity.helper.hide(binding.linearInstantDelivery)
        KeyEntity.helper.show(binding.constraintMix)
        val fixedReminder = togetherSchedulingInfo.fixedReminder
        if (fixedReminder.isNullOrEmpty()
                .not()
        ) {
            KeyEntity.helper.show(binding.tvMixWorkShift)
            binding.tvMixWorkShift.text = fixedReminder
        } else {
            KeyEntity.helper.hide(binding.tvMixWorkShift)
        }
        val workPeriod = togetherSchedulingInfo.topDisplayWorkPeriod
        val siteAddress = workPeriod?.siteInfo?.siteAddress
        if (siteAddress.isNullOrEmpty()
                .not()
        ) {
            KeyEntity.helper.show(binding.tvSiteAddress)
            binding.tvSiteAddress.text =
                buildString {
                    append(context.getString(R.string.shift_stations));append(
                    siteAddress
                    ?: ""
                )
                }
        } else {
            KeyEntity.helper.hide(binding.tvSiteAddress)
        }
        val displayDesc = workPeriod?.displayDesc
        if (displayDesc.isNullOrEmpty()
                .not()
        ) {
            KeyEntity.helper.show(binding.tvMixWorkShiftTime)
            binding.tvMixWorkShiftTime.text = displayDesc
        } else {
            KeyEntity.helper.hide(binding.tvMixWorkShiftTime)
        }

        // Type 2 gets the express tag and type 1 the instant-delivery tag. Any other type, or a
        // missing top period, hides the tag.
        when (workPeriod?.type) {
            2 -> {
                KeyEntity.helper.show(binding.tagCurrentWorkShift)
                binding.tagCurrentWorkShift.tagName = context.getString(R.string.express)
                binding.tagCurrentWorkShift.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.blue_486de8
                    )
                )
            }

            1 -> {
                KeyEntity.helper.show(binding.tagCurrentWorkShift)
                binding.tagCurrentWorkShift.tagName = context.getString(R.string.instant_delivery)
                binding.tagCurrentWorkShift.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red_ff0400
                    )
                )
            }

            else -> {
                KeyEntity.helper.hide(binding.tagCurrentWorkShift)
            }
        }
        // This check must come after the visibility decisions above, because the container is
        // shown only if the time text or the tag ended up visible.
        if (binding.tvMixWorkShiftTime.visibility == VISIBLE || binding.tagCurrentWorkShift.visibility == VISIBLE) {
            KeyEntity.helper.show(binding.linearMixShiftContainer)
        } else {
            KeyEntity.helper.hide(binding.linearMixShiftContainer)
        }
        binding.tvMixTodayWorkShiftTime.text = togetherSchedulingInfo.workPeriodListTitle ?: ""
        val workPeriodList = togetherSchedulingInfo.workPeriodList
        val siteTypeList = workPeriodList?.filter {
            it.type == 2
        }
        //判断兼职内是否包含站点类型的班次，如果有则展示联系站点
        if (siteTypeList.isNullOrEmpty().not()) {
            KeyEntity.helper.show(binding.linearContactSite)
            // Each click passes a new ArrayList copy of the filtered type-2 periods to the dialog.
            binding.linearContactSite.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                if (siteTypeList != null) {
                    showContactDialog(ArrayList(siteTypeList))
                }
            }
        } else {
            KeyEntity.helper.hide(binding.linearContactSite)
        }
        // Rows are cleared before rebuilding so that a repeated bind does not stack new rows under
        // the old ones.
        binding.linearMixWorkList.removeAllViews()
        if (!workPeriodList.isNullOrEmpty()) {
            KeyEntity.helper.show(binding.cardMixTodayWorkShift)
            // Periods are laid out two per row: five periods give rows of 2, 2 and 1, and a
            // one-item row fills only the left half.
            workPeriodList.chunked(2).forEach { twoPeriodList ->
                val subView = ItemFullTimeMixWorkShiftView(context)
                subView.setLeftTime(twoPeriodList.first().displayDesc)
                subView.setLeftTagType(twoPeriodList.first().type)
                if (twoPeriodList.size == 2) {
                    val twoPeriod = twoPeriodList.last()
                    subView.setRightTime(twoPeriod.displayDesc)
                    subView.setRightTagType(twoPeriod.type)
                }
                binding.linearMixWorkList.addView(subView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        } else {
            KeyEntity.helper.hide(binding.cardMixTodayWorkShift)
        }
        // Called last so the margin is computed from the final set of visible children.
        adjustTopMargin()
    }

    fun bindSchedulingInfo(schedulingInfo: SchedulingInfo) {
        KeyEntity.helper.show(binding.root)
        KeyEntity.helper.show(binding.linearInstantDelivery)
        KeyEntity.helper.hide(binding.constraintMix)
        // Each reminder's visibility follows whether its text is non-empty, while both texts are
        // assigned in either case.
        KeyEntity.helper.setVisibilityFlag(binding.tvFullTimeSchedulingTips, !schedulingInfo.fixedReminder.isNullOrEmpty())
        KeyEntity.helper.setVisibilityFlag(binding.tvFullTimeSchedulingTime, !schedulingInfo.additionalReminder.isNullOrEmpty())
        binding.tvFullTimeSchedulingTips.text = schedulingInfo.fixedReminder
        binding.tvFullTimeSchedulingTime.text = schedulingInfo.additionalReminder
        adjustTopMargin()
    }
}
