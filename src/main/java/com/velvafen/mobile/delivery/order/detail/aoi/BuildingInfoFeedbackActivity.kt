/*
 * Lists the building feedback types for one order and opens the page for the type the user picks.
 * onCreate reads order_id and attaches the presenter. It then loads the configs from the database,
 * which sets the title through onBuildingSelected, and only then fills the list. An AoiEmptyHolder
 * event closes the screen. onDestroy detaches the presenter and deletes a cached image file.
 */
package com.velvafen.mobile.delivery.order.detail.aoi

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.util3.AppContextHolder
import app.util3.FileUtil
import app.navigation.RouteNavigator
import k.i.g.f.w.i.aoidb.AoiCallback
import k.i.g.f.w.i.aoidb.AoiEmptyHolder
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackConfig
import kotlinx.android.synthetic.main.activity_buiding_info_feedback.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

@Route(path = "/order/detail/buildingInfoFeedbackActivity")
class BuildingInfoFeedbackActivity : ImdadaActivity(), AoiCallback {

    private lateinit var presenter: AoiFeedbackPresenter
    private var feedbackConfigs: List<AoiFeedbackConfig>? = null
    private val feedbackTypeAdapter = BuildingFeedbackTypeAdapter()
    /**
     * -1 stays when the launch extras carry no order_id.
     */
    private var orderId = -1L

    override fun getLayoutId(): Int {
        return R.layout.activity_buiding_info_feedback
    }

    override fun onRefreshRequested() {
        AoiCallback.AoiCallbackDefaults.defaultRefreshRequested(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = resources.getString(R.string.building_info_feedback)
        orderId = getIntentExtras().getLong("order_id", -1L)
        presenter = AoiFeedbackPresenter()
        // Must precede loadFeedbackConfigs: the presenter calls getView().onBuildingSelected
        // during the load.
        presenter.attachView(this)
        eventBus.register(this)
        // Runs before initRecyclerView so that setNewData receives the loaded list.
        loadFeedbackConfigs()
        initRecyclerView()
    }

    private fun loadFeedbackConfigs() {
        feedbackConfigs = presenter.getAoiFeedbackConfigFromDb(orderId)
    }

    @SuppressLint("StringCharacterDetector", "NotifyDataSetChanged")
    private fun initRecyclerView() {
        rv_feedback.layoutManager = LinearLayoutManager(this)
        rv_feedback.setHasFixedSize(false)
        rv_feedback.adapter = feedbackTypeAdapter
        feedbackTypeAdapter.setNewData(feedbackConfigs)
        // The position indexes feedbackConfigs, the same list given to the adapter. An item
        // without a type does nothing; otherwise its url opens with the order id and type in the
        // bundle.
        feedbackTypeAdapter.setOnItemClickListener { _, _, position ->
            feedbackConfigs?.get(position)?.type?.let {
                val bundle = Bundle().apply {
                    putLong("order_id", orderId)
                    putInt("feedback_type", it)
                }
                RouteNavigator.openUri(
                    feedbackConfigs?.get(position)?.url,
                    true,
                    bundle
                )
            }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
        // Deletes this cache file, if it exists, whenever the screen is destroyed.
        val imageFile = File(FileUtil.getAutoCacheDir(AppContextHolder.instance.getContext()), "no_building_num_old.jpg")
        if (imageFile.exists()) {
            FileUtil.deleteRecursively(imageFile)
        }
    }

    /**
     * Handled on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishFeedbackEvent(event: AoiEmptyHolder) {
        finish()
    }

    /**
     * The title is the AOI name, followed by the building's shortName when a building was matched.
     * The name may be empty when no record exists.
     */
    override fun onBuildingSelected(matchBuilding: AoiBuilding?, aoiName: String) {
        if (null == matchBuilding){
            tv_feedback_title.text = "$aoiName"
        }else{
            tv_feedback_title.text = "$aoiName ${matchBuilding.shortName}"
        }
    }
}
