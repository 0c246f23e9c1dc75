/*
 * Shows the list of trainings that must be passed before starting work, and enables the start
 * button only when the server says all of them are passed. The views are set up once in
 * onActivityCreated. The list is fetched again on every onResume and on every pull-to-refresh,
 * using the shop or delivery endpoint depending on the work mode. Each response refills the
 * adapter, sets whether the bottom button is enabled, and picks its label from the adapter and the
 * host's next navigation item. Back presses are handed to the StartWorkHost activity.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.training

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.OrderNavigator
import com.velvafen.mobile.delivery.common.rxserver.ApiSubscriber
import app.net.api.ApiContainer
import com.velvafen.mobile.delivery.immediately.home.startwork.IStartWorkBasic
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkPage
import com.velvafen.mobile.delivery.pojo.TrainingInfo
import com.velvafen.mobile.delivery.utils.WorkModeUtils
import com.velvafen.mobile.delivery.view.RefreshHeaderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.json.Json
import com.pelbeza.commons.pojo.ApiResponse
import com.pelbeza.commons.tools.view.clickWithDebounce
import java.util.LinkedList

class TrainingFragment : BaseMvpFragment(), StartWorkPage {
    companion object

    /**
     * Assigned in initView, which runs from onActivityCreated before onResume, so loadTrainings
     * and its callbacks always find it set.
     */
    lateinit var listAdapter: TrackTrainingsAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_traning
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        loadTrainings()
    }

    private fun initView() {
        // The adapter starts with no data and the header sits above the rows; rows arrive only
        // from loadTrainings.
        listAdapter = TrackTrainingsAdapter(null)
        val headerView = View.inflate(activity, R.layout.training_list_header, null)
        listAdapter.setHeaderView(headerView)
        requireView().findViewById<RecyclerView>(R.id.rv_trainings).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_trainings).adapter = listAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).setRefreshHeader(RefreshHeaderView(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).setOnRefreshListener { refreshlayout ->
            loadTrainings()
        }
        // Load-more is turned off because a single response carries the whole list.
        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).setEnableLoadMore(false)
        listAdapter.setOnItemClickListener { _, _, position ->
            val model = listAdapter.getItem(position) as TrainingInfo?
            if (model != null) {
                // A training already passed does nothing when tapped; only unpassed ones open
                // their trainingUrl.
                if (model.isTrainingPass) {
                    return@setOnItemClickListener
                }
                OrderNavigator.openUrl(model.trainingUrl)
            }
        }
        // The enabled state of this button is set by each loadTrainings response, so until the
        // first response arrives it keeps the state from the layout.
        requireView().findViewById<TextView>(R.id.tv_bottom).clickWithDebounce {
            (activity as IStartWorkBasic).startWork()
        }
        val activity = requireActivity()
        if (activity is IStartWorkBasic) {
            activity.setLeftIcon(R.drawable.ic_close_black)
        }
    }

    private fun loadTrainings() {
        // Shop work mode uses its own training endpoint
        val trainingRequest = if (WorkModeUtils.isShopWorkMode()) {
            ApiContainer
                    .getInstance().restClientInShop.allNeedTrainingInfosInShop
        } else {
            ApiContainer
                    .getInstance().restClientDeliveryV1_0.allNeedTrainingInfo
        }
        // Each of the three outcomes (success, error, failure) calls finishRefresh, so the
        // pull-to-refresh spinner stops however the request ends.
        trainingRequest.subscribe(this, object : ApiSubscriber<JSONObject?>(this) {
            override fun onSuccess(result: JSONObject?) {
                requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
                // If the response has no trainingInfos, the adapter keeps whatever list it showed
                // before.
                result?.getString("trainingInfos")?.let { listData ->
                    val list = Json.fromJsons(listData, TrainingInfo::class.java)
                    listAdapter.setNewData(list)
                }
                val passAllTraining = result?.getBooleanValue("passAllTraining")
                // passAllTraining is null only when result is null, and then the button is disabled; a
                // response without the flag reads as false and leaves the start button disabled.
                requireView().findViewById<TextView>(R.id.tv_bottom).isEnabled = passAllTraining == true
                val parent = activity as IStartWorkBasic
                val bottomText = requireView().findViewById<TextView>(R.id.tv_bottom)
                // With a next training and no next navigation item, the label is
                // right_now_start_work. With a next item titled "Quiz", it reads str_next followed
                // by "：Quiz". With no next training, it reads confirm.
                bottomText.text = if (listAdapter.hasNextTraining()) {
                    if (parent.getNextNavItem() == null) {
                        getString(R.string.right_now_start_work)
                    } else {
                        (getString(R.string.str_next) + '：'
                                + (activity as IStartWorkBasic).getNextNavItem()!!.title)
                    }
                } else {
                    getString(R.string.confirm)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
            }

            override fun onFailure(response: ApiResponse<*>?) {
                super.onFailure(response)
                requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
            }
        })
    }


    /**
     * Always returns true, so the back press counts as handled even when the activity is not a
     * StartWorkHost and nothing is done.
     */
    override fun onBackPressed(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? StartWorkHost)?.handleBackPress()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
