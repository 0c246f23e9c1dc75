/*
 * Hosts a screen where a courier types a fixed-length pickup code for an order, and after repeated
 * failures is told to switch to taking a ticket. onCreate reads the page info and order from the
 * Intent and closes the screen if either is missing. The code view's listener keeps inputCode in
 * sync and enables confirm only at full length. Confirm sends the code to FetchCodeVerifier, whose
 * result comes back through setSwipeEnabled: a pass starts a batch fetch via OrderFetchPresenter,
 * and a fail raises failCount toward the dialog. Both presenters are created lazily and detached
 * in onDestroy.
 */
package com.velvafen.mobile.delivery.order.inputcodepickup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess
import com.velvafen.mobile.delivery.pojo.InputCodeOrTakeTicketToPickUpPageInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import app.core.click.ClickGuard
import app.ui.binding.InputCodeOrTakeTicketBinding as ActivityInputCodeOrTakeTicketToPickUpBinding
import app.ui.binding.InputCodeOrTakeTicketFailBinding as DialogInputCodeOrTakeTicketFailBinding
import app.common.permission.OrderDialogs
import app.order.detail.hint.ExceptionScanLauncher
import app.order.barcode.OrderFetchPresenter
import k.i.g.f.w.p.delivery.OrderHelper
import app.order.contract.OrderFetchView
import app.delivery.swipe.FetchCodeVerifier
import app.delivery.swipe.PageRefreshable
import com.pelbeza.commons.view.DDToast
import com.velvafen.mobile.delivery.view.pastecode.SplitInputListener
import app.dialog.callback2.BaseDialogHelper
import app.util3.KeyboardUtil
import app.util3.EventParams as LogParams
import app.util3.StatusBarUtil
import k.y.a.f.capture.subscribeThrottledClick
import app.util3.HtmlUtil

@Route(path = "/pickup/inputCodeOrTakeTicket/activity")
class InputCodeOrTakeTicketToPickUpActivity : ImdadaActivity(), PageRefreshable, OrderFetchView {

    /** 页面的 ViewBinding 实例 */
    var viewBinding: ActivityInputCodeOrTakeTicketToPickUpBinding? = null

    // --- Presenter ---
    private val inputPresenter: FetchCodeVerifier by lazy { FetchCodeVerifier().apply { attachView(this@InputCodeOrTakeTicketToPickUpActivity) } }
    /**
     * Both presenters attach this activity as their view on first use, so the OrderFetchView
     * callbacks below (showDistanceTooFar, showOrderDetail, showMultiFetchList) are driven by
     * fetchPresenter.
     */
    private val fetchPresenter: OrderFetchPresenter by lazy { OrderFetchPresenter().apply { attachView(this@InputCodeOrTakeTicketToPickUpActivity) } }

    // --- 数据状态 ---
    /** 错误次数 */
    var failCount = 0
    /** 页面参数是否有效，onDestroy 中用于判断是否上报未发起请求的日志 */
    var pageParamsValid = false
    /**
     * The defaults exist only so the fields are non-null before initPageParams replaces them; when
     * parameters are invalid the screen finishes with these placeholders still set.
     */
    var pageInfo: InputCodeOrTakeTicketToPickUpPageInfo = InputCodeOrTakeTicketToPickUpPageInfo()
    var order: Order = Order()
    /** 当前已输入的验证码 */
    var inputCode = ""
    /** 标记是否收到过验证码校验结果回调 */
    var resultReceived = false

    override fun isStatusBarTransparent(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_input_code_or_take_ticket_to_pick_up

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is built from the container view found in the layout from getLayoutId, so it
        // must come after super.onCreate.
        viewBinding = ActivityInputCodeOrTakeTicketToPickUpBinding.bind(findViewById(R.id.ll_input_code_or_take_ticket_container))
        hideToolbar()
        
        window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        
        // On invalid parameters the activity is already finishing, so the view setup and keyboard
        // request are skipped.
        if (!initPageParams()) {
            return
        }
        initView()
        bindClickListeners()
        // The early return only guards a null binding; the soft input mode set above also asks for
        // the keyboard to stay visible.
        KeyboardUtil.showSoftInput(viewBinding?.vInputCodeOrTakeTicketInput ?: return)
    }

    override fun onContentReady() {
        super.onContentReady()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
    }

    /**
     * Only ACTION_DOWN is checked, so a tap anywhere outside the code box hides the keyboard,
     * while the event still reaches normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            viewBinding?.let {
                val inputView = it.vInputCodeOrTakeTicketInput
                if (isOutsideInput(inputView, ev)) {
                    KeyboardUtil.hideSoftInput(inputView)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        // Logs a cancel only when the user leaves a correctly opened page before any verification
        // result arrives; the invalid-parameter path never sets pageParamsValid, so it is not
        // double-logged here.
        val shouldLogCancel = isFinishing && pageParamsValid && !resultReceived
        if (shouldLogCancel) {
         AppLogSender.sendLogNew(1106451, LogParams.of("orderId", order.id).put("source","destoryInputCodeActivity").put("errorMsg","noNetworkRequest").getParams())
        }
        super.onDestroy()
        inputPresenter.detachView()
        fetchPresenter.detachView()
    }

    override fun onStop() {
        super.onStop()
        // Clearing focus together with hiding the keyboard stops the input from keeping the
        // keyboard up when the page goes to the background.
        viewBinding?.vInputCodeOrTakeTicketInput?.let {
            it.clearFocus()
            KeyboardUtil.hideSoftInput(it)
        }
    }

    /**
     * 初始化页面参数，校验 pageInfo 和 order 的有效性。
     * @return true 如果参数有效，false 如果无效（已关闭页面）
     */
    private fun initPageParams(): Boolean {
        // Any exception while reading extras is caught below and handled like missing parameters:
        // logged with orderId 0 and finished with result 3200.
        return try {
            val extras = getIntentExtras()
            val info = extras.getParcelable<InputCodeOrTakeTicketToPickUpPageInfo>(EXTRA_PAGE_INFO)
            val parcelableOrder = extras.getSerializable(EXTRA_ORDER) as? Order
            // A missing order or an id of 0 or less both count as invalid, so an order with id 0
            // closes the page even when page info is present.
            val orderId = parcelableOrder?.id ?: 0L
            val isValid = info != null && parcelableOrder != null && orderId > 0

            if (isValid) {
                pageInfo = info!!
                order = parcelableOrder!!
                pageParamsValid = true
                true
            } else {
                val errorMsg = "page params invalid"
                logInitError(orderId, errorMsg, info != null, parcelableOrder != null)
                finishWithResult()
                false
            }
        } catch (throwable: Throwable) {
            DevUtil.e(TAG, "initPageParams error ${throwable.message}")
            logInitError(0, throwable.message ?: throwable.javaClass.simpleName, false, false)
            finishWithResult()
            false
        }
    }

    /**
     * 上报初始化错误日志
     */
    private fun logInitError(orderId: Long, errorMsg: String, hasPageInfo: Boolean, hasOrder: Boolean) {
        AppLogSender.sendLogNew(
            1106451,
            LogParams.of("orderId", orderId)
                .put("errorMsg", errorMsg)
                .put("hasPageInfo", hasPageInfo)
                .put("hasOrder", hasOrder)
                .put("source", "initPageParams")
                .getParams()
        )
    }

    /**
     * 设置结果码并关闭页面
     */
    private fun finishWithResult() {
        // The same result code 3200 is returned both for bad parameters and when the user accepts
        // the take-ticket dialog, so the caller cannot tell these apart by the code alone.
        setResult(3200)
        finish()
    }

    /**
     * 检查触摸点是否在输入框外部
     */
    private fun isOutsideInput(target: View, event: MotionEvent): Boolean {
        val rect = android.graphics.Rect()
        // The touch is tested with screen-space raw coordinates against the input's visible
        // rectangle; a touch on any part of the input, including its hidden portion, is not
        // covered.
        target.getGlobalVisibleRect(rect)
        return !rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    /**
     * 初始化输入框、输入监听和确认按钮状态
     */
    private fun initView() {
        viewBinding?.vInputCodeOrTakeTicketInput?.setOnInputListener(inputListener)
        // The prefix is pre-filled as already typed, so if it fills the whole length (for example
        // a four-character prefix with length 4) confirm starts enabled.
        inputCode = getCodePrefixText()
        viewBinding?.vInputCodeOrTakeTicketInput?.setCodeConfig(getCodeLength(), inputCode)
        setConfirmEnabled(inputCode.length == getCodeLength())
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        viewBinding?.imgInputCodeOrTakeTicketBack?.apply {
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                finish()
            }
        }

        viewBinding?.llHowToGetCode?.apply {
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                val tip = pageInfo.fetchCodeTip
                if (!tip.isNullOrBlank()) {
                    DDToast.show(tip)
                }
            }
        }

        viewBinding?.btnInputCodeOrTakeTicketConfirm?.apply {
            subscribeThrottledClick {
                // The current inputCode and order are sent as they are; the button can only be
                // pressed once the length matches, since setConfirmEnabled disables it otherwise.
                inputPresenter.verifyFetchCode(inputCode, order)
            }
        }
    }

    /**
     * 设置确认按钮的启用/禁用状态和样式
     */
    private fun setConfirmEnabled(enable: Boolean) {
        viewBinding?.apply {
            btnInputCodeOrTakeTicketConfirm.isEnabled = enable
            if (enable) {
                btnInputCodeOrTakeTicketConfirm.setBackgroundResource(R.drawable.bg_btn_ff6600_transparent_stroke_8dp)
            } else {
                btnInputCodeOrTakeTicketConfirm.setBackgroundResource(R.drawable.bg_solid_ffd1b2_stroke_8dp)
            }
        }
    }

    private val inputListener by lazy {
        object : SplitInputListener {
            /**
             * Both callbacks apply the same rule, so confirm reflects whether the text is exactly
             * getCodeLength characters after every edit.
             */
            override fun onInputChanged(input: String?) {
                inputCode = input.orEmpty()
                setConfirmEnabled(inputCode.length == getCodeLength())
            }

            override fun onInputCompleted(input: String?) {
                inputCode = input.orEmpty()
                setConfirmEnabled(inputCode.length == getCodeLength())
            }
        }
    }

    override fun setSwipeEnabled(isSuccess: Boolean) {
        // Marking a received result here is what stops onDestroy from logging a cancel.
        resultReceived = true
        if (isSuccess) {
            submitFetch(order)
        } else {
            failCount += 1
            // With failedCount absent the limit is 0, so the first failure already shows the
            // dialog; with a limit of 3, failures one and two only increment and the third opens
            // it.
            if (failCount >= getFailedLimit()) {
                showTakeTicketDialog()
            }
        }
    }

    /**
     * 验证码校验成功后发起取货请求
     */
    private fun submitFetch(order: Order?) {
        if (order != null) {
           val processInfo=order.order_process_info
           val orderId= order.id
           val taskId= order.taskId
           // The order's boolean scan flag is passed as 1 or 0, as fetchOrderBatch takes an int.
           val isFromScan= if (order.isFromScan){1} else {0}
           val supplierLat= order.supplier_lat
           val supplierLng= order.supplier_lng
           val  isBatchFetchForce=order.isBatchFetchForce
           val batchOperateOrderIds= order.batchOperateOrderIds
          // The presenter's cached order is set before the request so later callbacks can work
          // with this order object.
          fetchPresenter.cachedOrder = order
          fetchPresenter.fetchOrderBatch(
             getActivity(),processInfo, orderId,  taskId, isFromScan, supplierLat,
             supplierLng, null, false, isBatchFetchForce, batchOperateOrderIds)
        }
    }

    /**
     * 失败次数达到上限后，弹窗提示转拍单方式
     */
    private fun showTakeTicketDialog() {
        AppLogSender.setRealTimeLog(
            "1006762",
            LogParams.of("orderId", order.id).getParams()
        )
        val binding = DialogInputCodeOrTakeTicketFailBinding.inflate(layoutInflater)
        val dialog = MultiDialogView.Builder(this)
            .setIconType(0)
            .setCustomView(binding.root)
            .create().setTouchOutsideCancel(false)
        HtmlUtil.setHtmlText(binding.tvInputCodeOrTakeTicketFailTitle,
            pageInfo.failPopupContent?:getString(R.string.input_code_fail_more_to_take_ticket)
        )
        binding.btnInputCodeOrTakeTicketFailConfirm.subscribeThrottledClick {
            dialog.dismiss()
            finishWithResult()
        }
        dialog.show()
    }

    override fun showDistanceTooFar(
        distance: Float,
        process: IDeliveryProcess?,
        orderId: Long,
        taskId: Long,
        isFromScan: Int,
        lat: Double,
        lng: Double,
        changedComponent: String?,
    ) {
        OrderDialogs.showDispatchNotNearDialog(getActivity(), distance, lat, lng, object : BaseDialogHelper() {
            override fun onDialogItemClick(item: Any, index: Int) {
                // Only the first dialog item starts a forced fetch; any other item does nothing.
                if (index == 0) {
                    // The cached order is refreshed only when the callback is about this page's
                    // order, so a different order id leaves the cache unchanged.
                    if (order.id == orderId) {
                        fetchPresenter.cachedOrder = order
                    }
                    fetchPresenter.fetchOrderWithForce(getActivity(),process,orderId,taskId,isFromScan,lat,lng,changedComponent)
                }
            }
        })
    }

    override fun showOrderDetail(order: Order?) {
        ExceptionScanLauncher.routeToOrder(getActivity(), order, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun showMultiFetchList(order: Order?) {
        OrderHelper.handleOrder(this, order)
    }

    /**
     * 获取输入框长度, 默认 4
     */
    private fun getCodeLength(): Int {
        // A missing length defaults to 4, and zero or negative values become 1, so the code view
        // always has at least one cell.
        return (pageInfo.fetchCodeLength ?: 4).coerceAtLeast(1)
    }

    /**
     * 获取输入框初始验证码前缀
     */
    private fun getCodePrefixText(): String {
        // The prefix elements are concatenated and cut to the code length: elements
        // "1","2","3","4","5" with length 4 give "1234".
        return (pageInfo.fetchCodePrefix.orEmpty().joinToString(""))
            .take(getCodeLength())
    }

    /**
    获取可错次数
     */
    private fun getFailedLimit(): Int {
        return pageInfo.failedCount?:0
    }

    companion object {

        private const val TAG = "InputCodeOrTakeTicketToPickUpActivity"

        /** 页面参数的 Intent extra key */
        private const val EXTRA_PAGE_INFO = "extra_page_info"

        /** 订单的 Intent extra key */
        private const val EXTRA_ORDER = "order"

        /**
         * 启动输入验证码/拍单页面的入口
         * @param activity 发起方的 Activity
         * @param info 页面参数（验证码长度、前缀、错误次数等）
         * @param order 当前操作的订单
         * @return 用于启动 Activity 的 Intent
         */
        @JvmStatic
        fun createIntent(
            activity: Activity,
            info: InputCodeOrTakeTicketToPickUpPageInfo,
            order: Order
        ): Intent {
            // The page info is read back with getParcelable and the order with getSerializable, so
            // these extras must keep those types to pass initPageParams.
            return Intent(activity, InputCodeOrTakeTicketToPickUpActivity::class.java).apply {
                putExtra(EXTRA_PAGE_INFO, info)
                putExtra(EXTRA_ORDER, order)
            }
        }
    }
}
