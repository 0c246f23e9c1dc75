/*
 * Lists the text lines produced by a network check (DNS, ping or traceroute) that were passed in
 * the launch extras. initView reads the extras, builds the adapter and sets the title from the
 * check type. For traceroute only, it adds a footer that says whether the run is finished. While
 * registered on the event bus, refresh replaces the list with each TraceRouteOutputEvent's data
 * and switches the footer to finished once an event reports completion. Because refresh uses
 * adapter and footerView, it depends on initView having run first.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.CollectionUtils
import butterknife.BindView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.networkcheck.TraceRouteOutputEvent
import com.velvafen.mobile.delivery.home.generalsetting.adapter.PdtCheckResultAdapter
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/pdt/check/result/activity")
class ActivityPDTCheckResult : ImdadaActivity() {

    @BindView(R.id.rv_pdt_check_result)
    @JvmField
    var mRecyclerView: RecyclerView? = null

    /**
     * These are the results from the launch extras. Only their size is used later for scrolling,
     * and refresh does not update this list.
     */
    private var results: List<String>? = null
    private var checkType = 0
    private var adapter: PdtCheckResultAdapter? = null
    private var missionComplete = false
    private var footerView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pdt_check_result
    }

    fun initView() {
        val extras = getIntentExtras()
        results = extras.getStringArrayList("pdt_check_result")
        checkType = extras.getInt("pdt_type")
        missionComplete = extras.getBoolean("mission_complete")
        adapter = PdtCheckResultAdapter(results)

        // 0: DNS, 1: ping, 2: traceroute
        title = when {
            checkType == 0 -> getString(R.string.check_dns)
            checkType == 1 -> getString(R.string.check_ping)
            // For traceroute, a footer TextView is built and attached, and the block then yields
            // the title string.
            checkType == 2 -> {
                val task = getString(R.string.check_trace_route)
                footerView = TextView(this)
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Margins in MarginLayoutParams are raw pixels, not dp.
                lp.topMargin = 32
                lp.bottomMargin = 96
                footerView?.layoutParams = lp
                var footerStr = getString(R.string.trace_route_finish)
                // The footer starts as "executing" when the launch said the run was not complete;
                // refresh can later change it to "finished".
                if (!missionComplete) {
                    footerStr = getString(R.string.trace_route_is_executing)
                }
                footerView?.text = footerStr
                adapter?.addFooterView(footerView)
                task
            }
            else -> ""
        }

        val llm = LinearLayoutManager(this)
        llm.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView?.layoutManager = llm
        mRecyclerView?.adapter = adapter

        // Scrolling to position results.size moves the list to its end while the run is still
        // going.
        if (!missionComplete && results != null) {
            mRecyclerView?.scrollToPosition(results!!.size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        initView()
    }

    /**
     * Events are delivered on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(event: TraceRouteOutputEvent) {
        // Events are ignored on non-traceroute screens and when they carry no lines. An empty
        // event therefore never clears the list.
        if (checkType == 2 && !CollectionUtils.isEmpty(event.data)) {
            adapter?.replaceData(event.data)
            adapter?.notifyDataSetChanged()
            if (results != null) {
                mRecyclerView?.scrollToPosition(results!!.size)
            }
            // The footer only moves to finished; no event text here turns it back to executing.
            if (event.isFinish) {
                footerView?.text = getString(R.string.trace_route_finish)
            }
        }
    }
}
