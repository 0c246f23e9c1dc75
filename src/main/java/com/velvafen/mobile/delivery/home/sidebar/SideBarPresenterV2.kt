/*
 * Presenter for a side drawer that loads customer service numbers, drawer info and work mode
 * options, and submits work mode changes. Drawer info comes from the network or from a cached JSON
 * file, depending on the file's age against a remotely configured validity period. Local reads can
 * run on the IO dispatcher through a single tracked job, which is cancelled on each new local
 * refresh and on destroy. The presenter registers with EventBus in attachView and unregisters in
 * onDestroy. Work mode updates are posted as events that this presenter receives and forwards to
 * the view.
 */
package com.velvafen.mobile.delivery.home.sidebar

import android.annotation.SuppressLint
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RxHelper
import k.i.g.f.m.workmode.WorkModeView
import app.service.CustomerServiceNumbers
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.event.OpenPushEvent
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2
import com.velvafen.mobile.delivery.pojo.CustomerServiceNumberBean
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SideBarPresenterV2 : BasePresenter<WorkModeView>() {

    /**
     * Holds only the latest asynchronous local refresh, so a new refresh or onDestroy can cancel
     * it.
     */
    private var refreshJob: Job? = null

    override fun attachView(iView: WorkModeView?) {
        super.attachView(iView)
        // Pairs with the unregister in onDestroy, which lets onUpdateWorkModeEvent reach the view.
        EventBus.getDefault().register(this)
    }

    /**
     * Passing false to the callback disables error display, and a successful non-null result is
     * persisted through CustomerServiceNumbers.
     */
    fun loadCustomerServiceNumber() {
        ApiContainer.getInstance()
                .restClientDeliveryV1_0
                .customerServicePhone
                .request(view, CustomerServiceCallback(false))
    }

    /**
     * The path is rebuilt on every call, and both local read paths use it.
     */
    fun getDrawerCachePath(): String {
        return FileUtil.getDadaKnightDir(AppContextHolder.instance.getContext()) + "drawerDataV2.json"
    }

    /**
     * Skipped when logged out. A null success body is ignored, and the true flag tells the view
     * the data came from the network, while the cache paths pass false.
     */
    fun loadDrawerInfoFromNetwork() {
        if (!Transporter.isLogin()) {
            return
        }
        ApiContainer.getInstance()
                .restClientDeliveryV2_0
                .sideBarInfo
                .request(view, object : ApiSubscriber<SideBarAllInfoV2>() {
                    override fun onDadaSuccess(info: SideBarAllInfoV2?) {
                        info?.let { view.updateSideBar(it, true) }
                    }
                })
    }

    @SuppressLint("CheckResult")
    fun loadWorkModeItems() {
        if (!Transporter.isLogin()) {
            return
        }
        ApiContainer.getInstance()
                .restClientDeliveryV1_0
                .sidebarWorkModeSetting
                .compose(RxHelper.retryAndShowDialog(view, false))
                .`as`(view.bindAutoDisposable())
                .subscribeWith(object : ApiSubscriber<ResponseBody?>() {
                    override fun onDadaSuccess(body: ResponseBody?) {
                        val orderSettingItems = body?.getContentAsList(OrderSettingItem::class.java)
                        // Only a non-empty list is persisted under the key and shown, so a null or
                        // empty response leaves the previous items in place.
                        if (CollectionUtils.ListChecker.isNotEmpty(orderSettingItems)) {
                            SharedPrefs.AppConfigInstance.get().putString("work_mode_item_list", JsonUtil2.toJson(orderSettingItems))
                            view.showOrderSettings(orderSettingItems ?: emptyList())
                        }
                    }
                })
    }

    /**
     * With checkCache false the network is always queried. Otherwise, with a 300 s period and a
     * file modified 120 s ago, elapsed is 120, which is not above 300, so the cache is used. A
     * missing file gives lastModified 0 and a huge elapsed value, so the network is used. With the
     * default 0, a file younger than one second still yields 0 and is read locally.
     */
    fun refreshDrawerInfo(checkCache: Boolean) {
        val drawerCachePath = getDrawerCachePath()
        val needQueryNetwork: Boolean = if (checkCache) {
            // 间隔时间默认0表示每次请求网络缓存
            val validCacheTimeIntervalSecond = RemoteConfig.ConfigReader2.getLong("drawer_cache_data_valid_period", 0L)
            val cacheFile = FileUtil.toFileOrNull(drawerCachePath)
            val lastModified = if (FileUtil.fileExists(cacheFile)) cacheFile!!.lastModified() else 0L
            val elapsedSeconds = (System.currentTimeMillis() - lastModified) / 1000
            elapsedSeconds > validCacheTimeIntervalSecond
        } else {
            true
        }
        if (needQueryNetwork) {
            loadDrawerInfoFromNetwork()
        } else {
            refreshDrawerInfoFromLocal()
        }
    }

    fun refreshDrawerInfoFromLocal() {
        // When the async flag is off, the file is read and parsed synchronously on the caller's
        // thread.
        if (!ConfigKeys.isAsyncRefreshDrawerLocalEnabled()) {
            loadDrawerInfoFromCache()
            return
        }
        // Cancels any pending read so an older result cannot arrive after a newer one.
        refreshJob?.cancel()
        refreshJob = MainScope().launch {
            try {
                // The cache file is read and parsed on another dispatcher
                val info = withContext(Dispatchers.IO) {
                    // Cancellation is checked between the read, the parse and the view update, so
                    // a cancelled refresh stops early.
                    ensureActive()
                    val text = FileUtil.readTextFileByPath(getDrawerCachePath())
                    ensureActive()
                    JsonUtil2.parseObject(text, SideBarAllInfoV2::class.java)
                }
                if (info != null) {
                    ensureActive()
                    view.updateSideBar(info, false)
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation is not swallowed by the generic catch below, which only
                // logs other failures.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun loadDrawerInfoFromCache() {
        val sideBarAllInfoV2 = JsonUtil2.parseObject(FileUtil.readTextFileByPath(getDrawerCachePath()), SideBarAllInfoV2::class.java)
        if (sideBarAllInfoV2 != null) {
            view.updateSideBar(sideBarAllInfoV2, false)
        }
    }

    fun updateWorkMode(item: OrderSettingItem) {
        val params = EventParams.factory.of("workMode", item.value)
        // Everything after this happens only on success. The mode is saved before the events are
        // posted, and the update event carries the returned info with gray status set.
        ApiContainer.getInstance().taskApiV2.updateWorkMode(params.params).submit(view, object : ProgressSubscriber<SideBarAllInfoV2>(view) {
            override fun onDadaSuccess(info: SideBarAllInfoV2?) {
                WorkModeUtils.saveWorkMode(item)
                EventBus.getDefault().post(UpdateWorkModeEvent(item, true).apply {
                    sideBarAllInfoV2 = info
                    isSideBarGrayStatus = true
                })
                EventBus.getDefault().post(OpenPushEvent())
            }
        })
    }

    /**
     * The presenter receives its own posted event, so the view's onWorkModeUpdated runs on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateWorkModeEvent(event: UpdateWorkModeEvent) {
        view.onWorkModeUpdated(event)
    }

    override fun onDestroy() {
        // Cancelled before teardown so a pending local read cannot touch the view afterwards.
        refreshJob?.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private class CustomerServiceCallback(showError: Boolean) : ApiSubscriber<CustomerServiceNumberBean?>(showError) {
        override fun onDadaSuccess(bean: CustomerServiceNumberBean?) {
            // A null bean leaves the stored numbers unchanged.
            if (bean != null) {
                CustomerServiceNumbers.saveNumbers(bean)
            }
        }
    }
}
