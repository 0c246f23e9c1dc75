/*
 * Builds the content of a building-picker dialog: a clear action, a close button, a search box and
 * a list backed by FindBuildingAdapter. Typing runs the adapter's filter and stores the search
 * text for highlighting. After each filter result, the view shows or hides a no-results hint and
 * logs searches that found nothing. Selection, clear and close are passed on to a
 * FindBuildingCallback, which is read only when an event happens.
 */
package com.velvafen.mobile.delivery.order.detail.aoi.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.pelbeza.commons.view.SearchEditView

class FindBuildingDialogContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val data: List<AoiBuilding>? = null,
    val matchedBuilding: AoiBuilding? = null,
    private val orderId: Long = -1,
    private val orderStatus: Int = -1,
    private val aoiId: Long = -1,
) : LinearLayout(context, attrs) {

    interface FindBuildingCallback {
        fun onBuildingSelected(building: AoiBuilding?)
        fun onClearClicked()
        fun onCloseClicked()
    }

    /**
     * Listeners look this up only when a click or selection happens, so a callback set after
     * construction still gets every event.
     */
    private var callback: FindBuildingCallback? = null

    init {
        initViews()
    }

    /**
     * Assigned in initAdapter, which runs from init. The search callback uses it only when a
     * search fires, by which point it is set.
     */
    private lateinit var adapter: FindBuildingAdapter

    private fun initViews() {
        View.inflate(context, R.layout.view_find_building_dialog_content, null).also {
            // The inflated layout is added with full width and a fixed height from
            // getDefaultHeight.
            addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDefaultHeight()))
        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            callback?.onClearClicked()
        }
        findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            callback?.onCloseClicked()
        }

        findViewById<SearchEditView>(R.id.et_search).setSearchCallback(object : SearchEditView.SearchCallback {
            override fun onSearch(value: String) {
                // The filter call narrows the list. The stored text is what convert highlights in
                // the rows that are shown.
                adapter.filter.filter(value)
                adapter.setSearchText(value)
            }
        })

        initAdapter()
    }

    private fun getDefaultHeight(): Int {
        // 600 dp, converted to pixels for this device's density.
        return DisplayUtils.dp2px(context, 600f)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        adapter = FindBuildingAdapter(data, matchedBuilding)
        val recyclerView: RecyclerView = findViewById(R.id.rv_building)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.setCallback(object : FindBuildingAdapter.BuildingSelectListener {
            override fun onBuildingSelected(building: AoiBuilding?) {
                callback?.onBuildingSelected(building)
            }

            override fun onDataChanged() {
                // Report searches without results and show the empty hint
                if (adapter.data.isEmpty()) {
                    // The log records the order, the AOI, the search text and the current work
                    // mode for a search that matched no building.
                    AppLogSender.setRealTimeLog(
                        "1006433", EventParams.factory
                        .of("orderId", orderId)
                            .put("orderStatus", orderStatus)
                            .put("aoiId", aoiId)
                            .put("searchContent", adapter.getSearchText())
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .params
                    )
                    findViewById<TextView>(R.id.tv_tips_no_building).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_tips_no_building).visibility = View.GONE
                }
            }
        })

        // Uses the matched building's own position field as the list index, so the list opens
        // scrolled to it.
        matchedBuilding?.position?.let {
            findViewById<RecyclerView>(R.id.rv_building).scrollToPosition(it.toInt())
        }
    }

    fun setOnFindBuildingCallback(callback: FindBuildingCallback) {
        this.callback = callback
    }
}
