/*
 * Keeps the app's gray-release switches in memory and answers boolean queries about them, falling
 * back to a caller-given default. Server lists of GrayscaleInfo arrive through three subscriber
 * callbacks: a full sync replaces the main list, a partial fetch merges into it, and a resident
 * request replaces a separate list for the recommend-list scene, whose entries are also stored as
 * JSON per user. Most accessors look up a scene name in the main list, while a few read a per-user
 * SharedPreferences boolean that the sync writes and cache it in a map that getCachedGrayValue
 * prefers over the list. After a successful sync the callbacks push results onward to the sidebar
 * event, the running-map card settings, the voice helpers and the chat settings. The main list
 * stays null until the first successful answer, so any read before then returns its default.
 */
package com.velvafen.mobile.delivery.utils.config

import app.net.subscriber.DadaApiSubscriber
import app.chat.ChatManager
import app.im.init.ImInitializer
import app.net.api.ApiContainer
import app.common.permission.OrderDbUtils
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.taskcache.TaskCache
import app.settings.sound.SoundSettings
import app.plugin2.PluginStatus
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.event.ResidentNewTaskGrayUpdateEvent
import com.velvafen.mobile.delivery.event.UpdateSideBarGrayEvent
import com.velvafen.mobile.delivery.order.voice.ArriveShopVoiceUtil
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil
import com.velvafen.mobile.delivery.order.voice.FinishVoiceUtil
import com.velvafen.mobile.delivery.pojo.GrayscaleInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.taskcard.views.cardmap.GlobalCardMapManager
import com.pelbeza.commons.pojo.PhoneInfo
import org.greenrobot.eventbus.EventBus

/**
 * No field here is guarded by a lock; the callbacks write the shared fields and the static
 * accessors read them directly.
 */
object GrayscaleUtil {

        // The object itself, under the name the Java callers use.
        @JvmField
        val instance: GrayscaleUtil = this


        /**
         * 内部缓存
         */
        private var grayscaleList: MutableList<GrayscaleInfo?>? = null

        /**
         * key-value
         */
        private var grayStatusMap: HashMap<String, Boolean>? = null

        /**
         * Written only through setResidentGrayInitialized, which the full-sync callback calls with
         * the contact-reduce option state, not with anything from the resident list.
         */
        private var grayscaleInitialized: Boolean = false

        /**
         * Separate from the main list: loadGrayFromPrefs fills it from stored JSON and
         * GrayscaleResidentCallback replaces it whole. Only getGrayStatusFromList reads it, and
         * getGrayValue never does.
         */
        private var residentGrayscaleList: MutableList<GrayscaleInfo?>? = null

        /**
         * Scenes whose full GrayscaleInfo is stored as JSON and restored at login;
         * saveGrayInfoList drops every other scene in an answer.
         */
        private val residentGrayKeys: List<String> =
            mutableListOf("recommend_list_add_available_list_gray")

        /**
         * 快捷商圈最大开关数
         * 默认值0
         */
        private var storeKingLimit = 0

        /**
         * Starts at object creation, not zero, so refreshGrayIfExpired waits a full interval after
         * first use before it refetches; only a successful full sync moves it.
         */
        private var lastFetchTime: Long = System.currentTimeMillis()

        /**
         * 已开启的快捷商圈个数
         */
        private var storeKingCount = 0

        @JvmStatic
        fun isAlwaysAvailable(): Boolean {
            // Fixed answer that reads no scene, as do the other always-true accessors here.
            return true
        }

        /**
         * 快捷商圈细分灰度
         */
        @JvmStatic
        fun isStoreKingQuotaLeft(): Boolean {
            return try {
                // Quota is left only when a positive limit is set and the opened count is below
                // it. For example, limit 3 with count 2 gives true, and limit 0 gives false
                // whatever the count.
                storeKingLimit > 0 && storeKingCount < storeKingLimit
            } catch (e: Exception) {
                false
            }
        }

        /**
         * 初始化灰度配置
         */
        @JvmStatic
        fun initGrayscaleConfig() {
            // Remote config
            storeKingLimit = RemoteConfig.getInt("a_find_store_king_grayscale", 0)

            // Both values are snapshots taken here and kept until this runs again, so before the
            // first call the limit is 0 and isStoreKingQuotaLeft answers false.
            storeKingCount = HeaderEncryptInterceptor.getStoreKingCount()
        }

        /**
         * 反馈箱灰度开关
         */
        @JvmStatic
        fun isInvestigatingFeedbackBox(): Boolean {
            return getGrayValue("investigating_feedback_box", false)
        }

        /**
         * 反馈箱灰度开关二期
         */
        @JvmStatic
        fun isInvestigatingFeedbackBox2(): Boolean {
            return getGrayValue("investigating_feedback_box_2", false)
        }

        @JvmStatic
        fun isAlwaysAllowed(): Boolean {
            return true
        }

        @JvmStatic
        fun isAlwaysShown(): Boolean {
            return true
        }

        /**
         * 是否启用新流程
         */
        @JvmStatic
        fun isNewProcessEnabled(): Boolean {
            // School mode forces the switch off before the list is consulted, whatever the server
            // returned.
            if (PhoneInfo.isSchoolMode) {
                return false
            }
            return getGrayValue("NEW_PROCESS", false)
        }

        /**
         * 获取订单详情页面内容V2灰度
         * forceRefresh 为 false 时从本地存储读取
         */
        @JvmStatic
        fun isOrderDetailListV2Gray(forceRefresh: Boolean): Boolean {
            // With the plugin disabled the answer is true, and neither the map nor prefs are
            // touched.
            if (!PluginStatus.isEnabled()) {
                return true
            }
            // When true, reads memory (the map first, then the list). When false, reads the
            // per-user pref and also seeds the map, so a later call with true returns that stored
            // value instead of the list's, even after a newer sync.
            return if (forceRefresh) {
                getCachedGrayValue("order_detail_list_v2_gray_key", true)
            } else {
                readGrayPref("order_detail_list_v2_gray_key", true)
            }
        }

        /**
         * 获取订单列表是否展示详情信息
         * forceRefresh 为 false 时从本地存储读取
         */
        @JvmStatic
        fun isOrderListDetailGray(forceRefresh: Boolean): Boolean {
            // Same plugin and forceRefresh split as the order-detail V2 switch, under its own key.
            if (!PluginStatus.isEnabled()) {
                return true
            }
            return if (forceRefresh) {
                getCachedGrayValue("order_list_detail_gray_key", true)
            } else {
                readGrayPref("order_list_detail_gray_key", true)
            }
        }

        /**
         * 是否展示新版时间截止文案
         */
        @JvmStatic
        fun isUseNewTimeLimitFormat(): Boolean {
            // School mode turns this off before the list is read.
            if (PhoneInfo.isSchoolMode) {
                return false
            }
            return getGrayValue("use_new_time_limit_format", false)
        }

        @JvmStatic
        fun isAlwaysPermitted(): Boolean {
            return true
        }

        /**
         * 忘记完成订单播报，默认开启
         */
        @JvmStatic
        fun isForgotFinishOrderBroadcast(): Boolean {
            // Defaults to true, so it stays on until a list arrives whose entry for this scene has
            // a non-null false status.
            return getGrayValue("forgot_finish_order_broadcast", true)
        }

        /**
         * 是否使用 配送中集单 灰度
         */
        @JvmStatic
        fun isInDeliveryTogetherTaskList(): Boolean {
            return getGrayValue("in_delivery_together_task_list", false)
        }

        /**
         * 控制配送中集单实时通知组件类型的推送
         */
        @JvmStatic
        fun isInDeliveryTogetherComponentPush(): Boolean {
            return getGrayValue("in_delivery_together_task_component_push", false)
        }

        /**
         * 配送完成照片离线上传
         */
        @JvmStatic
        fun isFinishPhotosOfflineUploadGray(): Boolean {
            return getGrayValue("finish_photos_offline_upload_gray_config", false)
        }

        /**
         * AI 助手灰度开关
         */
        @JvmStatic
        fun isAiHelperV1Gray(): Boolean {
            return getGrayValue("ai_helper_v1_gray", false)
        }

        /**
         * 去掉电话接通/拨打中 提示
         */
        @JvmStatic
        fun isRemoveCallingTip(): Boolean {
            return getGrayValue("remove_calling_tip", false)
        }

        /**
         * 车辆灰度开关
         */
        @JvmStatic
        fun isVehicleEnabled(): Boolean {
            // Scene vehicle is among the ones fetchAllGrayScenes requests, so a successful full
            // sync sets its value.
            return getGrayValue("vehicle", false)
        }

        /**
         * 语音回复 - 已到店
         */
        @JvmStatic
        fun isVoiceDeliveryReplyArrive(): Boolean {
            return getGrayValue("voice_delivery_reply_arrive", false)
        }

        /**
         * 语音播报 - 已到店
         */
        @JvmStatic
        fun isVoiceBroadcastArriveEnabled(): Boolean {
            return getGrayValue("voice_delivery_broadcast_arrive", false)
        }

        /**
         * 待接单、抢单提示按灰度常开
         */
        @JvmStatic
        fun isOrderRemindGray(): Boolean {
            // order_remind is not among the scenes fetchAllGrayScenes asks for, so it becomes true
            // only after requestGrayScenes brings it into the list.
            return getGrayValue("order_remind", false)
        }

        /**
         * 新版弹窗样式
         */
        @JvmStatic
        fun isNewDialogStyle(): Boolean {
            // new_dialog_style is also absent from the full-sync request list, so it keeps its
            // default unless a partial fetch adds it.
            return getGrayValue("new_dialog_style", false)
        }

        /**
         * 派单、已接单提示开关弹窗的新标题
         */
        @JvmStatic
        val isAcceptedSwitchTitleNew: Boolean
            get() = getGrayValue("accepted_switch_title_new", false)

        /**
         * 语音播报
         */
        @JvmStatic
        fun isVoiceBroadcastEnabled(): Boolean {
            return getGrayValue("voice_delivery_broadcast", false)
        }

        /**
         * 语音回复 - 已接单
         */
        @JvmStatic
        fun isVoiceReplyAccept(): Boolean {
            return getGrayValue("voice_delivery_reply_accept", false)
        }

        /**
         * 语音播报 - 已取货
         */
        @JvmStatic
        fun isVoiceBroadcastFetch(): Boolean {
            return getGrayValue("voice_delivery_broadcast_fetch", false)
        }

        /**
         * 语音回复 - 已取货
         */
        @JvmStatic
        fun isVoiceReplyFetch(): Boolean {
            return getGrayValue("voice_delivery_reply_fetch", false)
        }

        /**
         * 语音播报 - 已完成
         */
        @JvmStatic
        fun isVoiceBroadcastFinish(): Boolean {
            return getGrayValue("voice_delivery_broadcast_finish", false)
        }

        /**
         * 超距离任务灰度
         */
        @JvmStatic
        fun isOverDistanceTaskEnabled(): Boolean {
            return getGrayValue("OVER_DISTANCE_TASK", false)
        }

        /**
         * 获取灰度状态
         */
        @JvmStatic
        fun getGrayValue(key: String, defaultValue: Boolean = false): Boolean {
            // A null list, meaning no successful answer yet, gives the default.
            val list = grayscaleList ?: return defaultValue
            // The first entry whose scene matches wins; the ?. operator skips null entries, and a
            // missing scene gives the default.
            val grayscaleInfo = list.firstOrNull { it?.grayScene == key } ?: return defaultValue
            // An entry with a null status also falls back, so a scene present with a null status
            // and a default of true gives true.
            return grayscaleInfo.grayStatus ?: defaultValue
        }

        /**
         * 从本地存储读取灰度开关，并写入内存缓存
         */
        @JvmStatic
        fun readGrayPref(key: String, defaultValue: Boolean): Boolean {
            // The map is created lazily here; until it exists, getCachedGrayValue goes straight to
            // the list.
            if (grayStatusMap == null) grayStatusMap = HashMap()

            // The key carries the user id, so another account reads another value. For example,
            // scene NEW_PROCESS and user 42 give key_gray_switch_NEW_PROCESS_42, the same pattern
            // saveGraySwitches writes.
            val grayKey = "key_gray_switch_${key}_${Transporter.getUserId()}"
            val grayValue = SharedPrefs.getInstance().getBoolean(grayKey, defaultValue)

            // Stored even when it is only the default, so from now on the map answers
            // getCachedGrayValue for this key until it is overwritten.
            grayStatusMap?.put(key, grayValue)

            return grayValue
        }

        /**
         * 获取灰度值 优先从内存缓存中取，没有再从灰度列表中取
         *
         * @param defaultValue 默认值
         */
        @JvmStatic
        fun getCachedGrayValue(key: String, defaultValue: Boolean = false): Boolean {
            // Copied locally so the null check and the read both use the same map.
            val grayMap = grayStatusMap
            // containsKey is used rather than a null get, so a stored false is returned instead of
            // falling through to the list.
            if (grayMap != null && grayMap.containsKey(key)) {
                return grayMap[key] ?: defaultValue
            }
            return getGrayValue(key, defaultValue)
        }

        /**
         * 将指定的灰度开关保存到本地存储
         */
        @JvmStatic
        fun saveGraySwitches(grayList: List<String>) {
            // Writes each key's current list value under the per-user key readGrayPref uses; a key
            // missing from the list, or any key before the first fetch, is stored as false.
            val editor = SharedPrefs.getInstance().getSharedPreferences().edit()
            for (key in grayList) {
                editor.putBoolean("key_gray_switch_${key}_${Transporter.getUserId()}", getGrayValue(key, false))
            }
            // apply commits in the background, and the in-memory map is left unchanged.
            editor.apply()
        }

        /**
         * 判断是否要新显示接单提醒弹框
         */
        @JvmStatic
        fun isNewAcceptAlertEnabled(): Boolean {
            // Both must hold; the work-mode check runs only when the switch is on.
            return getGrayValue("dada_use_new_accept_alert2", false) &&
                    WorkModeUtils.isCrowdOrFullTimeMode()
        }

        /**
         * 获取所有灰度场景
         */
        @JvmStatic
        fun fetchAllGrayScenes() {
            // The answer to this request replaces the whole main list, so a scene merged earlier
            // by requestGrayScenes disappears unless the answer carries it again.
            val grayList = mutableListOf<String>()
            grayList.add("guideTransporterAppeal_1")
            grayList.add("OVER_DISTANCE_TASK")
            grayList.add("transporter_id_app_voice_gray_control") // 工号app语音
            grayList.add("add_manual_navigation_gray_control")// 添加手动导航
            grayList.add("sidebar_v2_gray_control")// 侧边栏灰度
            grayList.add("customer_service_offline")// 客服中心离线灰度
            grayList.add("NEW_PROCESS")// 新流程
            grayList.add("order_list_detail_gray_key")
            grayList.add("order_detail_list_v2_gray_key")
            grayList.add("transporter_political_status_gray_control")// 是否展示跑男政治身份
            grayList.add("use_new_time_limit_format")// 应用新时间格式
            grayList.add("forgot_finish_order_broadcast")
            grayList.add("transporter_order_running_map")// 运单地图灰度开关
            grayList.add("voice_delivery_broadcast")
            grayList.add("voice_delivery_reply_accept")
            grayList.add("voice_delivery_broadcast_arrive")
            grayList.add("voice_delivery_reply_arrive")
            grayList.add("voice_delivery_broadcast_fetch")
            grayList.add("voice_delivery_reply_fetch")
            grayList.add("voice_delivery_broadcast_finish")
            grayList.add("check_task_notice")
            grayList.add("remove_calling_tip")// 去掉电话接通/拨打中 提示
            grayList.add("sender_king_path")
            grayList.add("im_msg_risk_polish")
            grayList.add("ai_helper_v1_gray")
            grayList.add("finish_photos_offline_upload_gray_config") // 上传
            grayList.add("in_delivery_together_task_list") // 集单开关
            grayList.add("in_delivery_together_task_component_push")
            grayList.add("dada_use_new_accept_alert2")// 新版本接单提醒弹框
            grayList.add("investigating_feedback_box")// 反馈箱灰度开关
            grayList.add("batch_accepted_fetch_order") // 批量接单

            grayList.add("investigating_feedback_box_2")
            grayList.add("investigating_feedback_box_3")
            grayList.add("vehicle")
            grayList.add("order_appoint_detail")

            val graySceneManager = ApiContainer.getInstance()

            // The body holds one parameter, graySceneList, with the scene names.
            val data = EventParams.factory.create().put("graySceneList", grayList).params
            val observable = graySceneManager.getRestClientDeliveryV1_0().postGrayPageControl(data)
            // The answer is handled later by the callback, so reads made right after this call
            // still see the old list.
            observable.subscribe(GrayscaleSyncCallback())
        }

        /**
         * 请求指定的灰度场景并合并到缓存
         */
        @JvmStatic
        fun requestGrayScenes(grayList: List<String>) {
            // Sends the same request as the full sync, but the answer goes to the merge callback,
            // which keeps scenes this answer does not mention.
            val graySceneManager = ApiContainer.getInstance()
            val data = EventParams.factory.create().put("graySceneList", grayList).params
            val observable = graySceneManager.getRestClientDeliveryV1_0().postGrayPageControl(data)
            observable.subscribe(GrayscaleFetchCallback())
        }

        /**
         * 根据灰度配置刷新运单地图卡片
         */
        fun refreshOrderRunningMap(onInitLogin: Boolean) {
            // At login after a successful fetch, the live list decides, with default on.
            // Otherwise, as after a failed request, the last stored pref decides (also default
            // on), and that read seeds the map.
            val shouldEnableMap = if (onInitLogin) {
                getGrayValue("transporter_order_running_map", true)
            } else {
                readGrayPref("transporter_order_running_map", true)
            }
            GlobalCardMapManager.updateCardMapEnabled(shouldEnableMap)
            // The extra settings come from the extend block of the same scene; with no entry or no
            // extend, the card list stays visible and the interval is 5.
            val grayscaleInfo = grayscaleList?.firstOrNull { it?.grayScene == "transporter_order_running_map" }
            // The flag means hide, so it is inverted when passed on: isHiddenSwitchOther true
            // leads to updateCardListVisible(false).
            val shouldHideCardList = grayscaleInfo?.extend?.isHiddenSwitchOther ?: false
            GlobalCardMapManager.updateCardListVisible(!shouldHideCardList)
            val defaultInterval = grayscaleInfo?.extend?.intervalThreshold ?: 5
            GlobalCardMapManager.updateRefreshInterval(defaultInterval)
        }

        /**
         * 替换列表中同场景的灰度信息
         */
        @JvmStatic
        fun replaceGrayInfo(list: List<GrayscaleInfo?>?, grayscaleInfo: GrayscaleInfo): MutableList<GrayscaleInfo?> {
            // Builds a new list by dropping every entry with the same scene and appending the new
            // one at the end, so order changes. Null entries stay when the new scene is non-null,
            // and a null input gives a one-element list.
            val result = (list ?: emptyList<GrayscaleInfo?>())
                .filter { it?.grayScene != grayscaleInfo.grayScene }
                .toMutableList()
            result.add(grayscaleInfo)
            return result
        }

        private fun buildGrayPrefKey(sceneKey: String): String {
            val userId = Transporter.getUserId()
            // The resident_ prefix keeps these JSON entries apart from the boolean switch
            // saveGraySwitches would write for the same scene name.
            return "key_gray_switch_${getResidentKey(sceneKey)}_$userId"
        }

        private fun getResidentKey(sceneKey: String): String {
            return "resident_$sceneKey"
        }

        /**
         * 从本地存储恢复常驻灰度
         */
        @JvmStatic
        fun loadGrayFromPrefs() {
            // Restores each resident scene stored for the current user into the resident list; a
            // scene with no stored entry is skipped, and any in-memory entry for it is left as it
            // is.
            val grayKeys = getResidentGrayKeys()
            if (grayKeys.isEmpty()) {
                return
            }

            val sharedPreferences = SharedPrefs.getInstance().getSharedPreferences()
            for (sceneKey in grayKeys) {
                val prefKey = buildGrayPrefKey(sceneKey)
                // Absent keys are skipped, so only stored JSON reaches the parser.
                if (!sharedPreferences.contains(prefKey)) {
                    continue
                }

                val json = sharedPreferences.getString(prefKey, "")
                // When parsing yields null, nothing is restored for that scene.
                val grayscaleInfo = JsonUtil2.parseObject(json, GrayscaleInfo::class.java)
                if (grayscaleInfo != null) {
                    // Each restored entry replaces any entry with the same scene, so repeated
                    // loads add no duplicates.
                    saveResidentGrayInfo(grayscaleInfo)
                }
            }

        }

        private fun saveResidentGrayInfo(grayscaleInfo: GrayscaleInfo) {
            residentGrayscaleList = replaceGrayInfo(residentGrayscaleList, grayscaleInfo)
        }

        /**
         * 将常驻灰度信息保存到本地存储
         */
        private fun saveGrayInfoList(grayscaleList: List<GrayscaleInfo?>?) {
            // Only scenes named in residentGrayKeys are stored; other scenes in the answer stay in
            // memory only.
            val grayKeys = getResidentGrayKeys()
            val filteredList = grayscaleList?.filter { info ->
                grayKeys.any { key -> info?.grayScene != null && key == info.grayScene }
            } ?: emptyList()

            // A null answer or one with no resident scene writes nothing, and earlier stored JSON
            // is never removed here, only overwritten.
            if (grayscaleList == null || filteredList.isEmpty()) {
                return
            }

            val editor = SharedPrefs.getInstance().getSharedPreferences().edit()
            filteredList.forEach { info ->
                if (info == null || info.grayScene == null) {
                    return@forEach
                }

                val sceneKey = info.grayScene ?: ""
                val prefKey = buildGrayPrefKey(sceneKey)
                // When serialisation gives null, that entry is skipped and the others are still
                // written.
                val json = JsonUtil2.toJson(info)
                if (json != null) {
                    editor.putString(prefKey, json)
                }
            }
            editor.apply()
        }

        @JvmStatic
        fun refreshRecommendListGray(onInitLogin: Boolean = true) {
            // With the alignment config off, nothing is restored or requested and no event is
            // posted.
            if (!ConfigKeys.isInshopRecommendListAlignmentEnabled()) {
                return
            }

            // The stored copy is loaded first only at login, so previousGray reflects the last
            // known state rather than an empty list.
            if (onInitLogin) {
                loadGrayFromPrefs()
            }

            // Captured before the request so the callback can tell whether the answer flipped the
            // switch.
            val previousGray = isRecommendListGray()
            val graySceneManager = ApiContainer.getInstance()
            val data = EventParams.factory.create()
                .put("graySceneList", listOf("recommend_list_add_available_list_gray"))
                .params
            // Goes through the in-shop client, unlike the other requests here.
            val observable = graySceneManager.getRestClientInShop().getGrayscaleInfo(data)

            observable.subscribe(GrayscaleResidentCallback(previousGray))

        }

        private fun syncResidentNewTaskGrayState(previousGray: Boolean) {
            // Only a change matters: turning off clears the task cache, and either direction posts
            // the event. For example, previous true and an answer with status false clears the
            // cache and posts false, while no change does nothing.
            val currentGray = isRecommendListGray()
            if (previousGray != currentGray) {
                if (!currentGray) {
                    TaskCache.clear()
                }
                postResidentNewTaskGrayEvent(currentGray)
            }
        }

        fun getResidentGrayKeys(): List<String> {
            return residentGrayKeys
        }

        @JvmStatic
        fun resetResidentNewTaskGray() {
            // Removes the scene in place, so isRecommendListGray returns false until the list is
            // refilled. No event is posted, and the stored JSON stays, so loadGrayFromPrefs at the
            // next login brings the entry back.
            residentGrayscaleList?.removeAll {
                it?.grayScene == "recommend_list_add_available_list_gray"
            }
            TaskCache.clear()
        }

        @JvmStatic
        fun isRecommendListGray(): Boolean {
            // True only when both the config flag and the resident-list entry are on; the main
            // list is not consulted.
            return ConfigKeys.isInshopRecommendListAlignmentEnabled() &&
                    getGrayStatusFromList("recommend_list_add_available_list_gray", false)
        }

        fun isResidentGrayscaleInitialized(): Boolean {
            return grayscaleInitialized
        }

        fun setResidentGrayInitialized(initialized: Boolean) {
            grayscaleInitialized = initialized
        }

        @JvmStatic
        fun getGrayStatusFromList(key: String, defaultValue: Boolean): Boolean {
            // Same lookup and fallbacks as getGrayValue, but over the resident list.
            val list = residentGrayscaleList ?: return defaultValue
            val info = list.firstOrNull { it?.grayScene == key } ?: return defaultValue
            return info.grayStatus ?: defaultValue
        }

        @JvmStatic
        fun postResidentNewTaskGrayEvent(enabled: Boolean) {
            dispatchResidentNewTaskGrayEvent(EventBus.getDefault(), enabled)
        }

        fun dispatchResidentNewTaskGrayEvent(eventBus: EventBus, enabled: Boolean) {
            // Posts only when a subscriber is registered for this event type; otherwise the value
            // is dropped, since a plain post, unlike a sticky one, is not kept for later
            // subscribers.
            if (eventBus.hasSubscriberForEvent(ResidentNewTaskGrayUpdateEvent::class.java)) {
                eventBus.post(ResidentNewTaskGrayUpdateEvent(enabled))
            }
        }

        /**
         * 查找灰度
         */
        @JvmStatic
        fun findGrayInfo(sceneName: String): GrayscaleInfo? {
            // Returns the live entry, so changing it changes what getGrayValue reports for that
            // scene.
            return grayscaleList?.firstOrNull { it?.grayScene == sceneName }
        }

        /**
         * 获取某场景的 tired time
         */
        private fun getTiredTime(sceneKey: String): Int {
            val grayscaleInfo = grayscaleList?.firstOrNull { it?.grayScene == sceneKey }
            // A missing scene or a null tiredTime gives 0.
            return grayscaleInfo?.tiredTime ?: 0
        }

        @JvmStatic
        fun isAlwaysOn(): Boolean {
            return true
        }

        /**
         * 申诉引导灰度
         */
        @JvmStatic
        fun isGuideTransporterAppealEnabled(): Boolean {
            return getGrayValue("guideTransporterAppeal_1", false)
        }

        @JvmStatic
        fun isSenderKingPath(): Boolean {
            return getGrayValue("sender_king_path", false)
        }

        /**
         * 添加手动导航灰度
         */
        @JvmStatic
        fun isAddManualNavigationGray(): Boolean {
            return getGrayValue("add_manual_navigation_gray_control", false)
        }

        /**
         * 客服中心离线灰度
         */
        @JvmStatic
        fun isCustomerServiceOffline(): Boolean {
            return getGrayValue("customer_service_offline", false)
        }

        /**
         * 强制送达免确认灰度: on, the force-send confirmation sheet is skipped. No scene name is
         * known for it; this one is named after the method.
         */
        @JvmStatic
        fun isForceSendConfirmSkipped(): Boolean {
            // This scene is not among those fetchAllGrayScenes requests, so it stays false unless
            // requestGrayScenes fetches it.
            return getGrayValue("force_send_confirm_skipped", false)
        }

        /**
         * 强制联系收货人灰度: on, the finish button first asks the courier to contact the receiver.
         * No scene name is known for it; this one is named after the method.
         */
        @JvmStatic
        fun isForceContactReceiverEnabled(): Boolean {
            // Also absent from the full-sync request list; false until a partial fetch supplies
            // it.
            return getGrayValue("force_contact_receiver", false)
        }

        @JvmStatic
        fun resetOrderListDetailGray() {
            val target = "order_list_detail_gray_key"
            // The list entry is changed first because saveGraySwitches reads the list. With no
            // entry, the pref is still written as false, since getGrayValue falls back to false.
            grayscaleList?.firstOrNull { it?.grayScene == target }?.let { it.grayStatus = false }
            saveGraySwitches(mutableListOf(target))
            // The map is updated only if it already exists; otherwise getCachedGrayValue reads the
            // list entry just set to false.
            grayStatusMap?.put(target, false)
        }

        @JvmStatic
        fun resetOrderDetailListV2Gray() {
            val target = "order_detail_list_v2_gray_key"
            // Same three-step reset as for the order list detail switch, under the V2 key.
            grayscaleList?.firstOrNull { it?.grayScene == target }?.let { it.grayStatus = false }
            saveGraySwitches(mutableListOf(target))
            grayStatusMap?.put(target, false)
        }

        /**
         * Turns off the new exception process switch (read by isVoiceFinishBroadcast), after the
         * server answers 11382000 to a request made with it on.
         */
        @JvmStatic
        fun resetGrayscale() {
            val target = "voice_delivery_broadcast_finish"
            // Same three steps for voice_delivery_broadcast_finish. isVoiceBroadcastFinish reads
            // the list, so the next full sync, which replaces the list, can turn it back on.
            grayscaleList?.firstOrNull { it?.grayScene == target }?.let { it.grayStatus = false }
            saveGraySwitches(mutableListOf(target))
            grayStatusMap?.put(target, false)
        }

        class GrayscaleFetchCallback : DadaApiSubscriber<MutableList<GrayscaleInfo?>>() {
            override fun onDadaSuccess(result: MutableList<GrayscaleInfo?>?) {
                // Before any list exists, the answer is adopted as it is, which may be null.
                if (grayscaleList == null) {
                    grayscaleList = result
                } else {
                    // Each answered entry overwrites, in place, every existing entry with the same
                    // scene, or is appended if none matched. For example, [A off, B on] plus the
                    // answer [B off, C on] gives [A off, B off, C on].
                    result?.forEach { grayscaleInfo ->
                        var isFound = false
                        grayscaleList?.forEachIndexed { index, existingItem ->
                            if (grayscaleInfo?.grayScene == existingItem?.grayScene) {
                                grayscaleList?.let { list ->
                                    list[index] = grayscaleInfo
                                }
                                isFound = true
                            }
                        }
                        if (!isFound) {
                            grayscaleList?.add(grayscaleInfo)
                        }
                    }
                }
                // The downstream refreshes run after the merge so they read merged values. Unlike
                // the full sync, this path leaves lastFetchTime and the stored switches unchanged.
                postSideBarGrayEventNow()
                refreshOrderRunningMap(true)
                syncVolumeVibrateSettingsNow()
            }

            /**
             * On an error the list is untouched, and the running map falls back to the stored
             * pref.
             */
            override fun onDadaError(error: Throwable?) {
                super.onDadaError(error)
                refreshOrderRunningMap(false)
            }

            /**
             * A failed response takes the same fallback to the stored pref.
             */
            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                refreshOrderRunningMap(false)
            }
        }

        class GrayscaleSyncCallback : DadaApiSubscriber<MutableList<GrayscaleInfo?>>() {
            /**
             * Replaces the whole list, dropping earlier merges.
             */
            override fun onDadaSuccess(result: MutableList<GrayscaleInfo?>?) {
                grayscaleList = result
                // Only this success resets the four-hour refresh clock.
                lastFetchTime = System.currentTimeMillis()
                // The delay comes from the scene's tiredTime, or 0 if the scene is absent.
                SoundSettings.setDelaySeconds(getTiredTime("transporter_id_app_voice_gray_control"))
                postSideBarGrayEventNow()
                // Must be read before the switches are saved. If the map lacks NEW_PROCESS, this
                // falls through to the already-replaced list, so old and new are equal and orders
                // are not cleared.
                val oldNewProcessEnabled = getCachedGrayValue("NEW_PROCESS", false)
                val newNewProcessEnabled = getGrayValue("NEW_PROCESS", false)
                if (oldNewProcessEnabled != newNewProcessEnabled) {
                    OrderDbUtils.clearAllOrder()
                }
                // Stores these four switches for the next start, where readGrayPref reads them.
                // The map is not updated, so an entry from an earlier readGrayPref keeps answering
                // getCachedGrayValue.
                saveGraySwitches(
                    mutableListOf(
                        "transporter_order_running_map",
                        "order_list_detail_gray_key",
                        "order_detail_list_v2_gray_key",
                        "NEW_PROCESS"
                    )
                )
                // Runs after the save and reads the new list, because the flag is true.
                refreshOrderRunningMap(true)
                // The voice helpers are initialised with the application instance only after the
                // list has been replaced.
                ArriveShopVoiceUtil.init(DadaApplication.getInstance())
                FetchVoiceUtil.init(DadaApplication.getInstance())
                FinishVoiceUtil.initDiskCache(DadaApplication.getInstance())
                ImInitializer.applyGrayscaleSettings()

                // The initialised flag takes the contact-reduce option state, while the chat
                // manager gets the no-call state.
                val grayStatus = ReduceContactReceiverDialogManager.isContactReduceOptionEnabled()
                setResidentGrayInitialized(grayStatus)
                val enabled = ReduceContactReceiverDialogManager.isNoCallFeatureOn()
                val imManager = ChatManager.getInstance()
                imManager.setReduceContactEnabled(enabled)
            }

            override fun onDadaError(error: Throwable?) {
                super.onDadaError(error)
                refreshOrderRunningMap(false)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                refreshOrderRunningMap(false)
            }
        }

        /**
         * previousGray is carried by the callback so that success, error and failure all compare
         * against the state before the request.
         */
        class GrayscaleResidentCallback(private val previousGray: Boolean) : DadaApiSubscriber<MutableList<GrayscaleInfo?>>() {
            override fun onDadaSuccess(result: MutableList<GrayscaleInfo?>?) {
                // Replaces the resident list, including entries loaded from prefs, and can set it
                // to null; a null list makes isRecommendListGray false.
                residentGrayscaleList = result
                saveGrayInfoList(result)
                syncResidentNewTaskGrayState(previousGray)

            }

            /**
             * Errors skip the base handler and leave the list unchanged, but the comparison still
             * runs.
             */
            override fun onDadaError(error: Throwable?) {
                syncResidentNewTaskGrayState(previousGray)
            }

            /**
             * A failed response does the same as an error: no base handler, unchanged list,
             * comparison run.
             */
            override fun onDadaFailure(response: ApiResponse<*>?) {
                syncResidentNewTaskGrayState(previousGray)
            }
        }

        private fun postSideBarGrayEventNow() {
            // Nothing is posted when the scene is absent, and the posted status may be null.
            grayscaleList?.let { list ->
                list.firstOrNull { it?.grayScene == "sidebar_v2_gray_control" }?.let { info ->
                    EventBus.getDefault().postSticky(UpdateSideBarGrayEvent().apply {
                        // Sticky, so a subscriber registered later still receives the latest
                        // sidebar state.
                        this.grayStatus = info.grayStatus
                    })
                }
            }
        }

        @JvmStatic
        fun refreshGrayIfExpired() {
            // The interval is four hours: 4 × 60 × 60 × 1000 = 14,400,000 ms.
            val oneDayMs = 4 * 60 * 60 * 1000L // 4 hrs
            // The test is strictly greater, so exactly four hours does not trigger a refresh.
            val shouldRefresh = System.currentTimeMillis() - lastFetchTime > oneDayMs
            if (shouldRefresh) {
                // If this sync fails, lastFetchTime stays put and every later call past the
                // interval requests again.
                fetchAllGrayScenes()
                // Called with the default onInitLogin = true, so the stored resident JSON is
                // reloaded before the request.
                refreshRecommendListGray()
            }
        }

        /**
         * 音量振动设置同步
         */
        private fun syncVolumeVibrateSettingsNow() {
            // Runs only with the broadcast switch on, and then only once, since the flag is set to
            // false before any setting changes and stays false afterwards.
            if (getGrayValue("voice_delivery_broadcast", false)) {
                val needSync = SharedPrefs.getInstance().getBoolean("key_need_sync_volume_vibrate", true)
                if (needSync) {
                    SharedPrefs.getInstance().putBoolean("key_need_sync_volume_vibrate", false)
                    val settings = SoundSettings
                    // When the first prompt switch is off, the four related prompt switches are
                    // turned off too; when it is on, nothing changes.
                    if (!settings.isSwitchOn("待接单、抢单提示")) {
                        settings.setSwitch("推荐单提示", false)
                        settings.setSwitch("听单提示", false)
                        settings.setSwitch("专享单提示", false)
                        settings.setSwitch("转单申请提示", false)
                    }
                }
            }
        }

        /**
         * 批量接单取货灰度
         */
        @JvmStatic
        fun isBatchAcceptedFetchEnabled(): Boolean {
            return getGrayValue("batch_accepted_fetch_order", false)
        }

        // The same switches under the names their callers use.
        @JvmStatic
        fun isVoiceFinishBroadcast(): Boolean = isVoiceBroadcastFinish()

        /**
         * Delegates to isVoiceBroadcastFetch, so both names read voice_delivery_broadcast_fetch.
         */
        @JvmStatic
        fun isVoiceFetchBroadcast(): Boolean = isVoiceBroadcastFetch()

        @JvmStatic
        fun isVoiceArriveBroadcast(): Boolean = isVoiceBroadcastArriveEnabled()

        /**
         * Reads voice_delivery_reply_accept through isVoiceReplyAccept.
         */
        @JvmStatic
        fun isReplyAcceptGray(): Boolean = isVoiceReplyAccept()

        /**
         * Reads batch_accepted_fetch_order through isBatchAcceptedFetchEnabled.
         */
        @JvmStatic
        fun isMultipleFetchGray(): Boolean = isBatchAcceptedFetchEnabled()
}
