/*
 * Drives the bottom action button on the in-app navigation page for one delivery order, and loads
 * that order's detail. setupSlideButton checks the order's offline state, return-to-shop status,
 * cancel flag and order status, then maps the given state code to a label, a style and one of the
 * prebuilt click listeners. The chosen listener is kept in currentListener, so a tap and a
 * finished slide run the same action. Many actions pass through showReceiptDialog, which can show
 * a receipt-number dialog and then a contact check before calling back into the view. All
 * listeners reach the view through the callback property, so they do nothing once no view is
 * attached.
 */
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
import app.dialog.callback.ConfirmCallback
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import k.i.g.f.m.r0.vibration.VibrationHelper
import navi.guide.NaviOrderCallback
import delivery.medicinebox.MedicineBoxBinder
import app.order.barcode.RandomCheckManager
import jma.touch.JmaTouchReporter
import app.ui.slide.TextProvider
import app.ui.slide.SlideListener
import com.velvafen.mobile.delivery.order.flow.contract.ActionParam
import app.base.mvp.BasePresenter
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import app.util3.RemoteConfig
import app.util3.CollectionUtils

/**
 * 内置地图页 Presenter
 */
class InternalNavigationPresenter(var order: Order) : BasePresenter<NaviOrderCallback>() {

    /**
     * Holds the action picked by the last setupSlideButton run that reached the state switch. The
     * three offline branches return before assigning it, so there it keeps its earlier value.
     * guideListener puts it back on the button after the guide shows, and a completed slide reads
     * it when the slide ends.
     */
    private var currentListener: View.OnClickListener? = null

    /**
     * Re-evaluated on every access from getView(), so it can become null between two reads. Each
     * listener therefore checks it, or casts it safely, before use.
     */
    private val callback: NaviOrderCallback?
        get() = getView()

    /**
     * Computed once when the presenter is built, so canShowFooter keeps this value for the
     * presenter's whole lifetime even if the grayscale setting changes later.
     */
    private val grayscaleEnabled: Boolean = GrayscaleUtil.isOrderDetailListV2Gray(true)

    /**
     * Installed instead of currentListener when SharedPrefs.getGuideShown returns true for this
     * order and process step. It asks the view to show the route tip, passing empty strings when
     * the guide URL or step is null. It then swaps the button back to currentListener, so the next
     * tap runs the real action.
     */
    private val guideListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        // Reads the mutable order property once, so the URL, id and process info below all come
        // from the same object.
        val currentOrder = order
        val orderProcessInfo = currentOrder.order_process_info
        // Without process info the tap does nothing, and the guide listener stays on the button.
        if (orderProcessInfo != null) {
            callback?.showRouteTip(currentOrder.order_guide_url ?: "", currentOrder.id, orderProcessInfo.currentProcess ?: "")
            // 引导展示后恢复原本的点击事件
            v.setOnClickListener(currentListener)
        }
    }

    /**
     * Runs the contact check for this order with the view as the Activity. On confirm, it asks the
     * view to fetch by pickup-code photo, but only if the view also implements ActionParam.
     */
    private val pickupCodePhotoListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        if (callback != null) {
            ContactDialogHelper.checkContactShowThenCall(callback as Activity, order, object : ConfirmCallback {
                override fun onConfirm() {
                    (callback as? ActionParam)?.pickupCodePhotoFetch()
                }
            })
        }
    }

    /**
     * Uses the same contact-check gate as the photo variant, but first tests that the view is an
     * Activity. On confirm, it starts code input or ticket pickup through ActionParam.
     * pickupCodeListener returns this only when the merchant fetch-code config is open.
     */
    private val pickupCodeFetchListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        if (callback != null && callback is Activity) {
            ContactDialogHelper.checkContactShowThenCall(callback as Activity, order, object : ConfirmCallback {
                override fun onConfirm() {
                    (callback as? ActionParam)?.inputCodeOrTakeTicketToPickUp()
                }
            })
        }
    }

    /**
     * Used for state 5080 when scanning is not downgraded. It calls scanCodeFinish directly,
     * without RandomCheckManager.
     */
    private val deliverFinishListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        (callback as? ActionParam)?.scanCodeFinish()
    }

    /**
     * The 11080 counterpart of deliverFinishListener. scanCodeFinish is handed to
     * RandomCheckManager.checkTransporterFinish as the follow-up runnable, and it only runs if the
     * view implements ActionParam.
     */
    private val scanPhotoListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.let {
            RandomCheckManager.getInstance().checkTransporterFinish(it, Runnable { (it as? ActionParam)?.scanCodeFinish() })
        }
    }

    /**
     * Opens the view's arrive dialog with the arrival image. The second argument is null.
     */
    private val arriveDialogListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.showArriveDialog(R.drawable.arrive_dialog_image, null)
    }

    /**
     * Opens the same arrive dialog as the arrival listener, but with the invoice icon.
     */
    private val invoiceListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.showArriveDialog(R.drawable.icon_ask_for_invoice, null)
    }

    /**
     * Goes through the receipt and contact flow, then fetches by taking a receipt. It is also what
     * pickupCodeListener returns when the merchant fetch-code config is closed.
     */
    private val takeReceiptListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        showReceiptDialog { it.fetchByTakeReceipt() }
    }

    /**
     * MedicineBoxBinder.requestBind receives the view as an Activity (null if the view is not
     * one), the order, and the receipt flow as the runnable to continue with.
     */
    private val takeGoodsListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        val cb = callback
        MedicineBoxBinder.requestBind(
            cb as? Activity,
            order,
            object : Runnable {
                override fun run() {
                    showReceiptDialog { it.fetchByTakePhoto() }
                }
            })
    }

    /**
     * Runs the receipt and contact flow, then calls makeFetch on the view. Used for the 3001,
     * 3011, 3021, 3051 and 3060 codes.
     */
    private val makeFetchListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        showReceiptDialog { it.makeFetch() }
    }

    /**
     * Paired with OfflineControl.EXTRA_STATE_ID in setupSlideButton. It only asks the view to
     * upload offline data.
     */
    private val uploadOfflineListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.uploadOffline()
    }

    /**
     * Paired with OfflineControl.NORMAL_STATE_ID. It asks the view to retry the offline upload
     * with a null argument.
     */
    private val offlineRetryListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        callback?.retryOfflineUpload(null)
    }

    /**
     * Same bind-then-receipt sequence as takeGoodsListener, but it ends in fetchByScan. Used for
     * state 3010.
     */
    private val scanFetchListener = View.OnClickListener { v ->
        if (ClickGuard.isFastClick(v)) return@OnClickListener
        val cb = callback
        MedicineBoxBinder.requestBind(
            cb as? Activity,
            order,
            object : Runnable {
                override fun run() {
                    showReceiptDialog { it.fetchByScan() }
                }
            })
    }

    /**
     * Used for state 2030. It asks the view to scan to shop with a null argument.
     */
    private val scanToShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.scanToShop(null)
    }

    private val takePhotoAfterBuyListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        // Inside this lambda, it is the NaviOrderCallback passed by showReceiptDialog, not the
        // clicked view, which the guard line above used.
        showReceiptDialog { it.takePhotoAfterBuy() }
    }

    /**
     * Used only for state 5060. It calls verifyReceivingCode rather than inputReceivingCode.
     */
    private val receivingCodeListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.verifyReceivingCode()
    }

    /**
     * Sends the order id and the supplier's latitude and longitude, read from the order at tap
     * time.
     */
    private val arriveShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.arriveShop(order.id, order.supplier_lat, order.supplier_lng)
    }

    private val scanArriveShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.scanArriveShop()
    }

    /**
     * Passes only the order id. Used for state 5070.
     */
    private val handOverListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.handOverGoods(order.id)
    }

    /**
     * Direct receiving-code input with argument 1, used by the 5000-range codes. The 11000-range
     * codes use the checked variant below.
     */
    private val inputReceivingCodeListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.inputReceivingCode(1)
    }

    /**
     * Same action as inputReceivingCodeListener, but handed to
     * RandomCheckManager.checkTransporterFinish as its follow-up runnable.
     */
    private val checkedReceivingCodeListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.let { cb ->
            RandomCheckManager.getInstance().checkTransporterFinish(cb, Runnable { cb.inputReceivingCode(1) })
        }
    }

    /**
     * Also used for OfflineControl.GRAY_STATE_ID, where the button reads as an offline upload but
     * runs finishOrder.
     */
    private val finishListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.finishOrder()
    }

    /**
     * The 11000-range twin of finishListener. finishOrder is passed to
     * RandomCheckManager.checkTransporterFinish instead of being called directly.
     */
    private val checkedFinishListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.let { cb ->
            RandomCheckManager.getInstance().checkTransporterFinish(cb, Runnable { cb.finishOrder() })
        }
    }

    /**
     * Opens contact dialog type 2 with true as the second argument. setupSlideButton opens the
     * same dialog automatically with false.
     */
    private val contactReceiverListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        (callback as? ActionParam)?.showContactDialog(2, true)
    }

    /**
     * Chooses the fetch path from the auto-open-box setting. When that setting is on, it runs the
     * receipt flow right away and skips medicine-box binding. Otherwise binding must run first,
     * with the receipt flow as its continuation.
     */
    private val commonFetchByScanListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        // The receipt flow ends in AutoOpenBoxHelper.showAutoOpenBox, whose runnable calls
        // fetchByOpenBox on the callback that showReceiptDialog supplied.
        val fetchAction = Runnable {
            showReceiptDialog { cb1 ->
                val cb = callback
                AutoOpenBoxHelper.showAutoOpenBox(cb as? Activity, callback, order, Runnable { cb1.fetchByOpenBox() })
            }
        }
        if (AutoOpenBoxHelper.isAutoOpenBoxEnabled(order)) {
            fetchAction.run()
        } else {
            val cb1 = callback
            MedicineBoxBinder.requestBind(
                cb1 as? Activity,
                order,
                fetchAction
            )
        }
    }

    /**
     * Used when return_arrive_shop_status is 1. It asks the view to scan for the return arrival.
     */
    private val returnScanToShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.scanReturnArriveShop()
    }

    /**
     * Used when return_arrive_shop_status is 3. It passes the whole order to the view.
     */
    private val returnArriveShopListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.returnArriveShop(order)
    }

    /**
     * Used when return_arrive_shop_status is 4. It asks the view to take a photo for the return
     * arrival.
     */
    private val returnPhotoArriveListener = View.OnClickListener {
        if (ClickGuard.isFastClick(it)) return@OnClickListener
        callback?.takePhotoReturnArriveShop(order)
    }

    /**
     * Resolves the button in priority order: offline state, return status, waiting status 2,
     * cancel, closing order statuses, then the state code. Click and slide listeners are attached
     * at the end of the normal path, and each return branch attaches its own.
     */
    fun setupSlideButton(state: Int, navTerminator: PrimarySlideButton) {
        // The three slide switches are read once per call. The arrival switch drives 2xxx and 3xxx
        // codes, the finish switch drives 5xxx, 6xxx and 11xxx codes, and the return switch drives
        // the return branches.
        val vibratorHelper = VibrationHelper.INSTANCE
        val arriveSlide = vibratorHelper.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name)
        val finishSlide = vibratorHelper.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name)
        val returnSlide = vibratorHelper.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name)
        // The same button is set up again on each call, so slide, enabled, style and touch
        // listener are reset first. Otherwise values from the previous state would carry over.
        navTerminator.slideEnable = false
        navTerminator.setEnabled(true)
        navTerminator.buttonStyle = 1
        navTerminator.setOnTouchListener(null)
        val order = this.order
        // Any of the three offline states overrides everything else. The label is the same in
        // each, slide stays off from the reset above, and only the click listener differs.
        if (order.offlineState == OfflineControl.GRAY_STATE_ID) {
            navTerminator.setText("上传离线数据")
            navTerminator.buttonStyle = 1
            navTerminator.setOnClickListener(finishListener)
            return
        } else if (order.offlineState == OfflineControl.NORMAL_STATE_ID) {
            navTerminator.setText("上传离线数据")
            navTerminator.buttonStyle = 1
            navTerminator.setOnClickListener(offlineRetryListener)
            return
        } else if (order.offlineState == OfflineControl.EXTRA_STATE_ID) {
            navTerminator.setText("上传离线数据")
            navTerminator.buttonStyle = 1
            navTerminator.setOnClickListener(uploadOfflineListener)
            return
        }
        val returnStatus = this.order.return_arrive_shop_status
        // Return statuses 1, 3, 4 and 5 skip this block and go to the return branches below. Any
        // other value, such as 0 or 2, takes the normal path.
        if (returnStatus != 1 && returnStatus != 3 && returnStatus != 4 && returnStatus != 5) {
            // Waiting for shop confirmation shows a disabled button with no listener. It uses
            // style 8 only when the footer is allowed.
            if (this.order.return_arrive_shop_status == 2) {
                navTerminator.setText(R.string.wait_for_shop_confirm)
                navTerminator.setEnabled(false)
                if (canShowFooter()) {
                    navTerminator.buttonStyle = 8
                }
                return
            }
            // A cancel in progress disables the button before the state code is looked at.
            if (this.order.cancel_process == 1) {
                navTerminator.setText(R.string.order_canceling)
                navTerminator.buttonStyle = 1
                navTerminator.setEnabled(false)
                return
            }
            val orderStatus = this.order.order_status
            // This runs before the state switch, so for order statuses 5, 10 and 41 the state code
            // is never used.
            if (orderStatus == 5 || orderStatus == 10 || orderStatus == 41) {
                // 这些订单状态下不展示按钮，直接关闭页面
                callback?.finishPage()
                return
            }
            when (state) {
                // Differs from 2001 and 2010 only in also opening contact dialog type 1
                // automatically.
                2000 -> {
                    (callback as? ActionParam)?.showContactDialog(1, false)
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.arrive_pick_up_point)
                    currentListener = arriveDialogListener
                }

                2001, 2010 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.arrive_pick_up_point)
                    currentListener = arriveDialogListener
                }

                // Differs from 2021 only in also opening contact dialog type 2 automatically.
                2020 -> {
                    (callback as? ActionParam)?.showContactDialog(2, false)
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.arrive_at_the_point_of_purchase)
                    currentListener = invoiceListener
                }

                2021 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.arrive_at_the_point_of_purchase)
                    currentListener = invoiceListener
                }

                2030 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.arrive_scan_to_shop)
                    currentListener = scanToShopListener
                }

                2040 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.arrive_handover_station)
                    currentListener = arriveDialogListener
                }

                3000 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.fetch_by_take_receipt)
                    navTerminator.buttonStyle = 8
                    currentListener = takeReceiptListener
                }

                3001, 3011, 3021, 3051, 3060 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.make_fetch)
                    navTerminator.buttonStyle = 8
                    currentListener = makeFetchListener
                }

                3010 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.fetch_by_scan)
                    // A non-zero resource id from MedicineBoxBinder replaces the default scan
                    // label. Zero keeps fetch_by_scan.
                    val tempText = MedicineBoxBinder.getFetchHintRes(this.order, state)
                    if (tempText != 0) {
                        navTerminator.setText(tempText)
                    }
                    navTerminator.buttonStyle = 8
                    currentListener = scanFetchListener
                }

                3050 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.fetch_by_take_goods)
                    val tempText = MedicineBoxBinder.getFetchHintRes(this.order, state)
                    if (tempText != 0) {
                        navTerminator.setText(tempText)
                    }
                    navTerminator.buttonStyle = 8
                    currentListener = takeGoodsListener
                }

                3110 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.take_photo_after_buy)
                    navTerminator.buttonStyle = 8
                    currentListener = takePhotoAfterBuyListener
                }

                // When auto-open-box is enabled the label is fetch_by_open_box, otherwise it is
                // the scan label with the same medicine-box hint override. Both cases use
                // commonFetchByScanListener, which makes the same choice again at tap time.
                3160 -> {
                    navTerminator.slideEnable = arriveSlide
                    if (AutoOpenBoxHelper.isAutoOpenBoxEnabled(this.order)) {
                        // 可开箱时展示开箱取件
                        navTerminator.setText(R.string.fetch_by_open_box)
                    } else {
                        navTerminator.setText(R.string.fetch_by_scan)
                        val tempText = MedicineBoxBinder.getFetchHintRes(this.order, state)
                        if (tempText != 0) {
                            navTerminator.setText(tempText)
                        }
                    }
                    navTerminator.buttonStyle = 8
                    currentListener = commonFetchByScanListener
                }

                3190 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.pickup_code_photo_fetch)
                    navTerminator.buttonStyle = 8
                    currentListener = pickupCodePhotoListener
                }

                3200 -> {
                    navTerminator.slideEnable = arriveSlide
                    navTerminator.setText(R.string.pickup_code_title)
                    navTerminator.buttonStyle = 8
                    // The fetch-code config is read at setup time, so a config change only takes
                    // effect on the next setupSlideButton call.
                    currentListener = pickupCodeListener()
                }

                5000, 5011 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(R.string.input_receiving_code)
                    navTerminator.buttonStyle = 5
                    currentListener = inputReceivingCodeListener
                }

                5001, 5012, 5020, 5031 -> {
                    navTerminator.slideEnable = finishSlide
                    // Only 5020 and 5031 can switch to photo_finish. For example, 5001 with
                    // needPhotoFinish true still shows order_finish.
                    if (this.order.needPhotoFinish && (state == 5031 || state == 5020)) {
                        navTerminator.setText(R.string.photo_finish)
                    } else {
                        navTerminator.setText(R.string.order_finish)
                    }
                    navTerminator.buttonStyle = 5
                    currentListener = finishListener
                }

                5010 -> {
                    // The contact-receiver button appears only when the remote downgrade switch is
                    // not 1 (missing counts as 0) and the grayscale check passes. If the switch is
                    // 1, the contact dialog opens automatically and the button falls back to
                    // receiving-code input.
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isRemoveCallingTip()) {
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.buttonStyle = 5
                        currentListener = contactReceiverListener
                    } else {
                        (callback as? ActionParam)?.showContactDialog(2, false)
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(R.string.input_receiving_code)
                        navTerminator.buttonStyle = 5
                        currentListener = inputReceivingCodeListener
                    }
                }

                5030 -> {
                    // Same gate as 5010, but the fallback shows a finish button whose label
                    // depends on needPhotoFinish.
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isRemoveCallingTip()) {
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.buttonStyle = 5
                        currentListener = contactReceiverListener
                    } else {
                        (callback as? ActionParam)?.showContactDialog(2, false)
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(if (order.needPhotoFinish) R.string.photo_finish else R.string.order_finish)
                        navTerminator.buttonStyle = 5
                        currentListener = finishListener
                    }
                }

                5060 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(R.string.input_receiving_code)
                    navTerminator.buttonStyle = 5
                    currentListener = receivingCodeListener
                }

                5070 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(R.string.hand_over_goods)
                    navTerminator.buttonStyle = 5
                    currentListener = handOverListener
                }

                5080 -> {
                    // Four label cases come from two flags. When scanning is downgraded, the label
                    // is photo_finish or order_finish and the listener is finishListener.
                    // Otherwise the label is a scan label and the listener is
                    // deliverFinishListener. For example, not downgraded with needPhotoFinish true
                    // gives scan_code_and_take_photo_finish.
                    val deliveryScanDowngrade =
                        this.order.isDeliveryScanDowngrade //是否配送扫码降级
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(
                        if (deliveryScanDowngrade)
                            if (this.order.needPhotoFinish) R.string.photo_finish else R.string.order_finish
                        else
                            if (this.order.needPhotoFinish) R.string.scan_code_and_take_photo_finish else R.string.scan_finish
                    )
                    navTerminator.buttonStyle = 5
                    currentListener = if (deliveryScanDowngrade) {
                        finishListener
                    } else {
                        deliverFinishListener
                    }
                }

                6050 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(R.string.component_scan_arrive_shop)
                    navTerminator.buttonStyle = 5
                    currentListener = scanArriveShopListener
                }

                6060 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(R.string.component_arrive_shop)
                    navTerminator.buttonStyle = 5
                    currentListener = arriveShopListener
                }

                // The 11000-range codes mirror 5000, 5011 and their neighbours, but use the
                // checked listeners that go through RandomCheckManager first.
                11000, 11011 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(R.string.input_receiving_code)
                    navTerminator.buttonStyle = 5
                    currentListener = checkedReceivingCodeListener
                }

                11001, 11012, 11020, 11031 -> {
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(
                        if (order.needPhotoFinish && (state == 11031 || state == 11020)) R.string.photo_finish
                        else R.string.order_finish
                    )
                    navTerminator.buttonStyle = 5
                    currentListener = checkedFinishListener
                }

                11010 -> {
                    // Same remote-switch and grayscale gate as 5010, with
                    // checkedReceivingCodeListener as the fallback.
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isRemoveCallingTip()) {
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.slideEnable = finishSlide
                        navTerminator.buttonStyle = 5
                        currentListener = contactReceiverListener
                    } else {
                        (callback as? ActionParam)?.showContactDialog(2, false)
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(R.string.input_receiving_code)
                        navTerminator.buttonStyle = 5
                        currentListener = checkedReceivingCodeListener
                    }
                }

                11030 -> {
                    // Same gate as 5030, with checkedFinishListener as the fallback.
                    if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isRemoveCallingTip()) {
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(R.string.contact_receiver)
                        navTerminator.buttonStyle = 5
                        currentListener = contactReceiverListener
                    } else {
                        (callback as? ActionParam)?.showContactDialog(2, false)
                        navTerminator.slideEnable = finishSlide
                        navTerminator.setText(if (order.needPhotoFinish) R.string.photo_finish else R.string.order_finish)
                        navTerminator.buttonStyle = 5
                        currentListener = checkedFinishListener
                    }
                }

                11080 -> {
                    val deliveryScanDowngrade =
                        this.order.isDeliveryScanDowngrade //是否配送扫码降级
                    navTerminator.slideEnable = finishSlide
                    navTerminator.setText(
                        if (deliveryScanDowngrade)
                            if (this.order.needPhotoFinish) R.string.photo_finish else R.string.order_finish
                        else
                            if (this.order.needPhotoFinish) R.string.scan_code_and_take_photo_finish else R.string.scan_finish
                    )
                    navTerminator.buttonStyle = 5
                    // Unlike 5080, the non-downgraded path here uses scanPhotoListener, so
                    // RandomCheckManager runs before scanCodeFinish.
                    currentListener = if (deliveryScanDowngrade) {
                        checkedFinishListener
                    } else {
                        scanPhotoListener
                    }
                }

                // Closes the page and returns before any listener is attached.
                999999 -> {
                    callback?.finishPage()
                    return
                }
            }

            // Applied after the switch, so this replaces the label and style chosen above but
            // keeps that branch's listener and slide setting.
            if (orderStatus == 9 || orderStatus == 40) {
                navTerminator.setText(R.string.confirm_mark_deliver)
                navTerminator.buttonStyle = 5
            }
            // Turns slide on from the finish switch even for arrival-range codes, and overrides
            // any earlier label.
            if (order.abnormal_delivery == 2) {
                navTerminator.setText("异常妥投送达")
                navTerminator.slideEnable = finishSlide
                navTerminator.buttonStyle = 5
            }
            // When the footer is not allowed, style 1 wins over whatever style the branches set.
            if (!canShowFooter()) {
                navTerminator.buttonStyle = 1
            }
            // 有引导链接时根据记录判断是否展示底部引导
            val orderProcessInfo = order.order_process_info
            val hasMedicineGuide: Boolean
            // Both process info and a non-empty guide URL are needed. Otherwise the guide is never
            // installed and currentListener goes straight onto the button.
            if (orderProcessInfo != null && !TextUtils.isEmpty(order.order_guide_url)) {
                hasMedicineGuide = SharedPrefs.getInstance().getGuideShown(order.id, orderProcessInfo.currentProcess ?: "")
            } else {
                hasMedicineGuide = false
            }
            val finalHasMedicineGuide = hasMedicineGuide
            // Tapping and sliding are routed through the same choice of guide or current listener.
            navTerminator.setOnClickListener(if (finalHasMedicineGuide) guideListener else currentListener)
            // The slide-complete listener is only attached when some branch left slide enabled.
            if (navTerminator.isSlideEnable()) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideEvent(event: MotionEvent?) {
                        // Touch events are reported only when the state is 1000 or 1010.
                        if (state == 1000 || state == 1010) {
                            JmaTouchReporter.reportAcceptTouch(getContext(), event)
                        }
                    }

                    override fun onSlideStart() {
                        VibrationHelper.INSTANCE.vibrateIfEnabled()
                    }

                    // currentListener is read when the slide ends, not when this listener is
                    // created. A later setupSlideButton call therefore changes what this slide
                    // runs.
                    override fun onSlideEnd() {
                        if (finalHasMedicineGuide) {
                            guideListener.onClick(navTerminator)
                        } else {
                            currentListener?.onClick(navTerminator)
                        }
                    }
                })
            }
            // Only the normal path gets this check. The return branches and early returns never
            // hide the button.
            hideUnresendableViews(arrayOf<TextProvider>(navTerminator))
            return
        }

        // Each return branch sets its own label, click listener and slide flag from the return
        // switch. When slide is on, it vibrates on start and runs the same click listener when the
        // slide ends.
        if (this.order.return_arrive_shop_status == 1) {
            navTerminator.setText(R.string.arrive_scan_to_shop)
            navTerminator.setOnClickListener(returnScanToShopListener)
            navTerminator.slideEnable = returnSlide
            if (returnSlide) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.INSTANCE.vibrateIfEnabled()
                    }

                    override fun onSlideEnd() {
                        returnScanToShopListener.onClick(navTerminator)
                    }

                    override fun onSlideEvent(event: MotionEvent?) {}
                })
            }
        } else if (this.order.return_arrive_shop_status == 4) {
            navTerminator.setText(R.string.take_photo_return_arrive_shop)
            navTerminator.setOnClickListener(returnPhotoArriveListener)
            navTerminator.slideEnable = returnSlide
            if (returnSlide) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.INSTANCE.vibrateIfEnabled()
                    }

                    override fun onSlideEnd() {
                        returnPhotoArriveListener.onClick(navTerminator)
                    }

                    override fun onSlideEvent(event: MotionEvent?) {}
                })
            }
        } else if (this.order.return_arrive_shop_status == 3) {
            navTerminator.setText(R.string.return_arrive_shop)
            navTerminator.setOnClickListener(returnArriveShopListener)
            navTerminator.slideEnable = returnSlide
            if (returnSlide) {
                navTerminator.setOnSlideCompleteListener(object : SlideListener {
                    override fun onSlideStart() {
                        VibrationHelper.INSTANCE.vibrateIfEnabled()
                    }

                    override fun onSlideEnd() {
                        returnArriveShopListener.onClick(navTerminator)
                    }

                    override fun onSlideEvent(event: MotionEvent?) {}
                })
            }
        } else {
            // Return status 5 lands here, giving a disabled button with no listener.
            navTerminator.setText(R.string.contact_custom_confirm)
            navTerminator.setEnabled(false)
        }
        // All return branches, including the disabled one, get style 8 when the footer is allowed.
        if (canShowFooter()) {
            navTerminator.buttonStyle = 8
        }
    }

    // 订单不可重发时隐藏文案为 confirm_mark_deliver 的按钮
    fun hideUnresendableViews(views: Array<TextProvider>) {
        // A view is hidden only if it is a visible View whose current text equals the
        // confirm_mark_deliver string. That happens, for example, after the order status 9 or 40
        // override, and only while the gate allows it and the order cannot be resent.
        val currentOrder = order
        views.forEach { view ->
            when {
                DetailPageGate.isFeatureAllowed()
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
            // Returns one of two listener instances held by the presenter. Nothing new is created
            // per call.
            pickupCodeFetchListener
        } else {
            takeReceiptListener
        }
    }

    /**
     * Does nothing unless the view is an Activity. The action receives the view captured at call
     * time, even if the view changes before the dialogs are confirmed.
     */
    private fun showReceiptDialog(function: (NaviOrderCallback) -> Unit) {
        callback?.takeIf { it is Activity }?.let { callback ->
            val activity = callback as Activity
            // Both the receipt numbers and the name must be non-empty. For example, numbers with a
            // null name skip the receipt dialog and go straight to the contact check.
            if (!order.receiptNos.isNullOrEmpty() && !order.receiptName.isNullOrEmpty()) {
                showReceiptNoDialog(order.receiptNos, order.receiptName, object : ConfirmCallbackListener {
                    override fun onConfirm() {
                        ContactDialogHelper.checkContactShowThenCall(activity, order, object : ConfirmCallback {
                            override fun onConfirm() {
                                function(callback)
                            }
                        })
                    }
                })
                // Returns so the contact check below does not run a second time, outside the
                // receipt dialog's confirm.
                return
            }
            ContactDialogHelper.checkContactShowThenCall(activity, order, object : ConfirmCallback {
                override fun onConfirm() {
                    function(callback)
                }
            })
        }
    }

    /**
     * Asks for the order detail with the transporter id, the work mode and two grayscale flags.
     * The result goes to the view's order card, and errors show the card with null.
     */
    fun fetchOrderDetail() {
        ApiContainer.getInstance().getTaskApi()
            .getOrderDetail(
                order.id, Transporter.getUserId(), WorkModeUtils.getWorkMode(), GrayscaleUtil.isNewProcessEnabled(), GrayscaleUtil.isAlwaysAvailable()
            )
            .execute(callback, object : ApiSubscriber<Order>() {

                override fun onDadaSuccess(result: Order) {
                    callback?.showOrderCard(result)
                }

                override fun onDadaError(e: Throwable?) {
                    // The base subscriber handles the error first, then the card is cleared with
                    // null.
                    super.onDadaError(e)
                    callback?.showOrderCard(null)
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    super.onDadaFailure(response)
                    // Error codes 301 and 303 close the page. Any other failure code shows the
                    // card with null.
                    if (response.errorCode == "301" || response.errorCode == "303") {
                        callback?.finishPage()
                    } else {
                        callback?.showOrderCard(null)
                    }
                }
            })
    }

    /**
     * Shows the dialog on the top activity from MultiDialogView, not on the presenter's view.
     */
    fun showReceiptNoDialog(receiptNos: List<String>?, receiptName: String?, callback: ConfirmCallbackListener?) {
        val currentActivity = MultiDialogView.getTopActivity()
        // When there is no live top activity, confirm runs immediately, so the fetch flow still
        // continues without the dialog.
        val activity = if (currentActivity == null || currentActivity.isDestroyed || currentActivity.isFinishing)
        {
            callback?.onConfirm()
            return
        } else {
            currentActivity
        }

        // Inflated with no parent, so the dialog's custom view setup supplies the layout context.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_receipt_no_list_tip_pick, null)
        val dialog = MultiDialogView.Builder(activity)
            .setTag("receiptNosDialogPick")
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(0)
            .setCustomView(rootView)
            .build()
        // If binding the views throws, onConfirm runs right away. The dialog is still built and
        // shown afterwards.
        try {

            val tagFlowLayout = rootView.findViewById<TagFlowLayout>(R.id.tfl_receipt_no_list_pick_dialog)
            val iKnowTv = rootView.findViewById<CommonButtonLinearLayout>(R.id.cbl_receipt_no_list_dialog_pick_i_known)
            val confirmTv = rootView.findViewById<CommonButtonLinearLayout>(R.id.cbl_receipt_no_list_dialog_pick_i_confirm)
            val nameTv = rootView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_pick_name)
            val sizeTv = rootView.findViewById<TextView>(R.id.tv_receipt_no_list_dialog_pick_size)
            val scrollView = rootView.findViewById<MaxHeightScrollView>(R.id.msv_receipt_no_list_dialog_detail)
            // Caps the number list at 300dp, converted to pixels for this activity, so long lists
            // scroll.
            scrollView.setMaxHeight(DisplayUtils.dip2px(activity, 300f))

            if (!TextUtils.isEmpty(receiptName)) {
                nameTv.text = receiptName
            }
            if (receiptNos != null && CollectionUtils.isNotEmpty(receiptNos)) {
                // The count label uses the list size. For example, three receipt numbers give 共3件.
                sizeTv.text = "共${receiptNos.size}件"
                tagFlowLayout.setAdapter(
                    ReceiptNoAdapter(
                        receiptNos,
                        receiptNos
                    )
                )
            }
            // The acknowledge button only dismisses. The confirm button calls back first and then
            // dismisses, so the next step starts only from that button.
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

    /**
     * Each tag shows receiptNos at the adapter position. The base adapter gets the same list as
     * its data, so positions line up.
     */
    private class ReceiptNoAdapter(private val receiptNos: List<String>, datas: List<String>) : FlowItemAdapter<String>(datas) {

        override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
            val inflater = LayoutInflater.from(parent!!.context)
            val view = inflater.inflate(R.layout.item_receipt_no_list, parent, false)
            // Text is only set when the inflated root is a TextView. Any other root is returned
            // unchanged.
            if (view is TextView) {
                val tv = view
                tv.text = receiptNos[position]
            }
            return view
        }
    }

    /**
     * Closes the dialog without continuing the flow, ignoring rapid repeat taps.
     */
    private class DismissDialogListener(private val dialog: MultiDialogView?) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            dialog?.dismiss()
        }
    }

    private class ConfirmDismissListener(private val callback: ConfirmCallbackListener?, private val dialog: MultiDialogView?) : View.OnClickListener {

        /**
         * Calls onConfirm before dismissing, so the next dialog or action starts while this one is
         * still closing.
         */
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return
            callback?.onConfirm()
            dialog?.dismiss()
        }
    }

    /**
     * False in school mode, or when the grayscale value captured at construction was false. That
     * decides between styles 1 and 8.
     */
    fun canShowFooter(): Boolean {
        return !PhoneInfo.isSchoolMode && grayscaleEnabled
    }

    /**
     * A local callback for the receipt-number dialog, kept apart from the library's
     * ConfirmCallback used for the contact check.
     */
    interface ConfirmCallbackListener {
        fun onConfirm()
    }
}
