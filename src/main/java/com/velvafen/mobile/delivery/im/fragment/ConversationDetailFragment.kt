/*
 * Provides the delivery app's chat screen on top of BaseChatFragment, turning the base class's
 * hooks into order lookups, navigation, voice-to-text, location sending and media uploads. Callers
 * build it through create, which stores a ConversationParams in the arguments under
 * "conversationParams", and isOrderInConversation later reads that same key back. Most order hooks
 * share one path: they fetch the order detail through the delivery REST client, then branch on
 * order_status in the success callback. Image, video and voice sends all pass through uploadFiles,
 * whose two private adapters turn the upload utility's flowable and error callback into one
 * UploadCallback. The uploaded URLs are then handed to the base class's send methods.
 */
package com.velvafen.mobile.delivery.im.fragment

import android.os.Bundle
import android.text.TextUtils

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.chat.enums.UploadType
import com.velvafen.chat.model.ChatConfig
import com.velvafen.chat.model.ConversationParams
import com.velvafen.chat.model.SpeechToTextMode
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.im.util.IMDataCacheManager
import com.velvafen.mobile.delivery.order.detail.arriveguide.ArriveDeliveryGuideRouteContext
import com.velvafen.mobile.delivery.order.detail.arriveguide.ArriveDeliveryGuideRouter
import com.velvafen.mobile.delivery.pojo.IMMessageTransfer
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import jd.jszt.chatmodel.bean.VoiceMsgBean

import app.chat.fragment.BaseChatFragment
import app.chat.model.MessageInfo
import app.chat.model.PlaceInfo
import app.chat.risk.polish.DownloadCache
import app.mvp.BaseView
import app.common.permission.ContactDialogHelper
import app.order.status.DetailPageGate
import app.common.permission.ImageUploadUtils
import app.common.permission.WorkModeUtils
import app.database.DbHelper
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.order.barcode.SignFlowPresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.KeyboardUtil
import app.util3.DistanceFormatter as StringUtil
import arrive.feedback.MapLauncher
import im.event.IMUpdateUnreadMessageCountEvent
import org.greenrobot.eventbus.EventBus

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ConversationDetailFragment : BaseChatFragment() {

    companion object ConversationDetailFragmentFactory {

        /**
         * Builds the fragment with every conversation field packed into one serializable
         * ConversationParams. The sender nickname comes from the current IM token info and is null
         * when there is none.
         */
        @JvmStatic
        fun create(
            deliveryId: String?,
            thirdOrderNo: String?,
            orderReceiverName: String?,
            toPin: String?,
            toAppId: String?,
            receiverNickName: String?,
            sessionId: String?,
            chatConfig: ChatConfig?,
            offlinePush: String?
        ): ConversationDetailFragment {
            val conversationDetailFragment = ConversationDetailFragment()
            val bundle = Bundle()
            val params = ConversationParams()
            params.sessionId = sessionId
            params.toPin = toPin
            params.toAppId = toAppId
            params.senderNickName = Transporter.get().imTokenInfo?.imNickName
            params.receiverNickName = receiverNickName
            params.deliveryId = deliveryId
            params.thirdOrderNo = thirdOrderNo
            params.orderReceiverName = orderReceiverName
            params.chatConfig = chatConfig
            params.offlinePush = offlinePush
            // The mode depends on two inputs. If the chat config lists "SPEECH_TO_TEXT",
            // hearing-loss users get AUTO and everyone else gets MANUAL. A null config, a null
            // component list or a missing entry gives DISABLED.
            if (chatConfig?.contentComponents?.contains("SPEECH_TO_TEXT") == true) {
                if (PhoneInfo.isHearLossUser()) {
                    params.speechToTextMode = SpeechToTextMode.AUTO
                } else {
                    params.speechToTextMode = SpeechToTextMode.MANUAL
                }
            } else {
                params.speechToTextMode = SpeechToTextMode.DISABLED
            }
            // This key must match the one read in isOrderInConversation, or the toPin lookup there
            // sees null.
            bundle.putSerializable("conversationParams", params)
            conversationDetailFragment.arguments = bundle
            return conversationDetailFragment
        }
    }

    /**
     * Receives order card clicks from handleOrderCard. When it is left null, those clicks are
     * still reported as handled.
     */
    var messageListener: MessageActionListener? = null


    /**
     * True only when IMDataCacheManager says chat is enabled for this conversation's toPin and the
     * given order is running. With no arguments, the toPin passed is null.
     */
    private fun isOrderInConversation(orderId: String?): Boolean {
        val bundle = arguments
        val conversationParams = bundle?.getSerializable("conversationParams") as? ConversationParams
        return IMDataCacheManager.isChatEnabled(conversationParams?.toPin) && IMDataCacheManager.isRunningOrder(orderId)
    }


    /**
     * Intercepts the call exactly when onNoCallPhone would act, because both use the same check.
     */
    override fun shouldInterceptCallPhone(message: MessageInfo?, orderId: String?): Boolean {
        return isOrderInConversation(orderId)
    }

    override fun onNoCallPhone(message: MessageInfo?, orderId: String?) {
        // The order fetch is asynchronous, so the keyboard is hidden at once, before the finish
        // page can open.
        if (isOrderInConversation(orderId)) {
            loadOrderForFinish(orderId)
            KeyboardUtil.hideKeyboard(activity?.currentFocus)
        }
    }

    private fun loadOrderForFinish(orderId: String?) {
        // A null or non-numeric id stops here without a request, and so does a host activity that
        // is not a BaseView.
        val orderIdLong = orderId?.toLongOrNull() ?: return
        (activity as? BaseView)?.let {
            ApiContainer.getInstance().getRestClientDeliveryV2_0().getOrderDetail(
                orderIdLong,
                Transporter.getUserId(),
                WorkModeUtils.getCurrentWorkMode(),
                GrayscaleUtil.isNewProcessEnabled(),
                GrayscaleUtil.isAlwaysAvailable()
            ).subscribe(
                it,
                object : DadaProgressSubscriber<Order?>(it) {
                    // The fetched order drives the virtual-number dialog in openOrderFinishPage,
                    // and a null order opens nothing.
                    public override fun onDadaSuccess(order: Order?) {
                        openOrderFinishPage(order)
                    }
                })
        }
    }

    private fun openOrderFinishPage(order: Order?) {
        activity?.let { contextActivity ->
            if (order != null) {
                // Called in "FINISH" mode with the other arguments fixed. It needs both an
                // attached activity and a non-null order.
                ContactDialogHelper.callVirtualNumber(contextActivity, 2, order, null, "FINISH", false)
            }
        }
    }

    override fun onLinkClick(jumpLink: String?) {
        // The click is logged and reported as a real-time event even when the link is null, but
        // only a non-null link is opened.
        DevUtil.d("acme-im", "richCardButtonClick jumpLink=" + jumpLink, *arrayOfNulls(0))
        AppLogSender.setRealTimeLog("1006722", EventParams.empty().put("link", jumpLink).params)
        jumpLink?.let { RouteNavigator.openUrl(it) }
    }

    override fun handleOrderCard(message: MessageInfo?): Boolean {
        // Returns true on every path, whether or not a listener is set.
        val listener = messageListener ?: return true
        listener.onMessageAction(message)
        return true
    }

    override fun handleLocationCard(location: PlaceInfo?) {
        DevUtil.d("acme-im", "locationItemClick location.poiName=" + location?.name, *arrayOfNulls(0))
        // A null location is only logged, and nothing is opened.
        if (location != null) {
            RouteNavigator.openLocationMap(location.latitude, location.longitude, location.name)
        }
    }

    override fun openLocationPicker() {
        // These values are read when the picker opens. The dialog reads PhoneInfo again on
        // confirm, so a location update in between changes what is sent.
        DevUtil.d(
            "acme-im", "selectedLocation lat=" + PhoneInfo.lat + ",lng=" + PhoneInfo.lng + ",poiName=" + PhoneInfo.locatePoiName + ",address=" + PhoneInfo.locateAddr, *arrayOfNulls(
                0
            )
        )
        showSendLocationDialog()
    }

    override fun onMessageSelected(message: MessageInfo, byClick: Boolean, onlyLocal: Boolean) {
        resolveTransferMessage(message, byClick, onlyLocal)
    }

    /**
     * Resolves voice-to-text in three tiers: a cached result for the message id wins; otherwise a
     * network request is made unless onlyLocal is set; otherwise the message is reset with the
     * failure text. Example: a background request (byClick false) that errors calls back here with
     * onlyLocal true. That call rechecks the cache and then resets, so one selection triggers at
     * most one request.
     */
    private fun resolveTransferMessage(message: MessageInfo, byClick: Boolean, onlyLocal: Boolean) {
        val cachedTransfer = DbHelper.getVoice2TextResult(message.msg.msgParam.msgId)
        if (cachedTransfer?.result != null) {
            updateMessageContent(message, cachedTransfer.result)
        } else if (!onlyLocal) {
            fetchVoiceTransfer(message, byClick)
        } else {
            resetMessageStatus(message, getString(R.string.transfer_failed))
        }
    }

    private fun fetchVoiceTransfer(message: MessageInfo, byClick: Boolean) {
        // Non-voice messages return without a request and without resetting their status.
        val voiceBody = message.msg as? VoiceMsgBean ?: return
        ApiContainer.getInstance().getImApi().speechToText(
            EventParams.of(
                "speechUrl",
                voiceBody.url
            ).params
        ).subscribeSilently(activity as? BaseView, object : DadaProgressSubscriber<String?>() {
            public override fun onDadaSuccess(text: String?) {
                // An empty result is not cached, so selecting the message again sends a new
                // request. The toast shows only for user clicks.
                if (StringUtil.isEmpty(text)) {
                    resetMessageStatus(message, getString(R.string.transfer_not_found_text))
                    if (byClick) {
                        DDToast.showToastRes(R.string.transfer_not_found_text)
                    }
                    return
                }
                // Caching under the voice message id lets resolveTransferMessage answer later
                // selections without the network.
                DbHelper.saveVoice2TextResult(
                    IMMessageTransfer().apply {
                        id = voiceBody.msgParam.msgId
                        createTime = System.currentTimeMillis()
                        result = text
                    }
                )
                updateMessageContent(message, text)
            }

            public override fun onDadaError(throwable: Throwable?) {
                // A user click gets an empty status text and a toast. Otherwise the code falls
                // back to the local-only path, which ends in the failure text unless a cached
                // result exists by then.
                if (byClick) {
                    resetMessageStatus(message, "")
                    DDToast.showToast(getString(R.string.transfer_failed))
                    return
                }
                resolveTransferMessage(message, false, true)
            }

            public override fun onDadaFailure(response: ApiResponse<*>?) {
                // Handled the same way as onDadaError, including the byClick split.
                if (byClick) {
                    resetMessageStatus(message, "")
                    DDToast.showToast(getString(R.string.transfer_failed))
                    return
                }
                resolveTransferMessage(message, false, true)
            }
        })
    }

    public override fun sendUploadingFile(uploadType: UploadType?, uniqueId: String?, localPath: String?) {
        // The local file first goes through DownloadCache, and the path it returns, not localPath,
        // is uploaded. localPath is still passed to sendImageMessage together with the first
        // uploaded URL.
        DownloadCache.download(localPath, object : DownloadCache.DownloadListener {
            public override fun onSuccess(result: String?) {
                if (!TextUtils.isEmpty(result)) {
                    val paths = ArrayList<String?>().apply {
                        add(result)
                    }
                    activity?.let {
                        uploadFiles(it as? ImdadaActivity, paths, object : UploadCallback {
                            public override fun onUploadSuccess(urlList: MutableList<String>) {
                                sendImageMessage(uniqueId, localPath, urlList[0])
                            }

                            public override fun onUploadError(errorMessage: String) {
                                DDToast.showToast(errorMessage)
                            }
                        })
                    }
                } else {
                    // An empty returned path shows a fixed error toast and uploads nothing.
                    DDToast.showToast("未知错误")
                }
            }

            public override fun onFailure() {
                DDToast.showToast("压缩失败，请重试！")
            }
        })
    }

    public override fun sendVideoUploadMessage(
        uploadType: UploadType?,
        uniqueId: String?,
        localPath: String?,
        thumbPath: String?,
        videoCompressPath: String?,
        thumbWidth: Int,
        thumbHeight: Int
    ) {
        // Only the thumbnail goes through DownloadCache; the video itself is uploaded straight
        // from localPath.
        DownloadCache.download(thumbPath, object : DownloadCache.DownloadListener {
            public override fun onSuccess(downloadedPath: String?) {
                if (!TextUtils.isEmpty(downloadedPath)) {
                    val paths = ArrayList<String?>()
                    // The video is added first and the thumbnail second, but the success handler
                    // does not rely on this order.
                    paths.add(localPath)
                    paths.add(downloadedPath)
                    activity?.let {
                        uploadFiles(it as? ImdadaActivity, paths, object : UploadCallback {
                            public override fun onUploadSuccess(urlList: MutableList<String>) {
                                // the .mp4 url is the video, the other one is its thumbnail
                                val videoUrl = urlList.filter { it.endsWith(".mp4") }[0]
                                // The first URL not ending in ".mp4" is taken as the thumbnail.
                                // For example, ["a/t.jpg", "a/v.mp4"] gives video "a/v.mp4" and
                                // thumbnail "a/t.jpg" in either list order.
                                val thumbUrl = urlList.filterNot { it.endsWith(".mp4") }[0]
                                sendVideoMessage(
                                    uniqueId,
                                    localPath,
                                    videoUrl,
                                    thumbUrl,
                                    thumbPath,
                                    thumbWidth,
                                    thumbHeight
                                )
                            }

                            public override fun onUploadError(errorMessage: String) {
                                DDToast.showToast(errorMessage)
                            }
                        })
                    }
                } else {
                    DDToast.showToast("未知错误")
                }
            }

            public override fun onFailure() {
                // When the thumbnail step fails, the video is still uploaded on its own. It is
                // sent with an empty thumbnail URL but keeps the local thumbPath and its width and
                // height.
                val paths = ArrayList<String?>()
                paths.add(localPath)
                activity?.let {
                    uploadFiles(it as? ImdadaActivity, paths, object : UploadCallback {
                        public override fun onUploadSuccess(urlList: MutableList<String>) {
                            sendVideoMessage(
                                uniqueId,
                                localPath,
                                urlList[0],
                                "",
                                thumbPath,
                                thumbWidth,
                                thumbHeight
                            )
                        }

                        public override fun onUploadError(errorMessage: String) {
                            DDToast.showToast(errorMessage)
                        }
                    })
                }
            }
        })
    }

    public override fun sendVoiceUploadMessage(uploadType: UploadType?, uniqueId: String?, localPath: String?, duration: Int) {
        // Voice files skip DownloadCache and are uploaded from localPath directly. The duration is
        // passed through unchanged to sendVoiceMessage.
        val paths = ArrayList<String?>().apply {
            add(localPath)
        }
        activity?.let {
            uploadFiles(it as? ImdadaActivity, paths, object : UploadCallback {
                public override fun onUploadSuccess(urlList: MutableList<String>) {
                    sendVoiceMessage(uniqueId, localPath, duration, urlList[0])
                }

                public override fun onUploadError(errorMessage: String) {
                    DDToast.showToast(errorMessage)
                }
            })
        }
    }

    override fun sendOrderTrackMessage(orderId: String?, orderStatus: Int) {
        // Returns without a request when the feature gate is closed or the id is null or empty.
        if (!DetailPageGate.isFeatureAllowed() || orderId == null || orderId.length == 0) {
            return
        }
        // A non-empty but non-numeric id is still requested, sent as -1.
        ApiContainer.getInstance().getRestClientDeliveryV2_0().getOrderDetail(
            orderId.toLongOrNull() ?: -1L,
            Transporter.getUserId(),
            WorkModeUtils.getCurrentWorkMode(),
            GrayscaleUtil.isNewProcessEnabled(),
            GrayscaleUtil.isAlwaysAvailable()
        ).subscribe(
            activity as? BaseView,
            object : DadaProgressSubscriber<Order?>(activity as? BaseView) {
                public override fun onDadaSuccess(order: Order?) {
                    order?.let {
                        // An order in status 4, 5 or 10 goes to SignFlowPresenter's pending-task
                        // call. Any other status opens the default detail page, using the
                        // orderStatus from the caller rather than the one on the fetched order.
                        if (it.order_status == 4 || it.order_status == 5 || it.order_status == 10) {
                            SignFlowPresenter.getInstance().setTaskPending(activity, it.id, false)
                        } else {
                            RouteNavigator.openOrderDetailDefault(
                                activity,
                                it,
                                OrderDetailAdditionalParams(orderStatus = orderStatus)
                            )
                        }
                    }
                }
            })
    }

    override fun onAiFindWay(message: MessageInfo, orderId: String, tplData: Map<String, Any>) {
        // An empty order id stops here, and so does a host activity that is not an ImdadaActivity;
        // neither makes a request.
        if (orderId.isEmpty()) {
            return
        }
        (activity as? ImdadaActivity)?.let { activityContext ->
            val receiverLng = tplData["receiverLng"]?.toString()?.toDoubleOrNull()
            // Template coordinates take priority over the order's receiver coordinates, and
            // missing or unparseable values fall back. For example, receiverLat "31.2" gives 31.2,
            // while an absent key gives order.receiver_lat.
            val receiverLat = tplData["receiverLat"]?.toString()?.toDoubleOrNull()
            // Missing or non-numeric ids become 0. For example, billId "abc" gives 0, and the same
            // holds for cityId and aoiId.
            val billId = tplData["billId"]?.toString()?.toLongOrNull() ?: 0L
            val cityId = tplData["cityId"]?.toString()?.toLongOrNull() ?: 0L
            val aoiId = tplData["aoiId"]?.toString()?.toLongOrNull() ?: 0L
            ApiContainer.getInstance().getRestClientDeliveryV2_0().getOrderDetail(
                orderId.toLongOrNull() ?: -1L,
                Transporter.getUserId(),
                WorkModeUtils.getCurrentWorkMode(),
                GrayscaleUtil.isNewProcessEnabled(),
                GrayscaleUtil.isAlwaysAvailable()
            ).subscribe(
                activityContext,
                object : DadaProgressSubscriber<Order?>(activityContext) {
                    public override fun onDadaSuccess(order: Order?) {
                        // A null order ends silently, with no toast.
                        if (order == null) {
                            return
                        }
                        // statuses 4, 5 and 10 mean the order is already finished
                        if (order.order_status == 4 || order.order_status == 5 || order.order_status == 10) {
                            DDToast.showToast("运单已完结,无法查看指引,谢谢~")
                            return
                        }
                        // The route context carries the parsed template ids, the receiver address
                        // (or an empty string), the chosen coordinates, the fixed values 2 and
                        // "imCard", and a callback that launches the map with logging for this
                        // order. A non-numeric orderId becomes 0 here but was requested as -1.
                        ArriveDeliveryGuideRouter.fetchAndPresent(
                            activityContext,
                            ArriveDeliveryGuideRouteContext(
                                orderId.toLongOrNull() ?: 0L,
                                billId,
                                cityId,
                                aoiId,
                                order.receiver_address ?: "",
                                receiverLng ?: order.receiver_lng,
                                receiverLat ?: order.receiver_lat,
                                2,
                                "imCard",
                                { MapLauncher.launchMapWithLogging(activityContext, order) }
                            )
                        )
                    }
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts an unread-count update event every time the fragment is destroyed, after the base
        // cleanup.
        EventBus.getDefault().post(IMUpdateUnreadMessageCountEvent(null, true))
    }

    private fun showSendLocationDialog() {
        // Shows an action sheet with a single confirm item at position 0 and a separate cancel
        // text. Tapping outside the sheet dismisses it.
        MultiDialogView(
            "showIMSendLocationDialog",
            getString(R.string.im_send_location_title),
            getString(R.string.im_send_location_tip),
            getString(R.string.cancel),
            null,
            arrayOf(AppContextHolder.getContext().getString(R.string.confirm)),
            activity,
            MultiDialogView.Style.ActionSheet,
            object : BaseDialogHelper() {
                public override fun onDialogItemClick(dialogView: Any, position: Int) {
                    if (position == 0) {
                        // The place is built from PhoneInfo at click time, with an empty last
                        // field.
                        sendLocationMessage(
                            PlaceInfo(PhoneInfo.lat, PhoneInfo.lng, PhoneInfo.locatePoiName, PhoneInfo.locateAddr, "")
                        )
                    }
                }
            }).setTouchOutsideCancel(true).show()
    }

    /**
     * Declared as a fun interface so a lambda can be assigned to messageListener.
     */
    fun interface MessageActionListener {
        fun onMessageAction(message: MessageInfo?)
    }

    /**
     * Routes every upload through ImageUploadUtils with two adapters: success arrives through
     * ImageUploadFlowableCreator and errors through UploadErrorCallback. A null activity returns
     * without calling either callback method. This includes a host that failed the ImdadaActivity
     * cast, so the caller hears nothing.
     */
    fun uploadFiles(activity: ImdadaActivity?, pathList: List<String?>, uploadCallback: UploadCallback) {
        if (activity == null) {
            return
        }
        ImageUploadUtils.uploadImagesOptionalProgress(
            activity,
            ImageUploadFlowableCreator(uploadCallback),
            pathList,
            1,
            false,
            "",
            "",
            false,
            UploadErrorCallback(uploadCallback)
        )
    }

    /**
     * Reports success from getFlowable. If the inherited urlList is non-empty when it is called,
     * the list goes to the callback; if it is empty, no success is reported. In both cases it
     * returns a flowable that emits one success body.
     */
    private class ImageUploadFlowableCreator : ImageFlowableCreater {
        private val callback: UploadCallback

        constructor(callback: UploadCallback) {
            this.callback = callback
        }

        public override fun getFlowable(): Flowable<ResponseBody> {
            if (!urlList.isEmpty()) {
                callback.onUploadSuccess(urlList)
            }
            return Flowable.create(EmitSuccessSubscriber.instance, BackpressureStrategy.BUFFER)
        }
    }

    /**
     * A one-constant enum, so every upload shares the same stateless FlowableOnSubscribe.
     */
    private enum class EmitSuccessSubscriber : FlowableOnSubscribe<ResponseBody> {
        instance;

        public override fun subscribe(emitter: FlowableEmitter<ResponseBody>) {
            // Emits a single success body for each subscription.
            emitter.onNext(ResponseBody.success())
        }
    }

    /**
     * Maps both error kinds from the upload utility onto the one onUploadError method.
     */
    private class UploadErrorCallback : ImageUploadUtils.UploadCallback {
        private val callback: UploadCallback

        constructor(callback: UploadCallback) {
            this.callback = callback
        }

        /**
         * Left empty because success is reported through ImageUploadFlowableCreator.
         */
        public override fun onSuccess(urlList: MutableList<String>?) {
        }

        public override fun onError(errorMessage: String) {
            callback.onUploadError(errorMessage)
        }

        public override fun onFail(errorMessage: String) {
            callback.onUploadError(errorMessage)
        }
    }

    /**
     * Success handlers in this class read urlList by index, most at index 0, so a successful
     * upload is assumed to carry at least one URL.
     */
    interface UploadCallback {
        fun onUploadSuccess(urlList: MutableList<String>)

        fun onUploadError(errorMessage: String)
    }
}
