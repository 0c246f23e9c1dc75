/*
 * Shows a supplier's trainings and a bottom action button inside a host activity that implements
 * ITrackAction. newInstance stores the supplier id, initView builds the adapter once the activity
 * exists, and each onResume refetches the list so the screen reflects current server state. The
 * result replaces the adapter data. The adapter checks and the server flag then decide the button
 * text, its enabled state and the tip passed to the host.
 */
package com.velvafen.mobile.android.land.track.fragments.training

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.rxserver.RxCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.land.track.ITrackAction
import com.velvafen.mobile.android.pojo.landdelivery.TrainingInfo
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.util.Json
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.view.clicks

import kotlinx.android.synthetic.main.fragment_traning.*

class TrainingFragment : BaseMvpFragment() {
    companion object {
        /**
         * loadTrainings reads supplierId back from the arguments. A fragment created without this
         * factory has no arguments and never loads.
         */
        fun newInstance(supplierId: Int): TrainingFragment {
            val fragment = TrainingFragment()
            val bundle = Bundle()
            bundle.putInt("supplierId", supplierId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Assigned in initView from onActivityCreated, which the lifecycle runs before onResume calls
    // loadTrainings.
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
        listAdapter = TrackTrainingsAdapter(null)
        rv_trainings.layoutManager = LinearLayoutManager(activity)
        rv_trainings.adapter = listAdapter

        // getItem yields null for a position with no row, and that tap is ignored, as are rows
        // whose canNotClick is true.
        listAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = listAdapter.getItem(position) ?: return@OnItemClickListener
            if (item.canNotClick()) {
                return@OnItemClickListener
            }
            AppNavigator.openUrl(item.trainingUrl)
        }

        // Each tap first advances the host to its next step, then logs the tap time, the button's
        // current text and a fixed step name.
        tv_bottom.clicks { (activity as ITrackAction).nextStep()
            AppLogger.log(
                "30106", MapBuilder.create()
                    .put("action_time", System.currentTimeMillis())
                    .put("button_desc", tv_bottom.text.toString())
                    .put("current_step", "骑士培训")
                    .build()
            )
        }
        // The navigation icon is set only when the host implements ITrackAction.
        val activity = requireActivity()
        if (activity is ITrackAction) {
            activity.setNavigationIcon(R.drawable.ic_close_black)
        }
    }

    private fun loadTrainings() {
        arguments?.run {
            ApiContainer.getInstance().getLandDeliveryApi().getTrainings(getInt("supplierId")).execute(this@TrainingFragment, object :
                RxCallback<JSONObject>(this@TrainingFragment) {
                override fun onSuccess(result: JSONObject?) {
                    // If trainingInfos is missing, the adapter keeps its previous rows, but the
                    // button and tip are still recomputed from those rows.
                    result?.getString("trainingInfos")?.run {
                        val infos: List<TrainingInfo> = Json.fromJsons(this, TrainingInfo::class.java)
                        listAdapter.setNewData(infos)
                    }
                    val passAll = result?.getBoolean("passAllTraining")
                    // A null response or flag leaves the button disabled; the button state always
                    // comes from the server flag, never from the adapter checks.
                    tv_bottom.isEnabled = passAll == true
                    val parent = (activity as ITrackAction)
                    // If no offline row is unpassed, the text names the host's next navigation
                    // item, or shows the start label when there is none. Otherwise it shows the
                    // confirm label.
                    tv_bottom.text = if (listAdapter.canStartWork()) {
                        if (parent.getNextNavItem() == null) {
                            "立即开工"
                        } else {
                            "下一步：" + (activity as ITrackAction).getNextNavItem()!!.title
                        }
                    } else {
                        "确认"
                    }
                    // The tip is set only when offline trainings are signed up and online ones are
                    // passed but the server says not everything is passed. In every other case it
                    // is cleared.
                    if (listAdapter.hasSignedUpOffline() && !passAll) {
                        parent.setTip("线下培训已报名，请您先参加线下培训并通过后再开工")
                    } else {
                        parent.setTip("")
                    }
                }

            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
