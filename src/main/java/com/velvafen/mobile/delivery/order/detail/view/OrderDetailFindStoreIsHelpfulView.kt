/*
 * Shows a card that asks whether the store-finding guide was helpful and sends the answer through
 * FindStorePresenter. setupContent stores the order and guide info and fills a tag flow with the
 * not-helpful reasons. onAttachedToWindow attaches the presenter to a BaseView host and wires the
 * click handlers, and onDetachedFromWindow detaches it again. Choosing "helpful" hides the reason
 * panel and submits at once. Choosing "not helpful" opens the panel, where a reason tag, free text
 * and an optional photo upload are gathered before the submit button sends them. selectedIndex and
 * reasonIndex carry the current choice between the click handlers, the adapter callbacks and
 * submit.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo
import com.velvafen.mobile.delivery.pojo.v2.NoHelpfulReasonItem
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout

import app.core.click.ClickGuard
import app.ui.binding.FindStoreGuideHelpBinding
import order.detail.presenter.FindStorePresenter
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils

/**
 * The presenter only gets a view when the hosting Context implements BaseView.
 */
class OrderDetailFindStoreIsHelpfulView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    /**
     * Passing true for attachToParent makes the inflated card a child of this LinearLayout.
     */
    private val binding = FindStoreGuideHelpBinding.inflate(LayoutInflater.from(context), this, true)

    // 0 = not helpful, 1 = helpful, -1 = nothing chosen yet
    private var selectedIndex = -1
    /**
     * Position of the chosen tag in guideInfo.noHelpfulReason, or -1 when no tag is chosen. It
     * changes only through setReasonIndex, which the tag adapter calls.
     */
    private var reasonIndex = -1

    /**
     * Both stay null until setupContent runs. submit needs order and the photo button needs both,
     * so neither does anything before that call.
     */
    private var order: BaseOrder? = null
    private var guideInfo: FindStoreGuideInfo? = null

    // Reason tags are laid out three per row
    private val itemWidth =
        (DisplayUtils.getScreenWidth(DadaApplication.getInstance()) - DisplayUtils.dpToPx(DadaApplication.getInstance(), 80f)) / 3
    /**
     * There is one presenter per card, and it follows the window attach and detach cycle.
     */
    private val feedbackSubmitter = FindStorePresenter()

    /**
     * For a chosen tag, the photo button's state comes from that reason's canFilming, where null
     * counts as false, and its label comes from buttonName. If guideInfo or its reason list is
     * null, the index is still stored but the button is left untouched. With -1 the button is
     * hidden.
     */
    private fun setReasonIndex(value: Int) {
        reasonIndex = value
        if (reasonIndex >= 0) {
            guideInfo?.noHelpfulReason?.get(reasonIndex)?.let {
                ViewUtils.applyState(binding.cllTakePhoto, it.canFilming == true)
                binding.cllTakePhoto.text = it.buttonName
            }
        } else {
            binding.cllTakePhoto.visibility = View.GONE
        }
    }

    /**
     * Each label shows its active icon on top and dark text only when selectedIndex equals its own
     * value. Otherwise it shows the plain icon and grey text, so -1 leaves both labels inactive.
     */
    private fun setSelectedIndex(value: Int) {
        selectedIndex = value
        if (selectedIndex == 0) {
            binding.tvNoHelpfulText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.ic_no_helpful_active,
                0,
                0
            )
            binding.tvNoHelpfulText.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.appContext,
                    R.color.color_333333
                )
            )
        } else {
            binding.tvNoHelpfulText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.ic_no_helpful,
                0,
                0
            )
            binding.tvNoHelpfulText.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.appContext,
                    R.color.color_999999
                )
            )
        }
        if (selectedIndex == 1) {
            binding.tvHelpfulText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.ic_helpful_active,
                0,
                0
            )
            binding.tvHelpfulText.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.appContext,
                    R.color.color_333333
                )
            )
        } else {
            binding.tvHelpfulText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                R.drawable.ic_helpful,
                0,
                0
            )
            binding.tvHelpfulText.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.appContext,
                    R.color.color_999999
                )
            )
        }
    }

    /**
     * Hides the same three views that the not-helpful tap reveals. selectedIndex and reasonIndex
     * are left as they are.
     */
    fun hideReasonPanel() {
        binding.llReasonContainer.visibility = View.GONE
        binding.etMoreDescription.visibility = View.GONE
        binding.llBottomButtonContainer.visibility = View.GONE
    }

    /**
     * Does nothing without an order. It is called both from the helpful tap and from the submit
     * button.
     */
    fun submit() {
        order?.let {
            var photoList = listOf<String>()
            guideInfo?.photos?.let {
                // A photo with a null photoId is sent as "0". With no photos the list stays empty.
                photoList = it.map { photoItem -> photoItem.photoId ?: "0" }
            }
            // Only the helpful choice goes to submitFindStore. Both 0 and -1 take the
            // postFindStore path.
            if (selectedIndex == 1) {
                feedbackSubmitter.submitFindStore(it.supplier_id, it.supplier_name, photoList)
            } else {
                // The reason name is sent as "" when no tag is chosen, or when the guide info or
                // its list is null. The free text is read from the description box at the moment
                // of submitting.
                feedbackSubmitter.postFindStore(
                    it.supplier_id,
                    it.supplier_name,
                    2,
                    photoList,
                    (if (reasonIndex >= 0) guideInfo?.noHelpfulReason?.get(reasonIndex) else null)?.reasonName
                        ?: "",
                    binding.etMoreDescription.text.toString()
                )
            }
        }
    }

    /**
     * Handlers are set again on each attach, and each setOnClickListener call replaces the
     * previous listener.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? BaseView)?.let {
            feedbackSubmitter.attachView(it)
        }
        binding.tvNoHelpfulText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // A repeated tap on the already chosen option does nothing. Opening the panel does not
            // submit anything; that waits for the submit button.
            if (selectedIndex != 0) {
                setSelectedIndex(0)
                binding.llReasonContainer.visibility = View.VISIBLE
                binding.etMoreDescription.visibility = View.VISIBLE
                binding.llBottomButtonContainer.visibility = View.VISIBLE
            }
        }
        binding.tvHelpfulText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Switching to helpful submits right away. Because a second tap while the choice is
            // already 1 is ignored, there is one submit per switch. reasonIndex is not cleared
            // here.
            if (selectedIndex != 1) {
                setSelectedIndex(1)
                binding.llReasonContainer.visibility = View.GONE
                binding.etMoreDescription.visibility = View.GONE
                binding.llBottomButtonContainer.visibility = View.GONE
                submit()
            }

        }
        binding.cllTakePhoto.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Either field being null makes the tap a no-op.
            if (order != null && guideInfo != null) {
                // Nothing is logged when no tag is chosen; the route still gets the index,
                // even -1.
                if (reasonIndex >= 0) {
                    // isReward is true when the chosen reason has at least one photo type with a
                    // non-empty rewardProcessDesc.
                    val isReward = guideInfo?.noHelpfulReason?.get(reasonIndex)?.photoTypes?.firstOrNull {
                        it.rewardProcessDesc?.isNotEmpty() == true
                    } != null
                    AppLogSender.setRealTimeLog(
                        "1006646",
                        EventParams.of("orderId", order?.id)
                            .put("supplierId", order?.supplier_id).put("isReward", isReward).params
                    )
                }
                // The description typed so far is passed along with the order and the guide info.
                RouteNavigator.openStoreUpload(
                    1,
                    reasonIndex,
                    binding.etMoreDescription.text.toString(),
                    order,
                    guideInfo
                )
            }
        }

        // This sends the not-helpful answer, with whatever reason and text are present at that
        // moment.
        binding.cllSubmit.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            submit()
        }
    }

    /**
     * This pairs with attachView in onAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        feedbackSubmitter.detachView()
    }

    /**
     * Fields are stored before the adapter is built because its callbacks and submit read them
     * later. Calling this again replaces the order, the info and the tag adapter.
     */
    fun setupContent(order: BaseOrder, info: FindStoreGuideInfo?) {
        guideInfo = info
        this.order = order
        val adapter =
            object : FlowItemAdapter<NoHelpfulReasonItem>(info?.noHelpfulReason) {
                // A selected tag is drawn with the orange background and text, and its position is
                // recorded.
                override fun onSelected(position: Int, view: View?) {
                    view?.setBackgroundResource(
                        R.drawable.bg_0fff6600_solid_66ff6600_8dp
                    )
                    (view as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.appContext,
                            R.color.red_ff6600
                        )
                    )
                    setReasonIndex(position)
                }

                // The default style is restored and the index is reset to -1, whatever position is
                // passed in.
                override fun onUnselected(position: Int, view: View?) {
                    view?.setBackgroundResource(R.drawable.bg_f8f8f8_circle_8)
                    (view as? TextView)?.setTextColor(
                        ContextCompat.getColor(
                            AppContextHolder.appContext,
                            R.color.gray_666666
                        )
                    )
                    setReasonIndex(-1)
                }

                // Each tag is a TextView of fixed width itemWidth. For example, if 80dp converts
                // to 240px on a 1080px-wide screen, each tag is (1080 - 240) / 3 = 280px wide.
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    item: NoHelpfulReasonItem?
                ): View {
                    val tv = inflate(context, R.layout.view_tag_no_help_reason, null) as TextView
                    tv.text = item?.reasonName
                    val params =
                        ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // An 8dp right margin and a 9dp bottom margin separate neighbouring tags.
                    params.setMargins(0, 0, TagFlowLayout.dpToPx(context, 8f), TagFlowLayout.dpToPx(context, 9f))
                    tv.layoutParams = params
                    return tv
                }
            }
        binding.tagNoHelpfulReason.setAdapter(adapter)
    }
}
