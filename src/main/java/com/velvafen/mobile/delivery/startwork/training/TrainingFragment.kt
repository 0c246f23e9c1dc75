/*
 * Shows a pull-to-refresh list of trainings and a bottom button that moves the host activity on.
 * onActivityCreated runs initView, which creates listAdapter and wires the list, refresh header,
 * item clicks and bottom button. onResume then calls loadTrainings, so the lateinit adapter exists
 * before the first request. loadTrainings picks an endpoint by work mode, replaces the adapter
 * data and sets the button's enabled state and text, and every outcome stops the refresh
 * animation. The host activity is cast to IStartWorkBasic for navigation.
 */
package com.velvafen.mobile.delivery.startwork.training

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.nav.FragmentBackHandler
import com.velvafen.mobile.delivery.startwork.IStartWorkBasic
import app.fragment.nav.NavPresenterView
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber
import app.util3.JsonUtil2
import k.y.a.f.capture.subscribeThrottledClick
import app.base.fragment.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.TrainingInfo
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.LinkedList

class TrainingFragment : BaseFragment(), FragmentBackHandler {

    lateinit var listAdapter: TrackTrainingsAdapter

    companion object {}

    /**
     * Hides any loading indicator the host shows and returns true for every back press, whatever
     * the stack holds.
     */
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? NavPresenterView)?.hideLoading()
        return true
    }

    fun loadTrainings() {
        (if (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
            ApiContainer.getInstance().restClientInShop.trainingStatus
        } else {
            ApiContainer.getInstance().restClientDeliveryV1_0.verifyTraining()
        }).subscribe(
            this,
            object : DadaProgressSubscriber<JSONObject>(this) {

                override fun onDadaSuccess(jsonObject: JSONObject?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
                    // The trainingInfos value is read as a string and parsed into TrainingInfo
                    // objects; if the key is absent, the current list stays as it was.
                    val trainingInfos = jsonObject?.getString("trainingInfos")
                    trainingInfos?.let { listData ->
                        val trainingInfo = JsonUtil2.parseArray(listData, TrainingInfo::class.java)
                        listAdapter.setNewData(trainingInfo)
                    }
                    // A null response body reads as not passed, so the button stays disabled.
                    val passAllTraining = jsonObject?.getBooleanValue("passAllTraining") == true
                    val tvBottom = requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom)
                    // The enabled state follows the server's passAllTraining flag, while the text
                    // below follows the adapter's isAllReady, so the two are decided separately.
                    tvBottom.isEnabled = passAllTraining
                    val nav = activity as IStartWorkBasic
                    // 判断培训完成后上岗操作按钮文案
                    requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom).setText(
                        if (listAdapter.isAllReady) {
                            if (nav.navItem == null) {
                                getString(R.string.right_now_start_work)
                            } else {
                                getString(R.string.str_next) + "：" + (activity as IStartWorkBasic).navItem!!.title
                            }
                        } else {
                            getString(R.string.confirm)
                        }
                    )
                }

                // super handles the error first; finishing the refresh afterwards stops the header
                // from spinning forever.
                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
                }
            })
    }

    override fun createLayoutId() = R.layout.fragment_traning

    fun initView() {
        // Starts with no data, which arrives only through setNewData after a load.
        listAdapter = TrackTrainingsAdapter(null).apply {
            setHeaderView(View.inflate(activity, R.layout.training_list_header, null))
        }
        val rvTrainings = requireView().findViewById<RecyclerView>(R.id.rv_trainings)
        rvTrainings.layoutManager = LinearLayoutManager(activity)
        rvTrainings.adapter = listAdapter
        val layoutRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh)
        layoutRefresh.setRefreshHeader(WavePullRefreshHeader(activity))
        layoutRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadTrainings()
            }
        })

        layoutRefresh.setEnableAutoLoadMore(false)
        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                listAdapter.getItem(i)?.let {
                    // Passed trainings ignore taps; the others open their trainingUrl in a simple
                    // web view.
                    if (it.isTrainingPass) {
                        return
                    }
                    RouteNavigator.openWebViewSimple(it.trainingUrl)
                }

            }

        })
        val tvBottom = requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom)
        // Clicks are throttled, and each one asks the host to refresh its navigation.
        tvBottom.subscribeThrottledClick {
            (activity as IStartWorkBasic).refreshNav()
        }
        // The close icon is set as the current tab only when the host implements IStartWorkBasic.
        if (requireActivity() is IStartWorkBasic) {
            (requireActivity() as IStartWorkBasic).setCurrentTab(R.drawable.ic_close_black)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps the list and button current whenever the fragment
        // returns to the foreground, such as after a training web view closes.
        loadTrainings()
    }
}
