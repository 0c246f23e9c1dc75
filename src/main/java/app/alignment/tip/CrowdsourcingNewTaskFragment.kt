/*
 * Hosts a task card view supplied by TaskPresenter and forwards tab, lifecycle, app foreground and
 * background, and EventBus callbacks to it. injectMethod creates the presenter and attaches this
 * fragment as its view, onViewCreated binds the presenter's taskHelper as the card view, and
 * onResume may swap the presenter's delegate and bind again. Presenter callbacks arrive through
 * the GrabContractView and HomeView overrides; several of them are empty. onDestroyView tears down
 * the view and the presenter and then drops the view reference, so later calls reach nothing.
 */
package app.alignment.tip

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.RefreshAutoOrderStateEvent
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent
import com.velvafen.mobile.delivery.event.login.LogoutEvent
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.GlobalKey
import com.velvafen.mobile.delivery.pojo.NewcomerLeadingInfo
import com.velvafen.mobile.delivery.pojo.NoAckDispatchOrder
import com.velvafen.mobile.delivery.pojo.RightEntranceResult
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.event.GetNewUserProtectCardEvent
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo
import com.pelbeza.commons.pojo.PhoneInfo
import app.common.permission.OrderDialogHandler
import app.home.tasklist.TaskPresenter
import app.mqtt.push.PushMessage2
import app.util3.EventParams
import app.web.cookie.HomeRefresher
import app.web.cookie.HomeView
import home.grab.GrabCardView
import home.grab.GrabContractView
import app.ui.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CrowdsourcingNewTaskFragment : BaseFragment(), GrabContractView, HomeView {

    /**
     * Holds the presenter's taskHelper; it is null until bindPresenter finds one and again after
     * onDestroyView, which is why every use goes through a safe call.
     */
    private var view: GrabCardView? = null

    private var presenter: TaskPresenter? = null

    @JvmField
    var component: OrderDialogHandler? = null

    override fun createLayoutId(): Int {
        return R.layout.fragment_home_crowdsourcing_new_task
    }

    override fun onTabSelected() {
        view?.startTimer()
        // Sends a real-time log with event id "1006200", page 1 and the current latitude and
        // longitude held in PhoneInfo.
        AppLogSender.setRealTimeLog(
            "1006200",
            EventParams.create()
                .put("page", 1)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .build()
        )
    }

    override fun onTabUnselected() {
        view?.stopTimer()
    }

    override fun onScrollTop() {
        view?.resetState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindPresenter reads the presenter created in injectMethod; if the presenter is still
        // null, view stays null and the card-protection load is skipped too.
        bindPresenter()
        presenter?.loadNewUserProtectCard()
    }

    /**
     * 绑定baseview
     */
    fun bindPresenter() {
        // Also called from onResume after switchDelegate, so the field always points at the helper
        // of the presenter's current delegate.
        view = presenter?.taskHelper
        if (view != null) {
            view!!.attachToPage(activity, this, rootView, presenter?.taskInfoProvider, lifecycle)
        }
    }

    override fun injectMethod() {
        ARouter.getInstance().inject(this)
        component = DadaApplication.getInstance().component
        // Attaching this fragment as the presenter's view makes the presenter's callbacks land in
        // the overrides below.
        presenter = TaskPresenter().also { it.attachView(this) }
    }

    override fun onAppForeground() {
        view?.hideBanner()
    }

    override fun onAppBackground() {
        view?.showTaskList()
    }

    override fun ifNeedEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread and repeats the same card load that onViewCreated starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetNewUserProtectCardEvent(event: GetNewUserProtectCardEvent) {
        presenter?.loadNewUserProtectCard()
    }

    override fun onShowBannerBar(event: ShowBannerBarEvent?) {
        // A null event is ignored, so no banner change happens.
        if (event == null) return
        view?.showBanners(event.downLoadedBanners)
    }

    override fun onLogout(event: LogoutEvent?) {
        if (event == null) return
        view?.onLogout()
    }

    override fun showBanner(anchor: View?) {}

    override fun hideBanner() {
        HomeRefresher.refreshHomeView(this)
    }

    override fun showWorkStateView(
        anchor: View?,
        subAnchor: View?,
        commWorkStateBean: CommWorkStateBean
    ) {
    }

    override fun onNoAckOrder(data: NoAckDispatchOrder.DataBean) {}

    override fun isBusy(): Boolean {
        // Busy means the view's banner is currently shown; with no bound view this is false.
        return view?.isBannerShown ?: false
    }

    override fun onTasksAssigned(
        list: List<TaskSystemAssign>,
        dotBundle: DotBundle
    ) {
    }

    override fun onLoadMore() {
        view?.onRefresh()
    }

    override fun onRefreshComplete() {
        view?.showBlankPage()
    }

    override fun onDestroyView() {
        // Teardown order: the view first, then the presenter, then the base class; the reference
        // is cleared last.
        view?.onDestroyView()
        presenter?.onDestroy()
        super.onDestroyView()
        view = null
    }

    override fun onPause() {
        super.onPause()
        view?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Compared with true because presenter is nullable, so a null presenter counts as
        // unchanged; a changed work mode switches the delegate, rebinds the view and resets the
        // presenter.
        if (presenter?.isWorkModeChanged == true) {
            presenter?.switchDelegate()
            bindPresenter()
            presenter?.reset()
        }
        GlobalKey.UUID = ""
        presenter?.checkLocationAndRefresh()
        // A logged-out user returns here, so the loading state is not hidden.
        if (!Transporter.isLogin()) return
        view?.hideLoading()
    }

    override fun reloadData() {}

    override fun refreshAll() {
        refreshHome()
        view?.hideTaskList()
    }

    override fun selectTab2(pos: Int) {
    }

    override fun showTimer(interval: Long) {
        presenter?.setRefreshInterval(interval)
    }

    override fun showEmptyState() {

    }

    override fun onShowLoading() {
        view?.hideSchedule()
    }

    override fun onHideLoading() {
        view?.showRestTip()
    }

    override fun refreshHomeAndDismissDialog() {
        refreshHome()
        view?.dismissDialog()
    }

    override fun dismissProgress() {
        view?.hideError()
    }

    override fun onRightEntrance(result: RightEntranceResult?) {

    }

    override fun onForbidden(forbidKnightInfo: ForbidKnightInfo?) {
        view?.showForbidInfo(forbidKnightInfo)
    }

    override fun showStateDialog(event: PushMessage2?) {
    }

    override fun isProcessing(): Boolean {
        return view?.isOffline ?: false
    }

    override fun onUnfinishedCount(unfinishedCount: Int) {
    }

    override fun onPassiveOrder(order: UniquePassiveOrder?) {
    }

    override fun refreshHome() {
        // refreshAll and refreshHomeAndDismissDialog both run this first: it requests tasks and
        // posts a RefreshAutoOrderStateEvent to any subscriber.
        presenter?.getTask()
        EventBus.getDefault().post(RefreshAutoOrderStateEvent())
    }

    override fun onStateChanged(count: Int, from_delivery: Boolean) {
        view?.onStateChanged(count, from_delivery)
    }

    override fun onRandomCheck(randomCheckTask: RandomCheckTask) {

    }

    override fun onNewcomerInfo(newcomerLeadingInfo: NewcomerLeadingInfo) {

    }

    override fun onPageShown() {
        view?.showError()
    }

    override fun onPageHidden() {
        view?.showLoading()
    }
}
