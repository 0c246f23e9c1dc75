package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.isGone
import app.ui.binding.TaskCardOrderBinding

class BasicTaskCardOrderView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    private val binding = TaskCardOrderBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The bottom item row is hidden only when every child is gone. This is also true when the row
     * has no children.
     */
    fun updateBottomItemsVisibility() {
        binding.linearBottomItems.let { linearLayout ->
            linearLayout.children.all { it.isGone }.also {
                if (it) {
                    binding.linearBottomItems.visibility = View.GONE
                } else {
                    binding.linearBottomItems.visibility = View.VISIBLE
                }
            }
        }

    }

    fun getVoiceCallStatusView() = binding.voiceCallStatusView
    fun getExponentialFractionView() = binding.exponentialFractionView
    fun getSimpleHeader() = binding.simpleHeader
    fun getOrderFlowTagView() = binding.orderFlowTagView
    fun getActivityFlowTagsView() = binding.activityFlowTagsView
    fun getProductView() = binding.productView
    fun getAddressView() = binding.addressView
    fun getPhoneView() = binding.phoneView
    fun getRemarkView() = binding.remarkView
    fun getGrabRightsView() = binding.grabRightsView
    fun getOldFlayTagsContainer() = binding.llOldFlayTagsContainer
    fun getDisplayTagView() = binding.flayTags
}
