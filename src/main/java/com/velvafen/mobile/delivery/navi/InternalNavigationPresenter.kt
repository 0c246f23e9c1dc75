package com.velvafen.mobile.delivery.navi

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.MaxHeightScrollView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.pelbeza.commons.pojo.PhoneInfo

import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.common.offline.OfflineControl
import app.order.status.DetailPageGate
import app.common.permission.ContactDialogHelper
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import shared.app.delivery.core.utils.callback.ConfirmCallback
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import k.i.g.f.m.r0.vibration.VibrationHelper
import navi.guide.NaviOrderCallback
import delivery.medicinebox.MedicineBoxBinder
import app.order.barcode.RandomCheckManager
import shared.app.delivery.track.TouchReporter
import app.ui.slide.TextProvider
import app.ui.slide.SlideListener
import app.base.mvp.BasePresenter
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import app.util3.RemoteConfig
import app.util3.CollectionUtils

/**
 * 内置地图页 Presenter
 */
class InternalNavigationPresenter(var order: Order) : BasePresenter<NaviOrderCallback>() {

    private var currentListener: View.OnClickListener? = null

    private val callback: NaviOrderCallback?
        get() = getView()

    private val grayscaleEnabled: Boolean = GrayscaleUtil.isNewFooterEnabled(true)

    private val guideListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        val currentOrder = order
        val orderProcessInfo = currentOrder.order_process_info
        if (orderProcessInfo != null) {
            callback?.showOrderGuide(currentOrder.order_guide_url, currentOrder.id, orderProcessInfo.currentProcess ?: "")
            // 引导展示后恢复原本的点击事件
            v.setOnClickListener(currentListener)
        }
    }

    private val pickupCodePhotoListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        if (callback != null) {
            ContactDialogHelper.show(callback as Activity, order, object : ConfirmCallback {
                override fun onContinue() {
                    callback!!.fetchByPickupCodePhoto()
                }
            })
        }
    }

    private val pickupCodeFetchListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        if (callback != null && callback is Activity) {
            ContactDialogHelper.show(callback as Activity, order, object : ConfirmCallback {
                override fun onContinue() {
                    callback!!.fetchByPickupCode()
                }
            })
        }
    }

    private val deliverFinishListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.scanFinish()
    }

    private val scanPhotoListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.let {
            RandomCheckManager.getInstance().check(it, Runnable { it.scanFinish() })
        }
    }

    private val arriveDialogListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.showArriveDialog(R.drawable.arrive_dialog_image, null)
    }

    private val invoiceListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.showArriveDialog(R.drawable.icon_ask_for_invoice, null)
    }

    private val takeReceiptListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        showReceiptDialog { it.fetchByTakeReceipt() }
    }

    private val takeGoodsListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        val cb = callback
        MedicineBoxBinder.checkBeforeFetch(
            cb as? Activity,
            order,
            object : Runnable {
                override fun run() {
                    showReceiptDialog { it.fetchByTakePhoto() }
                }
            })
    }

    private val makeFetchListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        showReceiptDialog { it.makeFetch() }
    }

    private val uploadOfflineListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.uploadOffline()
    }

    private val offlineRetryListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.retryOfflineUpload(null)
    }

    private val scanFetchListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        val cb = callback
        MedicineBoxBinder.checkBeforeFetch(
            cb as? Activity,
            order,
            object : Runnable {
                override fun run() {
                    showReceiptDialog { it.fetchByScan() }
                }
            })
    }

    private val scanToShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.scanToShop(null)
    }

    private val takePhotoAfterBuyListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        showReceiptDialog { it.takePhotoAfterBuy() }
    }

    private val receivingCodeListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.verifyReceivingCode()
    }

    private val arriveShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.arriveShop(order.id, order.supplier_lat, order.supplier_lng)
    }

    private val scanArriveShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.scanArriveShop()
    }

    private val handOverListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.handOverGoods(order.id)
    }

    private val inputReceivingCodeListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.inputReceivingCode(1)
    }

    private val checkedReceivingCodeListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.let { cb ->
            RandomCheckManager.getInstance().check(cb, Runnable { cb.inputReceivingCode(1) })
        }
    }

    private val finishListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.finishOrder()
    }

    private val checkedFinishListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.let { cb ->
            RandomCheckManager.getInstance().check(cb, Runnable { cb.finishOrder() })
        }
    }

    private val contactReceiverListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.showContactTip(2, true)
    }

    private val commonFetchByScanListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        val fetchAction = Runnable {
            showReceiptDialog { cb1 ->
                val cb = callback
                AutoOpenBoxHelper.openBox(cb as? Activity, callback, order, Runnable { cb1.fetchByOpenBox() })
            }
        }
        if (AutoOpenBoxHelper.canOpenBox(order)) {
            fetchAction.run()
        } else {
            val cb1 = callback
            MedicineBoxBinder.checkBeforeFetch(
                cb1 as? Activity,
                order,
                fetchAction
            )
        }
    }

    private val returnScanToShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.scanReturnArriveShop()
    }

    private val returnArriveShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.returnArriveShop(order)
    }

    private val returnPhotoArriveListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.takePhotoReturnArriveShop(order)
    }

    fun setupSlideButton(state: Int, navTerminator: PrimarySlideButton) {
        val vibratorHelper = VibrationHelper
        val arriveSlide = vibratorHelper.isSlideEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name)
        val finishSlide = vibratorHelper.isSlideEnabled(SlideSwitchType.SLIDE_FINISH.name)
        val returnSlide = vibratorHelper.isSlideEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name)
        navTerminator.setSlideEnable(false)
        navTerminator.setEnabled(true)
        navTerminator.setButtonStyle(1)
        navTerminator.setOnTouchListener(null)
        val order = this.order
        if (order.offlineState == OfflineControl.GRAY_STATE_ID) {
            navTerminator.setText("上传离线数据")
            navTerminator.setButtonStyle(1)
            navTerminator.setOnClickListener(finishListener)
            return
        } else if (order.offlineState == OfflineControl.NORMAL_STATE_ID) {
            navTerminator.setText("上传离线数据")
            navTerminator.setButtonStyle(1)
            navTerminator.setOnClickListener(offlineRetryListener)
            return
        } else if (order.offlineState == OfflineControl.EXTRA_STATE_ID) {
            navTerminator.setText("上传离线数据")
            navTerminator.setButtonStyle(1)
            navTerminator.setOnClickListener(uploadOfflineListener)
            return
        }
        val returnStatus = this.order.return_arrive_shop_status
        if (returnStatus != 1 && returnStatus != 3 && returnStatus != 4 && returnStatus != 5) {
            if (this.order.return_arrive_shop_status == 2) {
                navTerminator.setText(R.string.wait_for_shop_confirm)
                navTerminator.setEnabled(false)
                if (canShowFooter()) {
                    navTerminator.setButtonStyle(8)
                }
                return
            }
            if (this.order.cancel_process == 1) {
                navTerminator.setText(R.string.order_canceling)
                navTerminator.setButtonStyle(1)
                navTerminator.setEnabled(false)
                return
            }
            val orderStatus = this.order.order_status
            if (orderStatus == 5 || orderStatus == 10 || orderStatus == 41) {
                // 这些订单状态下不展示按钮，直接关闭页面
                callback?.closePage()
                return
            }
            when (state) {
                2000 -> {
                    callback?.showContactTip(1, false)
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.arrive_pick_up_point)
                    currentListener = arriveDialogListener
                }

                2001, 2010 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.arrive_pick_up_point)
                    currentListener = arriveDialogListener
                }

                2020 -> {
                    callback?.showContactTip(2, false)
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.arrive_at_the_point_of_purchase)
                    currentListener = invoiceListener
                }

                2021 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.arrive_at_the_point_of_purchase)
                    currentListener = invoiceListener
                }

                2030 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.arrive_scan_to_shop)
                    currentListener = scanToShopListener
                }

                2040 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.arrive_handover_station)
                    currentListener = arriveDialogListener
                }

                3000 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.fetch_by_take_receipt)
                    navTerminator.setButtonStyle(8)
                    currentListener = takeReceiptListener
                }

                3001, 3011, 3021, 3051, 3060 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.make_fetch)
                    navTerminator.setButtonStyle(8)
                    currentListener = makeFetchListener
                }

                3010 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.fetch_by_scan)
                    val tempText = MedicineBoxBinder.getFetchTextRes(this.order, state)
                    if (tempText != 0) {
                        navTerminator.setText(tempText)
                    }
                    navTerminator.setButtonStyle(8)
                    currentListener = scanFetchListener
                }

                3050 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.fetch_by_take_goods)
                    val tempText = MedicineBoxBinder.getFetchTextRes(this.order, state)
                    if (tempText != 0) {
                        navTerminator.setText(tempText)
                    }
                    navTerminator.setButtonStyle(8)
                    currentListener = takeGoodsListener
                }

                3110 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.take_photo_after_buy)
                    navTerminator.setButtonStyle(8)
                    currentListener = takePhotoAfterBuyListener
                }

                3160 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    if (AutoOpenBoxHelper.canOpenBox(this.order)) {
                        // 可开箱时展示开箱取件
                        navTerminator.setText(R.string.fetch_by_open_box)
                    } else {
                        navTerminator.setText(R.string.fetch_by_scan)
                        val tempText = MedicineBoxBinder.getFetchTextRes(this.order, state)
                        if (tempText != 0) {
                            navTerminator.setText(tempText)
                        }
                    }
                    navTerminator.setButtonStyle(8)
                    currentListener = commonFetchByScanListener
                }

                3190 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.pickup_code_photo_fetch)
                    navTerminator.setButtonStyle(8)
                    currentListener = pickupCodePhotoListener
                }

                3200 -> {
                    navTerminator.setSlideEnable(arriveSlide)
                    navTerminator.setText(R.string.pickup_code_title)
                    navTerminator.setButtonStyle(8)
                    currentListener = pickupCodeListener()
                }

                5000, 5011 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(R.string.input_receiving_code)
                    navTerminator.setButtonStyle(5)
                    currentListener = inputReceivingCodeListener
                }

                5001, 5012, 5020, 5031 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    if (this.order.needPhotoFinish && (state == 5031 || state == 5020)) {
                        navTerminator.setText(R.string.photo_finish)
                    } else {
                        navTerminator.setText(R.string.order_finish)
                    }
                    navTerminator.setButtonStyle(5)
                    currentListener = finishListener
                }

                5010 -> {
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactEnabled()) {
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.setButtonStyle(5)
                        currentListener = contactReceiverListener
                    } else {
                        callback?.showContactTip(2, false)
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(R.string.input_receiving_code)
                        navTerminator.setButtonStyle(5)
                        currentListener = inputReceivingCodeListener
                    }
                }

                5030 -> {
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactEnabled()) {
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.setButtonStyle(5)
                        currentListener = contactReceiverListener
                    } else {
                        callback?.showContactTip(2, false)
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(if (order.needPhotoFinish) R.string.photo_finish else R.string.order_finish)
                        navTerminator.setButtonStyle(5)
                        currentListener = finishListener
                    }
                }

                5060 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(R.string.input_receiving_code)
                    navTerminator.setButtonStyle(5)
                    currentListener = receivingCodeListener
                }

                5070 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(R.string.hand_over_goods)
                    navTerminator.setButtonStyle(5)
                    currentListener = handOverListener
                }

                5080 -> {
                    val deliveryScanDowngrade =
                        this.order.isDeliveryScanDowngrade //是否配送扫码降级
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(
                        if (deliveryScanDowngrade)
                            if (this.order.needPhotoFinish) R.string.photo_finish else R.string.order_finish
                        else
                            if (this.order.needPhotoFinish) R.string.scan_code_and_take_photo_finish else R.string.scan_finish
                    )
                    navTerminator.setButtonStyle(5)
                    currentListener = if (deliveryScanDowngrade) {
                        finishListener
                    } else {
                        deliverFinishListener
                    }
                }

                6050 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(R.string.component_scan_arrive_shop)
                    navTerminator.setButtonStyle(5)
                    currentListener = scanArriveShopListener
                }

                6060 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(R.string.component_arrive_shop)
                    navTerminator.setButtonStyle(5)
                    currentListener = arriveShopListener
                }

                11000, 11011 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(R.string.input_receiving_code)
                    navTerminator.setButtonStyle(5)
                    currentListener = checkedReceivingCodeListener
                }

                11001, 11012, 11020, 11031 -> {
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(
                        if (order.needPhotoFinish && (state == 11031 || state == 11020)) R.string.photo_finish
                        else R.string.order_finish
                    )
                    navTerminator.setButtonStyle(5)
                    currentListener = checkedFinishListener
                }

                11010 -> {
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactEnabled()) {
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setButtonStyle(5)
                        currentListener = contactReceiverListener
                    } else {
                        callback?.showContactTip(2, false)
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(R.string.input_receiving_code)
                        navTerminator.setButtonStyle(5)
                        currentListener = checkedReceivingCodeListener
                    }
                }

                11030 -> {
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactEnabled()) {
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.setButtonStyle(5)
                        currentListener = contactReceiverListener
                    } else {
                        callback?.showContactTip(2, false)
                        navTerminator.setSlideEnable(finishSlide)
                        navTerminator.setText(if (order.needPhotoFinish) R.string.photo_finish else R.string.order_finish)
                        navTerminator.setButtonStyle(5)
                        currentListener = checkedFinishListener
                    }
                }

                11080 -> {
                    val deliveryScanDowngrade =
                        this.order.isDeliveryScanDowngrade //是否配送扫码降级
                    navTerminator.setSlideEnable(finishSlide)
                    navTerminator.setText(
                        if (deliveryScanDowngrade)
                            if (this.order.needPhotoFinish) R.string.photo_finish else R.string.order_finish
                        else
                            if (this.order.needPhotoFinish) R.string.scan_code_and_take_photo_finish else R.string.scan_finish
                    )
                    navTerminator.setButtonStyle(5)
                    currentListener = if (deliveryScanDowngrade) {
                        checkedFinishListener
                    } else {
                        scanPhotoListener
                    }
                }

                999999 -> {
                    callback?.closePage()
                    return
                }
            }

            if (orderStatus == 9 || orderStatus == 40) {
                navTerminator.setText(R.string.confirm_mark_deliver)
                navTerminator.setButtonStyle(5)
            }
            if (order.abnormal_delivery == 2) {
                navTerminator.setText("异常妥投送达")
                navTerminator.setSlideEnable(finishSlide)
                navTerminator.setButtonStyle(5)
            }
            if (!canShowFooter()) {
                navTerminator.setButtonStyle(1)
            }
            // 有引导链接时根据记录判断是否展示底部引导
            val orderProcessInfo = order.order_process_info
            val hasMedicineGuide: Boolean
            if (orderProcessInfo != null && !TextUtils.isEmpty(order.order_guide_url)) {
                hasMedicineGuide = SharedPrefs.getInstance().shouldShowGuide(order.id, orderProcessInfo.currentProcess ?: "")
            } else {
                hasMedicineGuide = false
            }
            val finalHasMedicineGuide = hasMedicineGuide
            navTerminator.setOnClickListener(if (finalHasMedicineGuide) guideListener else currentListener)
            if (navTerminator.isSlideEnabled()) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideEvent(event: MotionEvent?) {
                        if (state == 1000 || state == 1010) {
                            TouchReporter.report(getContext(), event)
                        }
                    }

                    override fun onSlideStart() {
                        VibrationHelper.vibrate()
                    }

                    override fun onSlideComplete() {
                        if (finalHasMedicineGuide) {
                            guideListener.onClick(navTerminator)
                        } else {
                            currentListener?.onClick(navTerminator)
                        }
                    }
                })
            }
            hideUnresendableViews(arrayOf<TextProvider>(navTerminator))
            return
        }

        if (this.order.return_arrive_shop_status == 1) {
            navTerminator.setText(R.string.arrive_scan_to_shop)
            navTerminator.setOnClickListener(returnScanToShopListener)
            navTerminator.setSlideEnable(returnSlide)
            if (returnSlide) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.vibrate()
                    }

                    override fun onSlideComplete() {
                        returnScanToShopListener.onClick(navTerminator)
                    }

                    override fun onSlideEvent(event: MotionEvent?) {}
                })
            }
        } else if (this.order.return_arrive_shop_status == 4) {
            navTerminator.setText(R.string.take_photo_return_arrive_shop)
            navTerminator.setOnClickListener(returnPhotoArriveListener)
            navTerminator.setSlideEnable(returnSlide)
            if (returnSlide) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.vibrate()
                    }

                    override fun onSlideComplete() {
                        returnPhotoArriveListener.onClick(navTerminator)
                    }

                    override fun onSlideEvent(event: MotionEvent?) {}
                })
            }
        } else if (this.order.return_arrive_shop_status == 3) {
            navTerminator.setText(R.string.return_arrive_shop)
            navTerminator.setOnClickListener(returnArriveShopListener)
            navTerminator.setSlideEnable(returnSlide)
            if (returnSlide) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.vibrate()
                    }

                    override fun onSlideComplete() {
                        returnArriveShopListener.onClick(navTerminator)
                    }

                    override fun onSlideEvent(event: MotionEvent?) {}
                })
            }
        } else {
            navTerminator.setText(R.string.contact_custom_confirm)
            navTerminator.setEnabled(false)
        }
        if (canShowFooter()) {
            navTerminator.setButtonStyle(8)
        }
    }

    // 订单不可重发时隐藏文案为 confirm_mark_deliver 的按钮
    fun hideUnresendableViews(views: Array<TextProvider>) {
        val currentOrder = order
        views.forEach { view ->
            when {
                DetailPageGate.isEnabled()
                        && !currentOrder.canOrderResend()
                        && view is View
                        && view.visibility == View.VISIBLE
                        && view.getText() == view.context.getString(R.string.confirm_mark_deliver) -> {
                    view.visibility = View.GONE
                }
            }
        }
    }

    fun pickupCodeListener(): View.OnClickListener {
        // 根据配置决定取货码的取货方式
        return if (ConfigKeys.isMerchantFetchCodeOpen()) {
            pickupCodeFetchListener
        } else {
            takeReceiptListener
        }
    }

    private fun showReceiptDialog(function: (NaviOrderCallback) -> Unit) {
        callback?.takeIf { it is Activity }?.let { callback ->
            val activity = callback as Activity
            if (!order.receiptNos.isNullOrEmpty() && !order.receiptName.isNullOrEmpty()) {
                showReceiptNoDialog(order.receiptNos, order.receiptName, object : ConfirmCallbackListener {
                    override fun onConfirm() {
                        ContactDialogHelper.show(activity, order, object : ConfirmCallback {
                            override fun onContinue() {
                                function(callback)
                            }
                        })
                    }
                })
                return
            }
            ContactDialogHelper.show(activity, order, object : ConfirmCallback {
                override fun onContinue() {
                    function(callback)
                }
            })
        }
    }

    fun fetchOrderDetail() {
        ApiContainer.getInstance().getTaskApi()
            .getOrderDetail(
                order.id, Transporter.getUserId(), WorkModeUtils.getWorkMode(), GrayscaleUtil.getDetailFlag(), GrayscaleUtil.getDetailMode()
            )
            .execute(callback, object : ApiSubscriber<Order>(callback) {

                override fun onDadaSuccess(result: Order) {
                    callback?.onOrderDetailLoaded(result)
                }

                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    callback?.onOrderDetailLoaded(null)
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    super.onDadaFailure(response)
                    if (response.errorCode == "301" || response.errorCode == "303") {
                        callback?.closePage()
                    } else {
                        callback?.onOrderDetailLoaded(null)
                    }
                }
            })
    }

    fun showReceiptNoDialog(receiptNos: List<String>?, receiptName: String?, callback: ConfirmCallbackListener?) {
        val currentActivity = MultiDialogView.getTopActivity()
        val activity = if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing)
        {
            callback?.onConfirm()
            return
        } else {
            currentActivity
        }

        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_receipt_no_list_tip_pick, null)
        val dialog = MultiDialogView.Builder(activity)
            .setTag("receiptNosDialogPick")
            .setStyle(MultiDialogView.Style.Alert)
            .setType(0)
            .setCustomView(rootView)
            .build()
        try {

            val tagFlowLayout = rootView.findViewById<TagFlowLayout>(R.id.tfl_receipt_no_list_pick_dialog)
            val iKnowTv = rootView.findViewById<CommonButtonLinearLayout>(R.id.cbl_receipt_no_list_dialog_pick_i_known)
            val confirmTv = rootView.findViewById<CommonButtonLinearLayout>(R.id.cbl_receipt_no_list_dialog_pick_i_confirm)
            val nameTv = rootView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_pick_name)
            val sizeTv = rootView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_pick_size)
            val scrollView = rootView.findViewById<MaxHeightScrollView>(R.id.msv_receipt_no_list_dialog_detail)
            scrollView.setMaxHeight(DisplayUtils.dip2px(activity, 300f))

            if (!TextUtils.isEmpty(receiptName)) {
                nameTv.text = receiptName
            }
            if (receiptNos != null && CollectionUtils.isNotEmpty(receiptNos)) {
                sizeTv.text = "共${receiptNos.size}件"
                tagFlowLayout.setAdapter(
                    ReceiptNoAdapter(
                        receiptNos,
                        receiptNos
                    )
                )
            }
            iKnowTv?.setOnClickListener(DismissDialogListener(dialog))
            confirmTv?.setOnClickListener(
                ConfirmDismissListener(
                    callback,
                    dialog
                )
            )

        } catch (e: Exception) {
            callback?.onConfirm()
        }

        dialog?.show()
    }

    private class ReceiptNoAdapter(private val receiptNos: List<String>, datas: List<String>) : FlowItemAdapter<String>(datas) {

        override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
            val inflater = LayoutInflater.from(parent!!.context)
            val view = inflater.inflate(R.layout.item_receipt_no_list, parent, false)
            if (view is TextView) {
                val tv = view as TextView
                tv.text = receiptNos[position]
            }
            return view
        }
    }

    private class DismissDialogListener(private val dialog: MultiDialogView?) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            dialog?.dismiss()
        }
    }

    private class ConfirmDismissListener(private val callback: ConfirmCallbackListener?, private val dialog: MultiDialogView?) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            callback?.onConfirm()
            dialog?.dismiss()
        }
    }

    fun canShowFooter(): Boolean {
        return !PhoneInfo.isSchoolMode && grayscaleEnabled
    }

    interface ConfirmCallbackListener {
        fun onConfirm()
    }
}
