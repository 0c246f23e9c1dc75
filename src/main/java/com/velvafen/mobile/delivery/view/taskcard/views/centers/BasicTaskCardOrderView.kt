/*
 * A card view that inflates the single-order layout and exposes its parts to binders as read-only
 * getters. Its one method shows the bottom item row only while at least one child is visible.
 * Binders should call it after changing child visibility, because it does not run by itself.
 */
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
     * The bottom row is hidden when every child is gone, and also when it has no children, since
     * all() is true on an empty collection.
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

    /**
     * Each getter reads the binding on access and hands back that same inflated child every time.
     */
    val voiceCallStatusView get() = binding.voiceCallStatusView
    val exponentialFractionView get() = binding.exponentialFractionView
    val simpleHeader get() = binding.simpleHeader
    val orderFlowTagView get() = binding.orderFlowTagView
    val activityFlowTagsView get() = binding.activityFlowTagsView
    val productView get() = binding.productView
    val addressView get() = binding.addressView
    val phoneView get() = binding.phoneView
    val remarkView get() = binding.remarkView
    val grabRightsView get() = binding.grabRightsView
    val oldFlayTagsContainer get() = binding.llOldFlayTagsContainer
    val displayTagView get() = binding.flayTags
}
