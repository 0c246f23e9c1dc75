/*
 * Shows a map where the user marks a location and returns it to the screen that started it.
 * onCreate reads the order id, feedback type and name from the launch bundle and, on first
 * creation, builds the map fragment from them. When restoreState is called with the marked point,
 * the coordinates and screenshot string are set as the result and the screen closes.
 */
package com.velvafen.mobile.delivery.order.detail.aoi

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import aoi.feedback.map.BundleRestorable
import app.map.geo.MapFragmentFactory
import app.util3.RemoteConfig

@SuppressLint("StringCharacterDetector")
@Route(path = "/order/detail/buildingPositionWrong")
class MarkCorrectLocationActivity : ImdadaActivity(), BundleRestorable {

    companion object

    private var orderId: Long = -1L
    /**
     * Defaults to type 1 when no bundle is passed; a bundle lacking the key yields 0 from getInt,
     * not this default.
     */
    private var feedbackType: Int = FeedbackType.BUILDING_POSITION_WRONG.value
    private var shortName: String = ""
    private var mapFragment: Fragment? = null

    private fun loadMapFragment() {
        // The view type comes from remote config and is 0 when unset; replace swaps out any
        // fragment already in the container.
        val mapViewType = RemoteConfig.getInt("a_mapview_type", 0)
        mapFragment = MapFragmentFactory.INSTANCE.createReceiverFragment(mapViewType, orderId, shortName, feedbackType)
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, mapFragment!!).commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mark_correct_location
    }

    // Hands the marked position back to the caller
    override fun restoreState(bundle: Bundle) {
        val lat = bundle.getDouble("mark_lat")
        val lng = bundle.getDouble("mark_lng")
        val mapScreenShot = bundle.getString("mapScreenShot")
        // These extras go onto the launching intent, so the caller gets them alongside the
        // original launch bundle; the caller shown reads only the two coordinates. Missing keys
        // give 0.0.
        intent.putExtra("mark_lat", lat)
        intent.putExtra("mark_lng", lng)
        intent.putExtra("mapScreenShot", mapScreenShot)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = getIntentExtras().getBundle("arouter_bundle")
        feedbackType = bundle?.getInt("feedback_type") ?: FeedbackType.BUILDING_POSITION_WRONG.value
        orderId = bundle?.getLong("order_id") ?: -1L
        shortName = bundle?.getString("short_name") ?: ""
        setTitle(resources.getString(R.string.mark_correct_building_location))
        // A re-created screen keeps the map fragment that the system restored with its arguments.
        if (savedInstanceState == null) loadMapFragment()
    }
}
