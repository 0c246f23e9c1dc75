/*
 * Presenter for the side drawer view: it loads customer service numbers, work mode options and
 * drawer info, and sends work mode changes. Drawer info comes from a JSON file cache when that
 * file is fresh enough, and otherwise from the network. Event bus registration runs from
 * attachView until onDestroy. A successful work mode change posts an UpdateWorkModeEvent, which
 * this presenter also receives on the main thread and passes on to the view.
 */
package app.drawer

import android.annotation.SuppressLint
import app.common.permission.WorkModeUtils
import app.net.subscriber.RxHelper
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.service.CustomerServiceNumbers
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.CollectionUtils
import app.base.mvp.BasePresenter
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent
import com.velvafen.mobile.delivery.pojo.CustomerServiceNumberBean
import com.velvafen.mobile.delivery.pojo.SideBarAllInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.drawer.SideBarView

class DrawerPresenter : BasePresenter<SideBarView>() {

    override fun attachView(view: SideBarView?) {
        super.attachView(view)
        EventBus.getDefault().register(this)
    }

    /**
     * The response is only stored through CustomerServiceNumbers and nothing is shown to the view.
     */
    fun loadCustomerServiceNumber() {
        ApiContainer.getInstance().restClientDeliveryV1_0.customerServicePhone
            .execute(view, CustomerServiceNumberCallback(false))
    }

    /**
     * The file name is appended with no separator added, so the directory string must already end
     * with one.
     */
    val drawerCachePath: String
        get() {
            val context = AppContextHolder.getContext()
            val folder = FileUtil.getDadaKnightDir(context)
            return folder + "drawerData.json"
        }

    @SuppressLint("CheckResult")
    fun loadWorkModes() {
        // Logged-out users trigger no request, and the view keeps whatever items it already shows.
        if (!Transporter.isLogin()) {
            return
        }
        ApiContainer.getInstance().restClientDeliveryV1_0.sidebarWorkModeSetting
            .compose(RxHelper.retryAndShowDialog<ResponseBody>(view, false))
            .`as`(view.bindAutoDisposable<ResponseBody>())
            .subscribeWith(object : DadaApiSubscriber<ResponseBody>() {
                override fun onDadaSuccess(body: ResponseBody?) {
                    val items = body?.getContentAsList<OrderSettingItem>(OrderSettingItem::class.java)
                    // A null or empty list leaves both the stored preference and the view
                    // unchanged.
                    if (CollectionUtils.isNotEmpty(items)) {
                        SharedPrefs.getInstance()
                            .putString("work_mode_item_list", JsonUtil2.toJson(items))
                        view.showWorkModeItems(items!!)
                    }
                }
            })
    }

    fun loadDrawerData(useCache: Boolean) {
        val cachePath = drawerCachePath
        var shouldFetch = true
        if (useCache) {
            // The period is in seconds, and the file age is cut to whole seconds before it is
            // compared with the period.
            val period = RemoteConfig.getLong("drawer_cache_data_valid_period", 0)
            val file = FileUtil.toFileOrNull(cachePath)
            val modified = if (FileUtil.fileExists(file)) file!!.lastModified() else 0L
            // Example: with a period of 300 and a file modified 120 s ago, 120 > 300 is false, so
            // the cache is read. A missing file counts as modified at 0, so its age is huge and a
            // fetch always follows.
            shouldFetch = (System.currentTimeMillis() - modified) / 1000L > period
        }
        if (shouldFetch) {
            fetchDrawerDataFromNetwork()
        } else {
            loadDrawerDataFromCache()
        }
    }

    fun loadDrawerDataFromCache() {
        val text = FileUtil.readTextFileByPath(drawerCachePath)
        val info = JsonUtil2.parseObject<SideBarAllInfo>(text, SideBarAllInfo::class.java)
        // Unreadable or unparseable cache text yields null, and then the view is simply not
        // updated.
        if (info != null) {
            view.showSideBarInfo(info, false)
        }
    }

    fun fetchDrawerDataFromNetwork() {
        if (!Transporter.isLogin()) {
            return
        }
        ApiContainer.getInstance().restClientDeliveryV1_0.sidebarInfo
            .execute(view, object : DadaApiSubscriber<SideBarAllInfo>() {
                override fun onDadaSuccess(info: SideBarAllInfo?) {
                    if (info != null) {
                        // The true flag marks fresh network data, while the cache path passes
                        // false.
                        view.showSideBarInfo(info, true)
                    }
                }
            })
    }

    fun changeWorkMode(mode: OrderSettingItem) {
        val params = EventParams.of("workMode", mode.value).getParams()
        ApiContainer.getInstance().restClientWorkMode.updateWorkMode(params)
            .executeWithProgress(view, object : DadaProgressSubscriber<SideBarAllInfo>(view) {
                override fun onDadaSuccess(info: SideBarAllInfo?) {
                    // The mode is saved locally only after the server accepts it. Then the event
                    // carries the returned drawer info with gray status cleared.
                    WorkModeUtils.saveWorkMode(mode)
                    val event = UpdateWorkModeEvent(mode, true)
                    event.sideBarAllInfo = info
                    event.setSideBarGrayStatus(false)
                    EventBus.getDefault().post(event)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivery on the main thread lets the view update its UI directly, including for events this
     * presenter posted itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateWorkModeEvent(event: UpdateWorkModeEvent) {
        view.onWorkModeChanged(event)
    }

    /**
     * Being nested rather than inner, this callback holds no reference to the presenter and
     * ignores null responses.
     */
    class CustomerServiceNumberCallback(loading: Boolean): DadaApiSubscriber<CustomerServiceNumberBean>(loading) {
        override fun onDadaSuccess(t: CustomerServiceNumberBean?) {
            if (t != null) {
                CustomerServiceNumbers.saveNumbers(t)
            }
        }
    }
}
