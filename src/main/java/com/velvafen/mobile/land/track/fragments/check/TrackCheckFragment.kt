/*
 * Shows a pull-to-refresh list of segments for one supplier and order source, then swaps in a
 * result child fragment when the bottom button is tapped. The presenter is created and attached in
 * injectMethod, detached in onDestroyView, and asked to query on every resume or pull.
 * showSegments rebuilds the open and closed name strings and the re-check flag, which showResult
 * hands to the result fragment. showList removes that fragment and resets the step, so the list
 * and the result alternate as the user moves between steps.
 */
package com.velvafen.mobile.land.track.fragments.check

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.click.ClickGuard
import app.fragment.nav.NavView
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.Segment
import com.velvafen.mobile.land.pojo.SegmentAndDetail
import com.velvafen.mobile.land.track.ITrackAction
import app.land.step.StepFragment
import app.land.step.track.SegmentView
import app.land.step.track.TrackCheckAdapter
import app.land.step.track.TrackCheckPresenter
import app.land.step.track.TrackCheckResultFragment
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.fragment_track_check.*

/**
 * 质检抽检
 */

class TrackCheckFragment : StepFragment(), SegmentView {

    lateinit var presenter: TrackCheckPresenter
    private lateinit var listAdapter: TrackCheckAdapter
    private var segments: List<Segment>? = null
    private var canReCheck: Boolean = false
    // Stays -1 when no supplierId argument is given, and is passed unchanged to the query and to
    // the result fragment.
    private var supplierId = -1
    private var landOrderSource = 1
    // Names joined with 、 and rebuilt on every showSegments call; the trailing separator is
    // trimmed once the loop ends.
    private var openStateNames = StringBuilder()
    private var closeStateNames = StringBuilder()

    override fun createLayoutId(): Int {
        return R.layout.fragment_track_check
    }

    override fun injectMethod() {
        presenter = TrackCheckPresenter()
        presenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments may be null, so each read falls back to the same default that the field starts
        // with.
        supplierId = arguments?.getInt("supplierId", -1) ?: -1
        landOrderSource = arguments?.getInt("land_order_source", 1) ?: 1
        initView()
        // Removes any result fragment still held under the tag "result", for example one restored
        // by the child fragment manager, so the screen starts on the list step.
        showList()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    private fun initView() {
        resetStep()
        listAdapter = TrackCheckAdapter()
        rv_track_check_list.layoutManager = LinearLayoutManager(activity)
        rv_track_check_list.adapter = listAdapter

        srl_track_check_list.setRefreshHeader(WavePullRefreshHeader(activity))
        srl_track_check_list.setOnRefreshListener {
            loadSegments()
        }
        // Only pull-to-refresh reloads data; there is no paging.
        srl_track_check_list.setEnableAutoLoadMore(false)
        tv_track_check_bottom.subscribeThrottledClick {
            showResult()
        }
        val activity = requireActivity()
        if (activity is NavView) {
            activity.setCurrentTab(R.drawable.ic_close_black)
        }
    }

    private fun loadSegments() {
        presenter.queryTrackCheck(supplierId, landOrderSource)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the list whenever the screen returns to the
        // foreground.
        loadSegments()
    }

    override fun showLoading() {
        activity?.let {
            activity?.finish()
        }
    }

    override fun hideLoading() {
        srl_track_check_list.finishRefresh()
    }

    // Example: A has status 0 and isCanPass 1, and B has status 2. Then closeStateNames is "A",
    // openStateNames is "B", canReCheck is true, and the tip is tip1 formatted with "B".
    override fun showSegments(segments: List<Segment>?, itemList: List<SegmentAndDetail>?) {
        openStateNames.clear()
        closeStateNames.clear()
        canReCheck = false
        this.segments = segments
        if (itemList != null) {
            // A null itemList leaves the adapter's previous items in place.
            listAdapter.setItems(itemList.toMutableList())
        }
        segments?.forEach { segment ->
            // 状态 0 表示未打开
            if (segment.status == 0) {
                if (segment.isCanPass == 1) {
                    canReCheck = true
                }
                closeStateNames.append(segment.name).append("、")
            } else {
                openStateNames.append(segment.name).append("、")
            }
        }
        // 有已打开的环节时显示其名称，否则显示默认提示
        if (!TextUtils.isEmpty(openStateNames.toString())) {
            // The builder is non-empty here, so length - 1 only drops the final 、.
            openStateNames = StringBuilder(openStateNames.substring(0, openStateNames.length - 1))
            tv_track_check_bottom_tip.text = String.format(getString(R.string.track_check_detail_tip1), openStateNames)
        } else {
            tv_track_check_bottom_tip.text = getString(R.string.track_check_detail_tip)
        }
        if (!TextUtils.isEmpty(closeStateNames.toString())) {
            closeStateNames = StringBuilder(closeStateNames.substring(0, closeStateNames.length - 1))
        }
    }

    fun showResult() {
        // Refresh is turned off so that a pull cannot reload the list while the result is showing.
        setStep(2)
        srl_track_check_list.setEnableRefresh(false)
        val args = Bundle()
        args.putString("openStateName", openStateNames.toString())
        args.putString("closeStateName", closeStateNames.toString())
        args.putBoolean("isCanReCheck", canReCheck)
        args.putInt("supplierId", supplierId)
        val resultFragment = TrackCheckResultFragment.newInstance(args)
        // The tag "result" is what showList uses to find and remove this fragment.
        childFragmentManager.beginTransaction().replace(R.id.fragment_root_track_check, resultFragment, "result").commit()
        // With no open segments, this goes back to the list and reloads. Otherwise it passes
        // control to the activity, but only if that activity implements ITrackAction.
        resultFragment.setActionClickListener(View.OnClickListener {
            if (ClickGuard.isFastClick(it)) return@OnClickListener
            logRealTimeStep(getString(R.string.track_check), resultFragment.getActionText())
            // 是否存在已打开的环节
            if (TextUtils.isEmpty(openStateNames)) {
                showList()
                loadSegments()
            } else if (activity is ITrackAction) {
                (activity as ITrackAction).handleCheckResult()
            }
        })
        // This reverses the action button: with no open segments it closes the activity, otherwise
        // it returns to the list and reloads.
        resultFragment.setReCheckClickListener(View.OnClickListener {
            if (ClickGuard.isFastClick(it)) return@OnClickListener
            logRealTimeStep(getString(R.string.track_check), resultFragment.getReCheckText())
            // 是否存在已打开的环节
            if (TextUtils.isEmpty(openStateNames)) {
                activity?.finish()
            } else {
                showList()
                loadSegments()
            }
        })
    }

    private fun showList() {
        resetStep()
        srl_track_check_list.setEnableRefresh(true)
        val fragment = childFragmentManager.findFragmentByTag("result")
        val ft = childFragmentManager.beginTransaction()
        if (fragment != null) {
            ft.remove(fragment)
        }
        ft.commit()
    }

    // Stepping back from the result also drops the result fragment and turns refresh on again.
    override fun decrementStep() {
        super.decrementStep()
        showList()
    }

    companion object {
        /**
         * These keys must match the ones read in onActivityCreated.
         */
        fun newInstance(supplierId: Int, landOrderSource: Int): TrackCheckFragment {
            val trackBCheckList = TrackCheckFragment()
            val bundle = Bundle()
            bundle.putInt("supplierId", supplierId)
            bundle.putInt("land_order_source", landOrderSource)
            trackBCheckList.arguments = bundle
            return trackBCheckList
        }
    }
}
