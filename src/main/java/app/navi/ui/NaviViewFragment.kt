/*
 * Abstract fragment hosting an AMapNaviView that subclasses supply through getNaviView. It
 * forwards the fragment's create, pause, resume, save and destroy steps to that view. It also
 * registers itself as the view's listener and answers listener events with empty defaults for
 * subclasses to override.
 */
package app.navi.ui

import android.os.Bundle

import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.AmapPageType

import app.base.fragment.BaseFragment

/**
 * 高德导航视图宿主抽象类
 * 子类实现 getNaviView() 返回 AMapNaviView。
 * 本类负责 onCreate/onResume/onPause/onDestroy/onSaveInstanceState 生命周期转发。
 */
abstract class NaviViewFragment : BaseFragment(), AMapNaviViewListener {

    /**
     * The view is created and the listener attached before setupNaviView runs, so subclass setup
     * works on a created view. getNaviView is called on each use, so it has to return the same
     * instance every time.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        
        // 初始化导航视图
        getNaviView()?.onCreate(savedInstanceState)
        getNaviView()?.setAMapNaviViewListener(this)
        
        // 子类可以在此方法中继续配置UI
        setupNaviView()
    }
    
    /**
     * 子类实现此方法来配置导航视图的额外设置
     */
    abstract fun setupNaviView()

    override fun onDestroyView() {
        // 销毁导航视图资源
        getNaviView()?.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // 暂停AMapNaviView的Activity生命周期
        getNaviView()?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 恢复AMapNaviView的Activity生命周期
        getNaviView()?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getNaviView()?.onSaveInstanceState(outState)
    }

    /**
     * 获取导航视图实例，由子类实现
     */
    abstract fun getNaviView(): AMapNaviView?

    // 空实现的AMapNaviViewListener接口方法
    fun onAMapNaviViewExit() {
        // 不处理
    }

    override fun onNaviTurnClick() {
        // 不处理
    }

    override fun onNextRoadClick() {
        // 不处理
    }

    override fun onScanViewButtonClick() {
        // 不处理
    }

    override fun onLockMap(isLock: Boolean) {
        // 不处理
    }

    override fun onNaviViewLoaded() {
        // 不处理
    }

    override fun onNaviSetting() {
        // 不处理
    }

    override fun onNaviCancel() {
        // 不处理
    }

    override fun onNaviBackClick(): Boolean {
        // Every back click returns false unless a subclass overrides this.
        return false
    }

    override fun onNaviMapMode(naviMode: Int) {
        // 不处理
    }

    override fun onNaviViewShowMode(mode: Int) {
        // 不处理
    }

    fun onNaviRouteHighlightChange(highLightPathId: Long, triggerType: Int) {
        // 不处理
    }

    fun onViewTypeChanged(viewType: AmapPageType?) {
        // 不处理
    }

    fun onStrategyChanged(strategy: Int) {
        // 不处理
    }

    fun onDayAndNightModeChanged(mode: Int) {
        // 不处理
    }

    fun onBroadcastModeChanged(mode: Int) {
        // 不处理
    }

    fun onScaleAutoChanged(enable: Boolean) {
        // 不处理
    }

    override fun onMapTypeChanged(type: Int) {
        // 不处理
    }

    fun onEagleChanged(isEagle: Boolean) {
        // 不处理
    }

    fun onControlMusicVolumeModeChanged(controlMusicVolumeMode: Int) {
        // 不处理
    }

    fun onListenToVoiceDuringCallChanged(isListenToVoiceDuringCall: Boolean) {
        // 不处理
    }

    fun onStopSpeaking() {
        // 不处理
    }
}
