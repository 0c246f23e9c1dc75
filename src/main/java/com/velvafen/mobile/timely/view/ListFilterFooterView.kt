/*
 * Renders the chosen list filters as a row of tag views above a clear button, and sends clear
 * requests to one registered ActionCallback. setFilters reuses the existing FilterClearTagView
 * children, adding or trimming them so their count matches the list, then rebinds each child by
 * index. The footer's clear button and each tag's remove listener both log an event and then call
 * the same callback. Nothing is called if no callback has been set.
 */
package com.velvafen.mobile.timely.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.core.click.ClickGuard
import app.timely.binding.FilterListFooterBinding
import app.text.html.ListFilterItem
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender

/**
 * 任务列表，已选择的筛选条件底部的清除按钮
 */
class ListFilterFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: FilterListFooterBinding =
        FilterListFooterBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the last list passed to setFilters and is used only for the comparison before logging.
     * It is null until the first call.
     */
    private var filters: List<ListFilterItem>? = null

    init {
        binding.tvClearFilter.setOnClickListener {
            // Returns early when ClickGuard.isFastClick reports true, so neither the log nor the
            // callback runs for that tap.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006620", "")
            handleClearClick()
        }
    }

    private fun handleClearClick() {
        actionCallback?.clear()
    }


    fun setFilters(filters: List<ListFilterItem>?) {
        if (filters.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            binding.flowFilter.removeAllViews()
        } else {
            binding.root.visibility = View.VISIBLE
            // Example: with 2 children and 5 filters, 3 new tag views are appended. With 5
            // children and 2 filters, the last 3 are removed from the end. Either way the child
            // count then equals filters.size.
            if (filters.size > binding.flowFilter.childCount) {
                //比原来多，需要新建信息view
                val newCount = filters.size - binding.flowFilter.childCount
                var i = 0;
                while (i < newCount) {
                    binding.flowFilter.addView(FilterClearTagView(context))
                    i++
                }
            } else if (filters.size < binding.flowFilter.childCount) {
                //比原来的少，需要移除部分信息view
                val newCount = binding.flowFilter.childCount - filters.size
                var i = 0;
                while (i < newCount) {
                    binding.flowFilter.removeViewAt(binding.flowFilter.childCount - 1)
                    i++
                }
            }
            //发送埋点
            if (filters.toSet() != this.filters?.toSet()) {
                AppLogSender.setRealTimeLog("1006618", EventParams.factory.empty().put("tagName", filters.joinToString(",") { it.showText }).params)
            }
            filters.forEachIndexed { index, listFilterItem ->
                val tagView = binding.flowFilter.getChildAt(index) as FilterClearTagView
                tagView.setText(listFilterItem.showText)
                // A new listener per item captures that item, so the logged tagName matches the
                // tag that was tapped.
                tagView.setRemoveClickListener(RemoveClickListener(listFilterItem, this))
            }
        }
        // Stored after the comparison so the next call compares against this list. It is stored
        // even when null or empty.
        this.filters = filters
    }

    private class RemoveClickListener(val item: ListFilterItem, val view: ListFilterFooterView) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            AppLogSender.setRealTimeLog("1006619", EventParams.factory.empty().put("tagName", item.showText).params)
            view.handleClearClick()
        }
    }

    private var actionCallback: ActionCallback? = null
    fun setActionCallback(actionCallback: ActionCallback) {
        this.actionCallback = actionCallback
    }

    interface ActionCallback {
        fun clear()
    }

}
