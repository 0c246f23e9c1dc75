/*
 * Hosts the home task page and is the view that TaskRefreshPresenter talks to through
 * HomeContractView. It forwards most display callbacks to a HomeTaskListPresenter, held as a
 * BannerView2. injectMethod builds the presenter first, and onViewCreated then binds the layout,
 * creates the controller and asks for the new-user protect card. onResume triggers a
 * location-checked refresh and restarts the timer. onDestroyView tears down both collaborators and
 * drops the controller, so later callbacks do nothing. refreshHome posts bus events so other tabs
 * refresh alongside the task fetch.
 */
package app.alignment.task

import android.os.Bundle
import android.view.View
import app.common.permission.OrderDialogHandler
import app.common.permission.WorkModeUtils
import app.home.orderlist.TaskRefreshPresenter
import app.home.task.list.BannerView2
import app.home.task.list.HomeTaskListPresenter
import app.mqtt.push.PushMessage2
import app.plugin2.PluginStatus
import app.timely.binding.TaskListBinding
import app.util3.EventParams
import app.web.cookie.HomeView
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.RefreshAutoOrderStateEvent
import com.velvafen.mobile.delivery.event.ShowBannerBarEvent
import com.velvafen.mobile.delivery.event.login.LogoutEvent
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean
import com.velvafen.mobile.delivery.pojo.GlobalKey
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.event.GetNewUserProtectCardEvent
import com.velvafen.mobile.timely.event.RefreshExpressTabEvent
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData
import com.pelbeza.commons.pojo.PhoneInfo
import home.contract.HomeContractView
import app.base.fragment.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeTaskFragment : BaseFragment(), HomeContractView, HomeView {
    /**
     * Set only in initViews and nulled in onDestroyView; every use goes through ?., so calls
     * before the view exists or after it is destroyed become no-ops.
     */
    private var taskViewController: BannerView2? = null
    /**
     * Built in injectMethod and destroyed in onDestroyView, but the reference itself is kept after
     * destruction.
     */
    private var taskPresenter: TaskRefreshPresenter? = null
    private var appSession: OrderDialogHandler? = null

    override fun createLayoutId() = R.layout.fragment_home_alignment_new_task

    override fun ifNeedEventBus(): Boolean = true

    override fun injectMethod() {
        ARouter.getInstance().inject(this)
        appSession = DadaApplication.getInstance().appConfig
        // apply attaches this fragment as the view before the field is assigned, so the field
        // never holds an unattached presenter.
        taskPresenter = TaskRefreshPresenter().apply { attachView(this@HomeTaskFragment) }
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, before the refresh below runs.
        GlobalKey.UUID = ""

        // This refresh is requested even for a logged-out user; the login check below guards only
        // the timer.
        taskPresenter?.ensureLocationThenRefresh()

        if (Transporter.isLogin().not()) return
        taskViewController?.startTimer()
    }


    override fun handlePushMessage(event: PushMessage2?) {

    }


    override fun showWorkStateView(
        anchor: View?,
        subAnchor: View?,
        workStateBean: CommWorkStateBean?
    ) {

    }

    override fun startTimer() {
        taskViewController?.startTimer()
    }

    override fun resetState() {
        taskViewController?.resetState()
    }

    override fun onPause() {
        super.onPause()
        taskViewController?.onPause()
    }

    /**
     * The controller and presenter are torn down before super runs, and the controller is nulled
     * last so any callback arriving afterwards hits ?. and is ignored.
     */
    override fun onDestroyView() {
        taskViewController?.onDestroyView()
        taskPresenter?.onDestroy()
        super.onDestroyView()
        taskViewController = null
    }

    override fun refreshHome() {
        // The express tab is refreshed only when the plugin is disabled and the mode is full-time;
        // with the plugin enabled it is skipped in every work mode.
        if (!PluginStatus.isEnabled() && WorkModeUtils.isFullTimeMode()) {
            EventBus.getDefault().post(RefreshExpressTabEvent())
        }

        // The task fetch and the auto-order-state event happen on every call, whatever the branch
        // above did.
        taskPresenter?.getTask()
        EventBus.getDefault().post(RefreshAutoOrderStateEvent())

    }

    override fun showStateDialog() {

    }

    override fun showEmptyState() {

    }

    override fun hideNewUserProtect() {
        taskViewController?.showError()
    }

    override fun showBanner(headerView: View?) {

    }

    override fun showNewUserProtect(newUserProtectCard: NewUserProtectCard) {
        taskViewController?.showNewUserProtect(newUserProtectCard)
    }

    override fun onStateChanged(count: Int, blank: Boolean) {
        taskViewController?.onStateChanged(count, blank)
    }

    override fun hideBanner() {
        taskViewController?.hideBanner()
    }

    override fun showTaskList() {
        taskViewController?.showTaskList()
    }

    fun hideLoading() {
        taskViewController?.showLoading()
    }

    override fun dismissProgress() {
        taskViewController?.hideError()
    }

    override fun stopTimer() {
        taskViewController?.stopTimer()
        // Besides stopping the timer, this sends a real-time log with fixed page 1 and listVersion
        // 1 plus the current PhoneInfo coordinates.
        AppLogSender.setRealTimeLog(
            "1006200",
            EventParams.factory.create()
                .put("page", 1)
                .put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng)
                .put("listVersion", 1)
                .params
        )
    }

    override fun onBannerBarEvent(event: ShowBannerBarEvent?) {
        // A null event is ignored; otherwise the controller receives the banners the event already
        // downloaded.
        if (event != null) {
            taskViewController?.showBanners(event.downLoadedBanners)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetNewUserProtectCardEvent(event: GetNewUserProtectCardEvent) {
        // Repeats the same card load that onViewCreated starts, so every
        // GetNewUserProtectCardEvent triggers a fresh request.
        taskPresenter?.loadNewUserProtectCard()
    }

    override fun onLogout(event: LogoutEvent?) {
        if (event != null) {
            taskViewController?.onLogout()
        }
    }

    override fun isBannerShown(): Boolean {
        // Falls back to false while there is no controller, that is, before onViewCreated or after
        // onDestroyView.
        return taskViewController?.isBannerShown ?: false
    }

    override fun isOffline(): Boolean {
        return taskViewController?.isOffline ?: false
    }

    override fun showTimer(tag: Long) {
        // Only forwards the tag to the presenter's removeTask; nothing is displayed here.
        taskPresenter?.removeTask(tag)
    }

    fun onRetry() {
        // Refreshes first, then closes the controller's dialog.
        refreshHome()
        taskViewController?.dismissDialog()
    }


    override fun hideTaskList() {
        // Hiding the list also runs a full refreshHome, including its bus posts, before the
        // controller hides it.
        refreshHome()
        taskViewController?.hideTaskList()
    }

    override fun showBlankPage() {
        taskViewController?.showBlankPage()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Binds the already inflated root view instead of inflating a new layout.
        val taskListBinding = TaskListBinding.bind(rootView)
        initViews(taskListBinding)
        // Requested after initViews so the controller already exists when the presenter reports
        // back through showNewUserProtect.
        taskPresenter?.loadNewUserProtectCard()
    }

    fun initViews(taskListBinding: TaskListBinding) {
        this.taskViewController =
            HomeTaskListPresenter(
                taskListBinding
            )
        // The controller receives the host activity, this fragment, the root view and the
        // lifecycle, which lets it follow the page's lifecycle on its own.
        this.taskViewController?.attachToPage(activity, this, rootView, lifecycle)
    }

    override fun showForbidInfo(forbidKnightInfo: ForbidKnightInfo) {
        taskViewController?.showForbidInfo(forbidKnightInfo)
    }

    override fun showSchedule(data: SchedulingAndRestrictionData?) {
        taskViewController?.showSchedule(data)
    }

    override fun hideSchedule() {
        taskViewController?.hideSchedule()
    }

    override fun showRestTip() {
        taskViewController?.showRestTip()
    }

    override fun reloadData(tabPos: Int) {

    }

    override fun onRefresh() {
        taskViewController?.onRefresh()
    }

    override fun showOrderTasks(taskInfoList: MutableList<OrderTaskInfo>) {
        taskViewController?.showOrderTasks(taskInfoList)
    }
}
