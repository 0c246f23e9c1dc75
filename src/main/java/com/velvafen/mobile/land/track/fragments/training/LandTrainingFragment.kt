/*
 * Shows the trainings required for a supplier, loads them from the land API on every resume and on
 * pull-to-refresh, and drives the hosting NavView activity from the result. newInstance stores
 * supplierId, from_type and land_order_source in the arguments, and loadTrainings reads them back
 * for the request. initView runs from onActivityCreated and creates the adapter before onResume
 * starts the first load, which the success callback needs because it uses listAdapterLand. On
 * success the returned list replaces the adapter data, passAllTraining enables the bottom button,
 * and the adapter's checks choose the button label and the activity's subtitle.
 */
package com.velvafen.mobile.land.track.fragments.training

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import app.base.fragment.BaseFragment
import app.util3.EventParams
import com.velvafen.response.watcher.util.Json
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import app.net.subscriber.DadaProgressSubscriber
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import com.velvafen.mobile.delivery.pojo.TrainingInfo
import app.fragment.nav.NavView
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.land.R
import land.api.LandApiService
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class LandTrainingFragment : BaseFragment() {
    lateinit var listAdapterLand: LandTrackTrainingsAdapter
    companion object Factory {
        fun newInstance(supplierId: Int, fromType: Int, landOrderSource: Int) =
                LandTrainingFragment().apply {
                    arguments = Bundle().apply {
                        putInt("supplierId", supplierId)
                        putInt("from_type", fromType)
                        putInt("land_order_source", landOrderSource)
                    }
                }
    }
    /**
     * True when the fragment was created without newInstance; in that case the start-work tip is
     * never shown.
     */
    fun hasNoArguments() = this.arguments == null

    fun loadTrainings() {
        // Bundle.getInt returns 0 for a missing key, so each fallback after ?: applies only when
        // the whole arguments bundle is null, not when a single key is absent.
        val fromType = this.arguments?.getInt("from_type") ?: 1
        val supplier = this.arguments?.getInt("supplierId") ?: -1
        val landOrderSource = this.arguments?.getInt("land_order_source") ?: 1
        val api : LandApiService = ApiContainer.getInstance().create(LandApiService::class.java) as LandApiService
        api.getAllNeedTrainingInfos(supplier, fromType, landOrderSource)
                .subscribe(this, object : DadaProgressSubscriber<JSONObject>(this) {
                    // Failure, error and success all end the pull-to-refresh animation; failure
                    // and error run the base subscriber handling first.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh_land).finishRefresh()
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh_land).finishRefresh()
                    }

                    override fun onDadaSuccess(t: JSONObject?) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh_land).finishRefresh()
                        // trainingInfos is read as a JSON string and parsed into TrainingInfo
                        // objects; when the key is absent the adapter keeps its current list.
                        val listData = t?.getString("trainingInfos")
                        // fastjson's getBooleanValue yields false for a missing key; the value is
                        // nullable only because t may be null.
                        val allTrainingsCompleted = t?.getBooleanValue("passAllTraining")
                        listData?.let {
                            listAdapterLand.setNewData(Json.fromJsons(listData, TrainingInfo::class.java))
                        }
                        // The bottom button is enabled only when the server reports that all
                        // trainings are passed, independent of the adapter's own checks.
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_land).isEnabled = allTrainingsCompleted!!
                        // The hosting activity must implement NavView, otherwise this cast
                        // throws.
                        val startWork = activity as NavView
                        // When every training is online or passed, the label is the start-work
                        // text if the activity has no next nav item, otherwise the next text
                        // followed by that item's title; in all other cases it is the confirm
                        // text.
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_land).setText(if (listAdapterLand.allTrainingsReady()) {
                            val navItem = startWork.getNavItem()
                            if (navItem == null) {
                                getString(R.string.right_now_start_work)
                            } else {
                                getString(R.string.str_next) + "：" + (activity as NavView)
                                        .getNavItem()!!.getTitle()
                            }
                        } else {
                            getString(R.string.confirm)
                        })
                        val flowValid: Boolean = listAdapterLand.isTrainingFlowValid()
                        // The tip appears only when the flow check passes, the server has not
                        // reported all trainings passed, and the fragment has arguments; in every
                        // other case the subtitle is cleared to an empty string.
                        when {
                            (flowValid && allTrainingsCompleted != true && !hasNoArguments()) -> startWork.setTitle2(getString(R.string.training_start_work_tip))
                            else -> startWork.setTitle2("")
                        }
                    }
                })

    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_land_traning
    }

    fun initView() {
        // The adapter starts empty; rows arrive later through setNewData in loadTrainings.
        listAdapterLand = LandTrackTrainingsAdapter(null)
        val headerView = View.inflate(activity, R.layout.training_list_header, null)
        listAdapterLand.setHeaderView(headerView)
        requireView().findViewById<RecyclerView>(R.id.rv_trainings_land).layoutManager =
                LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_trainings_land).adapter = listAdapterLand
        requireView().findViewById<SmartRefreshLayout>(R.id.layout_refresh_land).apply {
            setRefreshHeader(WavePullRefreshHeader(activity))
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    loadTrainings()
                }
            })
            // Only pull-to-refresh is used; there is no paging, so load-more is turned off.
            setEnableLoadMore(false)
        }
        // Clicks on passed trainings do nothing; any other training opens its trainingUrl in a web
        // view.
        listAdapterLand.setOnItemClickListener { _, _, position ->
            val trainingInfo = listAdapterLand.getItem(position)
            if (trainingInfo?.isTrainingPass == true) {
                return@setOnItemClickListener
            }

            if (trainingInfo != null) {
                RouteNavigator.openWebViewSimple(trainingInfo.trainingUrl)
            }
        }
        // Each throttled tap asks the activity to refresh its navigation; when the current tab is
        // 1 it also sends real-time event 30106 with the tap time, the button's current label and
        // a fixed step name.
        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_land).subscribeThrottledClick {
            (activity as NavView).refreshNav()
            if ((activity as NavView).getCurrentTab() == 1) {
                AppLogSender.setRealTimeLog(
                        "30106",
                        EventParams.factory
                                .empty()
                                .put("action_time", System.currentTimeMillis())
                                .put("button_desc",
                                        requireView().findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_land).text)
                                .put("current_step", "骑士培训")
                                .params
                )
            }
        }
        // 展示关闭按钮
        (requireActivity() as? NavView)?.setCurrentTab(R.drawable.ic_close_black)
    }

    /**
     * initView runs here rather than earlier because it calls requireView, which needs the view
     * created in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * onResume also runs after onActivityCreated on first display, so this single call covers both
     * the initial load and the reload when the user returns.
     */
    override fun onResume() {
        super.onResume()
        // 回到页面时刷新培训列表
        loadTrainings()
    }
}
