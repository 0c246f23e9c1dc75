/*
 * Loads the receive-address AOI for an order, picks the building that matches the address, caches
 * the result per order through OrderAoiDbUtils and hands it to the view; it also asks for the
 * comment-check prompt and the reservation popup guide. loadAoiInfo and loadAoiForNavi both read
 * the order's cached record first, and only when aoiJson is missing do they call
 * getReceiveAddressAoi, run matchBuilding, log any match, save and show. loadAoiInfo then goes on
 * to loadAoiFeedback, which uses cached feedback JSON or falls back to requestFeedbackConfig,
 * whose save lets the next load skip the request. commentShown is the only state the presenter
 * keeps between calls.
 */
package order.detail.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import app.net.subscriber.DadaApiSubscriber as DefaultApiSubscriber
import app.net.subscriber.LegacyApiSubscriber
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.CommentCheckInfo
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiDisplayInfo
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackConfig
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.OrderAoiDbInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiFeedbackConfig
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.reservation.PopupGuideVO
import com.velvafen.mobile.delivery.pojo.reservation.ReservationPopupGuideCreateReq
import k.i.g.f.w.i.aoidb.OrderAoiDbUtils
import order.detail.view.OrderDetailFullView
import order.detail.view.OrderDetailView
import app.base.mvp.BasePresenter
import kotlin.math.abs

/**
 * 【职责】负责订单AOI信息的获取、楼栋匹配和展示分发
 */
open class AoiMatchPresenter<V : OrderDetailView> : BasePresenter<V>() {

    /** 评论确认信息是否已展示过，展示后不再请求 */
    var commentShown: Boolean = false

    /**
     * Passed to loadAoiForNavi, where success() runs only after an AOI with a non-null id of at
     * least 0, a non-empty name and a non-empty boundary list has been shown with the navi flag
     * true; on request errors or invalid data it is never called.
     */
    interface SuccessCallback {
        fun success()
    }

    /**
     * 【职责】请求评论确认状态，决定是否展示评论引导弹框
     * @param status 当前订单状态（仅状态为 4 时请求）
     * @param orderId 订单ID
     */
    fun requestCommentCheck(status: Int, orderId: Long) {
        // commentShown stops any further request once a check has been displayed; only status 4
        // and positive order ids are requested.
        if (commentShown || status != 4 || orderId <= 0) {
            return
        }

        ApiContainer.getInstance().apiService.checkCommentAllowed(orderId)
            .execute(view, object : LegacyApiSubscriber<CommentCheckInfo>() {
                override fun onSuccess(info: CommentCheckInfo?) {
                    // The flag is set only when the prompt is actually shown, so a response with
                    // no button name leaves it false and a later call requests again.
                    if (info != null && info.isShowCommentInfo() && !TextUtils.isEmpty(info.button_name)) {
                        commentShown = true
                        view?.showCommentCheck(info)
                    }
                }
            })
    }

    /**
     * 【职责】请求预约用户引导文案
     */
    fun requestPopupGuide(req: ReservationPopupGuideCreateReq?) {
        if (req == null || req.orderInfos.isNullOrEmpty()) {
            return
        }

        ApiContainer.getInstance().apiService.createReservationPopupGuide(req)
            .execute(view, object : DefaultApiSubscriber<PopupGuideVO>(false) {
                // Only an OrderDetailFullView can show the guide; for any other OrderDetailView
                // the result is dropped.
                override fun onDadaSuccess(vo: PopupGuideVO) {
                    (view as? OrderDetailFullView)?.showPopupGuide(vo)
                }
            })
    }

    /**
     * 【职责】从接口获取 AOI 反馈配置，缓存后通知视图
     */
    fun requestFeedbackConfig(orderId: Long, aoiId: Long) {
        ApiContainer.getInstance().apiService.getReceiveAddressAoiFeedbackConfig(orderId, aoiId)
            .execute(view, object : DefaultApiSubscriber<ReceiveAddressAoiFeedbackConfig?>(false) {
                // Each outcome of this request ends in exactly one showTimeState call, and it
                // passes true only when a config arrived with a non-empty feedbackList.
                override fun onDadaSuccess(config: ReceiveAddressAoiFeedbackConfig?) {
                    if (config != null) {
                        OrderAoiDbUtils.saveFeedbackConfig(orderId, config.feedbackList)
                        view?.showTimeState(
                            CollectionUtils.listChecker.isNotEmpty(config.feedbackList),
                            aoiId
                        )
                    } else {
                        OrderAoiDbUtils.saveFeedbackConfig(orderId, null)
                        view?.showTimeState(false, aoiId)
                    }
                }

                // Error and failure paths save nothing here, so the cached feedback is left as it
                // was.
                override fun onDadaError(e: Throwable) {
                    view?.showTimeState(false, aoiId)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    view?.showTimeState(false, aoiId)
                }
            })
    }

    /**
     * 【职责】拿到 AOI 信息后统一处理：校验 → 有缓存直展 → 无缓存请求接口
     */
    fun loadAoiFeedback(orderId: Long, aoiInfo: ReceiveAddressAoiInfo?, dbInfo: OrderAoiDbInfo?) {
        // The AOI is accepted only with a non-null id of at least 0, a non-empty name and a
        // non-empty boundary list; otherwise showTimeState is never called.
        aoiInfo ?: return
        val aoiId = aoiInfo.aoiDisplayInfo?.aoiId ?: return
        if (aoiId < 0L || TextUtils.isEmpty(aoiInfo.aoiDisplayInfo?.aoiName)
            || !CollectionUtils.listChecker.isNotEmpty(aoiInfo.aoiDisplayInfo?.boundaryList)
        ) {
            return
        }

        // The cache path passes its already-read record so the DB is not read twice; the network
        // path passes null, so this reads the record that saveAoiInfo has just written.
        val dbInfoResolved = dbInfo ?: OrderAoiDbUtils.getByOrderId(orderId)
        val feedbackJson = dbInfoResolved?.feedbackListJson
        // Any stored JSON, even one that parses to an empty list, counts as cached: the view gets
        // false and no request is made.
        if (feedbackJson != null) {
            val feedbackList = JsonUtil2.parseArray(feedbackJson, AoiFeedbackConfig::class.java)
            view?.showTimeState(CollectionUtils.listChecker.isNotEmpty(feedbackList), aoiInfo.aoiDisplayInfo?.aoiId ?: 0L)
        } else {
            val aoiId = aoiInfo.aoiDisplayInfo?.aoiId ?: 0L
            requestFeedbackConfig(orderId, aoiId)
        }
    }

    open fun loadAoiInfo(orderId: Long, status: Int, addressText: String?) {
        // 仅在这些订单状态下加载 AOI 信息
        if (status != 2 && status != 3
            && status != 4 && status != 9
            && status != 21
        ) {
            return
        }

        // Cache-first: only a record with aoiJson skips the network call.
        val aoiDbInfo: OrderAoiDbInfo? = OrderAoiDbUtils.getByOrderId(orderId)
        if (aoiDbInfo != null && aoiDbInfo.aoiJson != null) {
            val aoiInfo: ReceiveAddressAoiInfo? =
                JsonUtil2.parseObject(aoiDbInfo.aoiJson, ReceiveAddressAoiInfo::class.java)
            // The matched building is stored in its own column and reattached, so the view sees
            // the building chosen when the record was saved.
            val matchedBuilding: AoiBuilding? = JsonUtil2.parseObject(
                aoiDbInfo.matchedBuilding,
                AoiBuilding::class.java
            )
            if (aoiInfo != null) {
                aoiInfo.aoiMatchedBuilding = matchedBuilding
            }
            // If aoiJson fails to parse, the view still gets null and loadAoiFeedback returns at
            // once.
            view?.showReceiveAddress(aoiInfo, false)
            loadAoiFeedback(orderId, aoiInfo, aoiDbInfo)
            return
        }

        // addressText is used only on this network path, for building matching.
        ApiContainer.getInstance().apiService.getReceiveAddressAoi(orderId)
            .execute(view, object : DefaultApiSubscriber<ReceiveAddressAoiInfo?>(false) {
                override fun onDadaSuccess(aoiInfo: ReceiveAddressAoiInfo?) {
                    val building = matchBuilding(aoiInfo, addressText)
                    if (building != null) {
                        aoiInfo?.hasAutoMatchedBuilding = true

                        // The real-time event is sent only when a building was matched; it carries
                        // order, AOI, building identity, building location and the current work
                        // mode.
                        AppLogSender.setRealTimeLog(
                            "1006441",
                            EventParams.factory.of("orderId", orderId)
                                .put("aoiId", aoiInfo?.aoiDisplayInfo?.aoiId)
                                .put("buildingId", building.id)
                                .put("buildingNum", building.buildingNum)
                                .put("shortName", building.shortName)
                                .put("buildingLat", building.location?.lat)
                                .put("buildingLng", building.location?.lng)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .getParams()
                        )
                    }

                    // Saved even when aoiInfo or building is null, so a fetched response is cached
                    // whatever the match result.
                    OrderAoiDbUtils.saveAoiInfo(orderId, aoiInfo, building)
                    aoiInfo?.aoiMatchedBuilding = building
                    view?.showReceiveAddress(aoiInfo, false)
                    loadAoiFeedback(orderId, aoiInfo, null)
                }
            })
    }

    /**
     * Same cache-then-network flow as loadAoiInfo, but with no status gate and no feedback step;
     * the view is told the navi flag true and the callback signals success.
     */
    open fun loadAoiForNavi(
        orderId: Long,
        addressText: String?,
        naviInfo: AoiNaviMidPointAndRouteInfo,
        callback: SuccessCallback,
        autoShow: Boolean
    ) {
        val dbInfo: OrderAoiDbInfo? = OrderAoiDbUtils.getByOrderId(orderId)
        if (dbInfo != null && dbInfo.aoiJson != null) {
            val aoiInfo: ReceiveAddressAoiInfo? =
                JsonUtil2.parseObject(dbInfo.aoiJson, ReceiveAddressAoiInfo::class.java)
            val matchedBuilding: AoiBuilding? = JsonUtil2.parseObject(
                dbInfo.matchedBuilding,
                AoiBuilding::class.java
            )
            if (aoiInfo != null) {
                aoiInfo.aoiMatchedBuilding = matchedBuilding
            }
            val displayInfo: AoiDisplayInfo? = aoiInfo?.aoiDisplayInfo
            if (displayInfo != null) {
                // A null aoiId is treated as -1 and so rejected, while 0 passes.
                if ((displayInfo.aoiId ?: -1L) >= 0L
                    && !displayInfo.aoiName.isNullOrEmpty()
                    && !displayInfo.boundaryList.isNullOrEmpty()
                ) {
                    view?.showReceiveAddress(aoiInfo, true)
                    callback.success()
                }
            }
            return
        }
        // The request uses the absolute order id, while the DB read, save and log use orderId as
        // given, so a negative id fetches the positive order but is cached under the negative key.
        ApiContainer.getInstance().apiService.getReceiveAddressAoi(abs(orderId))
            .execute(view, object : DefaultApiSubscriber<ReceiveAddressAoiInfo?>(false) {
                override fun onDadaSuccess(aoiInfo: ReceiveAddressAoiInfo?) {
                    val building = matchBuilding(aoiInfo, addressText)
                    if (building != null) {
                        aoiInfo?.hasAutoMatchedBuilding = true

                        AppLogSender.setRealTimeLog(
                            "1006441",
                            EventParams.factory.of("orderId", orderId)
                                .put("aoiId", aoiInfo?.aoiDisplayInfo?.aoiId)
                                .put("buildingId", building.id)
                                .put("buildingNum", building.buildingNum)
                                .put("shortName", building.shortName)
                                .put("buildingLat", building.location?.lat)
                                .put("buildingLng", building.location?.lng)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .getParams()
                        )
                    }

                    OrderAoiDbUtils.saveAoiInfo(orderId, aoiInfo, building)
                    if (aoiInfo != null) aoiInfo.aoiMatchedBuilding = building

                    if (aoiInfo != null) {
                        val displayInfo: AoiDisplayInfo? = aoiInfo.aoiDisplayInfo
                        if (displayInfo != null) {
                            if ((displayInfo.aoiId ?: -1L) >= 0L
                                && !displayInfo.aoiName.isNullOrEmpty()
                                && !displayInfo.boundaryList.isNullOrEmpty()
                            ) {
                                view?.showReceiveAddress(aoiInfo, true)
                                callback.success()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Returns null unless the address has a building number, aoiId is above 0 (stricter than the
     * at-least-0 check in loadAoiFeedback), and the name, boundary list and building list are all
     * non-empty.
     */
    fun matchBuilding(aoiInfo: ReceiveAddressAoiInfo?, addressText: String?): AoiBuilding? {
        if (aoiInfo == null || TextUtils.isEmpty(aoiInfo.receiveAddressBuildingNum))
            return null
        if (aoiInfo.aoiDisplayInfo == null) return null
        if (aoiInfo.aoiDisplayInfo?.aoiId == null
            || (aoiInfo.aoiDisplayInfo?.aoiId ?: 0L) <= 0
        ) return null
        if (TextUtils.isEmpty(aoiInfo.aoiDisplayInfo?.aoiName))
            return null
        if (CollectionUtils.listChecker.isEmpty(aoiInfo.aoiDisplayInfo?.boundaryList))
            return null
        if (CollectionUtils.listChecker.isEmpty(aoiInfo.aoiDisplayInfo?.buildingList))
            return null

        var matchBuildingList: ArrayList<AoiBuilding>? = null
        var possibleBuildingList: ArrayList<AoiBuilding>? = null

        for ((index, item) in aoiInfo.aoiDisplayInfo?.buildingList.orEmpty().withIndex()) {
            // Every building gets its list index as position, even when nothing matches.
            item.position = index

            // Exact, case-sensitive comparison of building numbers collects the strong candidates.
            if (aoiInfo.receiveAddressBuildingNum == item.buildingNum) {
                if (matchBuildingList == null) matchBuildingList = ArrayList()
                matchBuildingList.add(item)
            }

            // A building whose shortName appears in addressText, ignoring case, becomes a weak
            // candidate, whether or not its number matched.
            if (!TextUtils.isEmpty(addressText)
                && !TextUtils.isEmpty(item.shortName)
                && addressText != null
                && addressText.contains(item.shortName ?: "", ignoreCase = true)
            ) {
                if (possibleBuildingList == null) possibleBuildingList = ArrayList()
                possibleBuildingList.add(item)
            }
        }

        var matchedBuilding: AoiBuilding? = null
        // One number match wins outright. With several, e.g. two buildings numbered 3 where the
        // address names only one of the known short names, the single weak candidate is returned;
        // zero or several weak candidates give null. With no number match the result is null
        // whatever the short names say.
        if ((matchBuildingList?.size ?: 0) > 1) {
            matchedBuilding = if ((possibleBuildingList?.size ?: 0) == 1)
                possibleBuildingList!![0] else null
        } else if ((matchBuildingList?.size ?: 0) == 1) {
            matchedBuilding = matchBuildingList!![0]
        }
        return matchedBuilding
    }

    @SuppressLint("ChildThreadDetector")
    fun saveMatchedBuilding(orderId: Long, building: AoiBuilding?) {
        // Writes only the chosen building for the order; the AOI record itself is written by
        // saveAoiInfo.
        OrderAoiDbUtils.saveMatchedBuilding(orderId, building)
    }
}
