/*
 * Binds an Order to the order detail screen: the changed-address card, the exception report card,
 * the receiver phone entry, the unmanned vehicle panel, two navigation guide views
 * (orderKingNaviView and orderKingNaviViewSupplier) and a find-store button. Each bind override
 * hides its view when the order lacks the data it needs, and otherwise fills the view and often
 * sends a real-time log event. The hosting activity drives the guide views through updateKingNavi,
 * updateKingNaviSupplier and updateFindStoreGuide. EventBus handlers re-bind the order or switch
 * the navigation mode, but only for events whose order id matches. When updateKingNavi runs before
 * the view exists, pendingLanveRo defers the work, and onViewCreated replays it through
 * ActivityNewOrderDetail.refreshLanveRoState.
 */
package app.order.detail.fragment

import app.config.ConfigKeys
import android.os.Bundle
import android.view.View
import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.map.route.model.RouteConstantsB
import app.delivery.process.DeliveryProcessManager
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.ViewUtils.ViewVisibilityHelper
import app.image.target.ImageRequestBuilder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent
import com.velvafen.mobile.delivery.event.TriggerOrderLanveRoEvent
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailExceptionView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailModifyAddressView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailUnmannedVehiclesView
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.view.DialogShowAllExceptionRecord
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderCallPhoneView
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailFragment : BaseOrderDetailFragment<Order>() {
    /**
     * Stays -1 unless setKingFromType is called. Any positive value turns on autoLanveRo in
     * onViewCreated, allows updateKingNavi to defer, and is logged as fromType. It must be set
     * before the view is created for autoLanveRo to use it.
     */
    private var kingFromType = -1

    fun setKingFromType(kingFromType: Int) {
        this.kingFromType = kingFromType
    }

    override fun ifNeedEventBus() = true

    /**
     * The card shows only when updateOrderInfo exists and has a non-empty title. The delay and
     * time/fee texts are passed as they are, even when null.
     */
    override fun bindModifyAddress(order: Order, modifyAddressView: OrderDetailModifyAddressView?) {
        val updateOrderInfo = order.updateOrderInfo
        if (updateOrderInfo == null || updateOrderInfo.updateOrderInfoTitle.isNullOrEmpty()) {
            modifyAddressView?.visibility = View.GONE
            return
        }
        modifyAddressView?.visibility = View.VISIBLE
        modifyAddressView?.setTitle(updateOrderInfo.updateOrderInfoTitle)
        modifyAddressView?.setContent(updateOrderInfo.delayTimeTitle)
        modifyAddressView?.setTimeAndFee(updateOrderInfo.timeAndFeeTile)
    }

    override fun bindException(e: Order, exceptionView: OrderDetailExceptionView?) {
        // While the recommend-list grayscale switch is on, the card stays hidden whatever the
        // order holds.
        if (GrayscaleUtil.isRecommendListGray()) {
            exceptionView?.visibility = View.GONE
            return
        }
        // The card shows only when the latest record has a reason name. The exposure event is sent
        // every time this bind runs with such data.
        if (!e.exceptionReportInfo?.lastRecordReasonName.isNullOrEmpty()) {
            exceptionView?.visibility = View.VISIBLE
            AppLogSender.setRealTimeLog(
                "1006346",
                EventParams.factory.of("orderId", e.id).put("workMode",
                    WorkModeUtils.getCurrentWorkMode()).put("listVersion", 1).params)
            exceptionView?.setTitle(e.exceptionReportInfo?.lastRecordReasonName)
            exceptionView?.setContent(e.exceptionReportInfo?.lastRecordReportStatusDesc)
            // The count falls back to 0 when there is no record list.
            exceptionView?.setExceptionNum(e.exceptionReportInfo?.records?.size ?: 0)
            exceptionView?.setExceptionNumListener(View.OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                AppLogSender.setRealTimeLog(
                    "1006347",
                    EventParams.factory.of("orderId", e.id).put("workMode",
                        WorkModeUtils.getCurrentWorkMode()).put("listVersion", 1).params)
                // A click with no record list does nothing beyond the log event.
                val records = e.exceptionReportInfo.records ?: return@OnClickListener
                // The dialog is built on the first click and reused afterwards. Each show gets a
                // fresh mutable copy of the current records.
                if (dialog == null) {
                    dialog = DialogShowAllExceptionRecord(context, null)
                }
                dialog?.show(records.toMutableList())
            })
        } else {
            exceptionView?.visibility = View.GONE
        }
    }

    /**
     * Showing the find-store button also hides the supplier guide view and the address view's
     * inline find-store container. Hiding affects only the button and leaves those two views as
     * they are.
     */
    fun updateFindStoreGuide(isShow: Boolean, doorImg: String?, orderId: Long?) {
        if (isShow) {
            // A new listener is attached on every show, so clicks log the latest orderId.
            binding?.cvOrderFindStoreNewBtn?.setOnClickListener(OrderDetailClickListener(orderId))
            context?.let {
                ImageRequestBuilder()
                    .context(it)
                    .placeholder(R.drawable.ic_default_img_new_jd_no_border)
                    .url(doorImg)
                    .into(binding?.ivOrderFindStoreNewDoorImg)
            }
            ViewVisibilityHelper.setViewVisible(binding?.cvOrderFindStoreNewBtn, true)
            ViewVisibilityHelper.setViewVisible(binding?.orderKingNaviViewSupplier, false)
            ViewVisibilityHelper.setViewVisible(
                binding?.addressView?.findViewById<View>(R.id.ll_find_store_guide_container), false)
        } else {
            ViewVisibilityHelper.setViewVisible(binding?.cvOrderFindStoreNewBtn, false)
        }
    }

    /**
     * Drops rapid repeat clicks, logs the click with the order id (which may be null), then posts
     * a RouteConstantsB event for whichever subscriber handles routing.
     */
    class OrderDetailClickListener(private val orderId: Long?) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) return
            AppLogSender.setRealTimeLog(
                "1006680",
                EventParams.factory.of("orderId", orderId).params)
            EventBus.getDefault().post(RouteConstantsB())
        }
    }

    /**
     * The masked first-three/last-four form wins whenever it is present. Otherwise the last-four
     * string is used, and the view is hidden when that string is null or empty.
     */
    override fun bindCallPhone(order: Order, addressView: TaskCardOrderCallPhoneView?) {
        if (order.firstThreeAndLastFourPhoneOutput != null) {
            bindFirstThreeAndLastFourPhone(order, addressView)
        } else {
            val phoneStr = order.lastFourOfReceiverPhoneInfo?.lastFourOfReceiverPhoneStr
            if (phoneStr.isNullOrEmpty()) {
                addressView?.visibility = View.GONE
            } else {
                addressView?.visibility = View.VISIBLE
                // The third argument is true only when resident grayscale is initialized and the
                // receiver is blocked.
                addressView?.setPhoneNumDesc(
                    phoneStr, true, GrayscaleUtil.isResidentGrayscaleInitialized() && order.isBlockReceiver,
                )
                AppLogSender.setRealTimeLog(
                    "1006354",
                    EventParams.factory.of("orderId", order.id).put("number",
                        phoneStr).put("listVersion", 1).params)
                bindContactListener(order, addressView)
            }

        }
    }

    fun bindFirstThreeAndLastFourPhone(
        order: Order,
        phoneView: TaskCardOrderCallPhoneView?,
    ) {
        if (phoneView == null) return
        // Only order_status 3, 9 or 40 shows the masked number. Any other status hides the view
        // even when the data is present.
        if (order.order_status == 3 || order.order_status == 9 || order.order_status == 40) {
            val firstThreeAndLastFourPhone = order.firstThreeAndLastFourPhoneOutput
            if (firstThreeAndLastFourPhone != null) {
                phoneView.visibility = View.VISIBLE
                phoneView.setFirstThreeAndLastFourPhoneNumDesc(order.receiver_name,
                    firstThreeAndLastFourPhone, GrayscaleUtil.isResidentGrayscaleInitialized() && order.isBlockReceiver)
                // Uses the same event id as the last-four path but adds gray=1, so the two paths
                // can be told apart in logs.
                AppLogSender.setRealTimeLog("1006354",
                    EventParams.factory.of("orderId", order.id)
                        .put("number", firstThreeAndLastFourPhone.lastFourPhone)
                        .put("listVersion", 1)
                        .put("gray", 1)
                        .params
                )
                bindContactListener(order, phoneView)
            } else {
                phoneView.visibility = View.GONE
            }
        } else {
            phoneView.visibility = View.GONE
        }
    }

    override fun bindUnmannedVehicles(order: Order, unmannedVehiclesView: OrderDetailUnmannedVehiclesView?) {
        // The panel needs three things: order_status 2, 3 or 9, fetch_mode 1, and both a plate
        // number and a box code. For example, status 3 with fetch_mode 1 and an empty box code
        // hides it.
        if (order.order_status == 2 || order.order_status == 3 || order.order_status == 9) {
            if (order.fetch_mode == 1 && !order.plate_number.isNullOrEmpty() && !order.open_box_code.isNullOrEmpty()) {
                unmannedVehiclesView?.apply {
                    visibility = View.VISIBLE
                    setNumber(order.plate_number, order.open_box_code)
                }
            } else {
                unmannedVehiclesView?.visibility = View.GONE
            }
        } else {
            unmannedVehiclesView?.visibility = View.GONE
        }
    }

    /**
     * Both delegates do nothing when the binding or the view is null.
     */
    fun startKingNaviSupplier() {
        binding?.orderKingNaviViewSupplier?.startKingNavi()
    }

    fun expandKingNavi() {
        binding?.orderKingNaviView?.expandNavi()
    }

    fun updateKingNavi(
        isShow: Boolean,
        orderId: Long?,
        delayShowTime: Int?,
        lanveRoTip: String?,
        deliveryOrderStatus: Int?,
        receiveAddressInfo: ReceiveAddressAoiInfo?,
        bNearStreet: Boolean?,
        dadaLatLng: DadaLatLng?,
    ) {
        // 视图尚未创建时先记下，待 onViewCreated 后再触发
        if (kingFromType > 0 && binding?.orderKingNaviView == null) {
            pendingLanveRo = true
            return
        }
        if (isShow) {
            // Delivery status 2 with the colour-change config on sends the guide to the supplier
            // view, and orderKingNaviView's visibility is left untouched.
            if (deliveryOrderStatus == 2 && ConfigKeys.isChangeLanveRoColorEnabled()) {
                updateKingNaviSupplier(true, orderId, delayShowTime, lanveRoTip, receiveAddressInfo, bNearStreet,
                    dadaLatLng)
            } else {

                AppLogSender.setRealTimeEpLog(
                    "cKingGuideEp",
                    EventParams.factory.of("deliveryId", orderId).put("workMode",
                        WorkModeUtils.getCurrentWorkMode()).put("fromType", kingFromType)
                        .put("aoi", receiveAddressInfo?.aoiDisplayInfo?.aoiId).params
                )
                // A null id or null delay becomes 0 before reaching the view.
                binding?.orderKingNaviView?.setLanveRo(orderId ?: 0L, delayShowTime ?: 0, lanveRoTip)
                ViewVisibilityHelper.setViewVisible(binding?.orderKingNaviView, true)
            }
        } else {
            // Hiding clears the customer guide, the supplier guide and the find-store button
            // together. The empty image URL is never loaded because isShow is false.
            ViewVisibilityHelper.setViewVisible(binding?.orderKingNaviView, false)
            updateKingNaviSupplier(false, orderId, delayShowTime, lanveRoTip, receiveAddressInfo)
            updateFindStoreGuide(false, "", orderId)
        }
    }


    /**
     * Loads fresh data into the supplier guide but keeps it hidden. Unlike
     * updateKingNaviSupplier(true, …) it logs nothing and passes no street flag or coordinates.
     */
    fun refreshKingSupplier(
        orderId: Long?,
        delayShowTime: Int?,
        lanveRoTip: String?,
        receiveAddressInfo: ReceiveAddressAoiInfo?,
    ) {
        binding?.orderKingNaviViewSupplier?.setLanveRoData(orderId ?: 0L, delayShowTime ?: 0, lanveRoTip,
            receiveAddressInfo?.aoiDisplayInfo?.aoiId)
        ViewVisibilityHelper.setViewVisible(binding?.orderKingNaviViewSupplier, false)
    }

    /**
     * Runs on the main thread because bindAllViews touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetRefreshRequest(event: RefreshNewOrderDetailItemEvent) {
        // Events for other orders are ignored. If both ids are null they compare equal and the
        // views are re-bound.
        if (event.order?.id != this.order?.id) return
        this.order = event.order
        bindAllViews()
    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    fun onSwitchOrderKingModel(event: TriggerOrderLanveRoEvent) {
        val orderId = event.orderId ?: 0L
        // An id of 0, including a null id mapped to 0, is treated as absent and ignored.
        if (orderId == 0L || orderId != order?.id) return
        // isToC selects the customer guide's navigation; otherwise the supplier guide switches to
        // its inner navigation.
        if (event.isToC) {
            binding?.orderKingNaviView?.switchToNavi()
        } else {
            binding?.orderKingNaviViewSupplier?.switchInnerNav()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reflects kingFromType as it stands when the view is created.
        binding?.orderKingNaviView?.autoLanveRo = kingFromType > 0
        // The deferred refresh is replayed only when the host is ActivityNewOrderDetail; under any
        // other host the flag stays set. It is cleared before the call, so a new deferral made
        // during the refresh is kept.
        if (pendingLanveRo && activity is ActivityNewOrderDetail) {
            pendingLanveRo = false
            (activity as ActivityNewOrderDetail).refreshLanveRoState()
        }
    }

    fun updateKingNaviSupplier(
        isShow: Boolean,
        orderId: Long?,
        delayShowTime: Int?,
        lanveRoTip: String?,
        receiveAddressInfo: ReceiveAddressAoiInfo?,
        bNearStreet: Boolean? = false,
        dadaLatLng: DadaLatLng? = null,
    ) {

        // Showing logs an exposure event with the AOI id and the sender-king grayscale flag, then
        // pushes the data. Null id and delay become 0.
        if (isShow) {
            val aoiId = receiveAddressInfo?.aoiDisplayInfo?.aoiId
            val senderKingPath = GrayscaleUtil.isSenderKingPath()
            AppLogSender.setRealTimeEpLog("bKingGuideEp", EventParams.factory.of("deliveryId",
                orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("aoi",
                aoiId).put("newFindStoreGrayOpen",
                senderKingPath).params)
            binding?.orderKingNaviViewSupplier?.setLanveRoData(orderId ?: 0L, delayShowTime ?: 0,
                lanveRoTip, aoiId, bNearStreet, dadaLatLng)
        }
        // Visibility always follows isShow, so a false call hides the view without changing its
        // data.
        ViewVisibilityHelper.setViewVisible(binding?.orderKingNaviViewSupplier, isShow)
    }

    /**
     * Created on the first click in bindException and reused after that.
     */
    private var dialog: DialogShowAllExceptionRecord? = null

    /**
     * Set by updateKingNavi when the guide view is missing and consumed in onViewCreated.
     */
    var pendingLanveRo = false

    fun bindContactListener(e: Order, addressView: TaskCardOrderCallPhoneView?) {
        // The remote value defaults to 1, which allows contact. Any other value, school mode or a
        // null view leaves no listener attached.
        val canOpen = RemoteConfig.ConfigReader2.getInt("a_open_contact_receiver", 1) == 1
        if (PhoneInfo.isSchoolMode || !canOpen || addressView == null) return
        addressView.contentTagView?.setOnClickListener(View.OnClickListener {
            if (ClickGuard.isFastClick(it)) return@OnClickListener
            // order_status -1 dials receiver_phone directly and skips every check below.
            if (e.order_status == -1) {
                PhoneHelper.dialPhone(context, e.receiver_phone)
                return@OnClickListener
            }
            // A blocked receiver gets a toast instead of any call or dialog.
            if (GrayscaleUtil.isResidentGrayscaleInitialized() && e.isBlockReceiver) {
                DDToast.showMessage("此单不支持电话，请用在线对话沟通～")
                return@OnClickListener
            }
            // The contact dialog path runs only when the downgrade config is not 1 (its default is
            // 0) and the remove-calling-tip grayscale is on. Otherwise the finish-contact flow is
            // shown.
            if (RemoteConfig.ConfigReader2.getInt("a_finish_remove_force_contact_downgrade",
                    0) != 1 && GrayscaleUtil.isRemoveCallingTip()) {
                val status = DeliveryProcessManager.getInstance().resolveAndRefreshProcess(null,
                    e.id, e.order_process_info)
                // For these four process statuses the contact dialog opens with closing allowed.
                // Any other status falls back to the finish-contact flow.
                if (status == 5010 || status == 5030 || status == 11010 || status == 11030) {
                    e.setCanCloseContactDialog(true)
                    ContactDialogHelper.showContactDialog(activity,
                        e.contact_situation_info, e, 2)
                } else {
                    ContactDialogHelper.showFinishContactFlow(true,
                        this.activity, 2, e)
                }

            } else {
                ContactDialogHelper.showFinishContactFlow(true, this.activity,
                    2, e)
            }
            // Logged only after a dialog or flow is shown. The dial and toast branches return
            // before reaching it.
            AppLogSender.setRealTimeLog("1006598",
                EventParams.factory.of("orderId", e.id).params)
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(order: Order, addressMode: Int): OrderDetailFragment =
            OrderDetailFragment().apply {
                withOrder(order)
                this.addressMode = addressMode
            }
    }
}
