package com.velvafen.mobile.delivery.navi.baidu

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation
import com.velvafen.mobile.delivery.navi.InternalNaviEndScene
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import navi.guide.NaviInfoView

/**
 * In-app navigation page of the Baidu engine (navi type 2). The engine reports its guidance
 * through [MapNaviManager], which forwards it here as a [NaviInfoView]; the page remembers when the
 * destination was reached, so the activity can end navigation through [finishNavi].
 */
class BaiduNaviFragment : Fragment(), NaviInfoView {

    private var arrived = false

    private var startNewNavi = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startNewNavi = arguments?.getBoolean("extra_start_New_Navi", true) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MapNaviManager.registerNaviInfoView(this)
        MapNaviManager.showNaviView(view as? ViewGroup)
    }

    override fun onDestroyView() {
        MapNaviManager.hideNaviView()
        super.onDestroyView()
    }

    fun isArrived(): Boolean = arrived

    fun isStartNewNavi(): Boolean = startNewNavi

    /** Ends the navigation for [endScene]; a manual end is reported for the current order. */
    fun finishNavi(endScene: InternalNaviEndScene) {
        if (endScene == InternalNaviEndScene.MANUAL_CONFIRM_END_NAVI) {
            MapNaviManager.getCurrentOrder()?.let {
                SyroTiaUtil.reportExitNavigation(it.id)
            }
        }
        MapNaviManager.setNaviListener(null)
        MapNaviManager.closeVoice()
        MapNaviManager.removeNaviListeners()
        MapNaviManager.stopNavi()
        MapNaviManager.destroyNavi()
        (activity as? ActivityInternalNavigation)?.finish()
    }

    override fun onArriveDestination() {
        arrived = true
    }

    override fun onRemainTimeUpdate(remainTime: Int) {
    }

    override fun onRemainDistanceUpdate(remainDistance: Int) {
    }

    override fun updateRoadName(roadName: String?) {
    }

    override fun updateGuideKind(distance: Int, kind: com.baidu.mapapi.walknavi.model.RouteGuideKind?) {
    }

    override fun updateGuideIcon(drawable: Drawable?) {
    }

    override fun updateSpeed(speed: Float) {
    }

    override fun updateTrafficLightCount(remainingTrafficLights: Int) {
    }

    override fun onGpsSignalWeak(weak: Boolean) {
    }

    override fun onNaviInfoUpdate(naviInfo: com.amap.api.navi.model.NaviInfo?) {
    }
}
