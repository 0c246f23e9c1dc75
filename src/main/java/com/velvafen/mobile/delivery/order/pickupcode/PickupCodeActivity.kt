/*
 * Runs a pickup-code entry screen for one order. It reads a required Order and an optional JSON
 * page-info extra from the launching intent, fills in customer identity, waybill and goods
 * summary, and lets the user type a four-character code that a PickupCodeSubmitter presenter
 * submits. A config flag, read once, picks between two layouts: the new one shows goods and
 * waybill in a footer, the old one shows a goods row in the main content. Any goods entry opens a
 * bottom dialog whose views are built once and reused, with the list height trimmed to fit 90% of
 * the content area. initView must run before bindClickListeners, because the binding they both use
 * is only set in initView. A successful submit reported through setCallButtonVisible(true) sets
 * RESULT_OK and closes the screen.
 */
package com.velvafen.mobile.delivery.order.pickupcode

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodeGoodInfo
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodeGoodItem
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodePageInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.ui.binding.PickupCodeBinding
import app.ui.binding.PickupCodeFooterBinding
import app.ui.binding.PickupCodeGoodsDetailBinding
import app.navigation.RouteNavigator
import app.dialog.callback2.ItemClickListener
import com.velvafen.mobile.delivery.view.pastecode.SplitInputListener
import app.config.ConfigKeys
import app.delivery.view.DeliveryView
import app.delivery.view.PickupCodeSubmitter
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.HtmlUtil
import app.util3.KeyboardUtil
import app.util3.StatusBarUtil
import app.core.click.ClickDebounceUtils

@Route(path = "/pickup/pickupCode/activity")
class PickupCodeActivity : ImdadaActivity(), DeliveryView {

    /**
     * Null until initView binds the container and again after onDestroy; every access goes through
     * ?. so calls in those windows do nothing.
     */
    private var viewBinding: PickupCodeBinding? = null
    /**
     * Created on the first showGoodsDialog call and reused for every later dialog.
     */
    private var goodsDialogBinding: PickupCodeGoodsDetailBinding? = null

    /**
     * Read through viewBinding on each access, so it is null whenever viewBinding is.
     */
    private val footerBinding: PickupCodeFooterBinding?
        get() = viewBinding?.pickupCodeOrderFooter

    /**
     * Created and attached to this view on first access, which is normally onCreate setting the
     * order; detached in onDestroy.
     */
    private val presenter: PickupCodeSubmitter by lazy {
        PickupCodeSubmitter().also { it.attachView(this) }
    }

    // true 表示新ui，false 表示老ui
    private val useNewUi: Boolean by lazy {
        // Read once per activity, so the layout choice cannot change while the screen is open.
        ConfigKeys.isPickupCodeGoodsUiOpen()
    }

    // Stores the current input pickupCode
    private var pickupCode: String = ""
    // Stores product info for the detail dialog
    private var goodsList: List<PickupCodeGoodItem> = emptyList()
    // Stores fetch code tip url
    private var fetchCodeTip: String = ""

    // Dialog instance for the product list dialog
    private var multiDialog: MultiDialogView? = null

    // Input event listener
    private val inputListener: SplitInputListener by lazy {
        // Both callbacks do the same thing: store the text (null becomes empty) and enable confirm
        // only at exactly four characters, e.g. "123" keeps it disabled and "1234" enables it.
        object : SplitInputListener {
            override fun onInputChanged(result: String?) {
                pickupCode = result ?: ""
                setConfirmEnabled(pickupCode.length == 4)
            }

            override fun onInputCompleted(result: String?) {
                pickupCode = result ?: ""
                setConfirmEnabled(pickupCode.length == 4)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pickup_code

    /**
     * Distance from the toolbar's top to the content's bottom, clamped at 0. It is 0 before layout
     * or when there is no binding, e.g. top 0 and bottom 1800 gives 1800.
     */
    private fun getContentHeight(): Int {
        return viewBinding?.run {
            val top = rlPickupCodeToolbar.top
            val bottom = llPickupCodeContent.bottom
            (bottom - top).coerceAtLeast(0)
        } ?: 0
    }

    /**
     * The new UI shows the total piece count from presenter.goodInfo (a negative count shows as
     * 0). The old UI hides the count. The text is cleared when hidden so the reused dialog never
     * shows a stale count.
     */
    private fun bindGoodsDialog(dialogBinding: PickupCodeGoodsDetailBinding) {
        dialogBinding.apply {
            if (useNewUi) {
                tvPickupCodeGoodsTitle.setText(R.string.pickup_code_goods_list)
                val goodsNum = presenter.goodInfo?.goodsNum
                if (goodsNum != null) {
                    tvPickupCodeGoodsTotal.visibility = View.VISIBLE
                    tvPickupCodeGoodsTotal.text =
                        getString(R.string.pieces_in_total_with_count, goodsNum.coerceAtLeast(0))
                } else {
                    tvPickupCodeGoodsTotal.visibility = View.GONE
                    tvPickupCodeGoodsTotal.text = ""
                }
            } else {
                tvPickupCodeGoodsTitle.setText(R.string.goods_info_detail)
                tvPickupCodeGoodsTotal.visibility = View.GONE
                tvPickupCodeGoodsTotal.text = ""
            }
        }
    }

    /**
     * Runs before any data arrives. In both modes the footer starts hidden and only showPageInfo
     * or bindFooterGoods makes it visible. The new UI also hides the main goods row; the old UI
     * hides every footer row.
     */
    private fun updateIdentityLayout() {
        viewBinding?.let { binding ->
            val footerBinding = footerBinding
            if (useNewUi) {
                binding.tvPickupCodeIdentityNameValue.gravity = Gravity.START
                binding.tvPickupCodeIdentityIdCardValue.gravity = Gravity.START
                footerBinding?.root?.visibility = View.GONE
                binding.llPickupCodeGoodsRow.visibility = View.GONE
            } else {
                binding.tvPickupCodeIdentityNameValue.gravity = Gravity.END
                binding.tvPickupCodeIdentityIdCardValue.gravity = Gravity.END
                footerBinding?.root?.visibility = View.GONE
                footerBinding?.llPickupCodeFooterGoodsRow?.visibility = View.GONE
                footerBinding?.llPickupCodeGoodsPreview?.visibility = View.GONE
                footerBinding?.expressRow?.visibility = View.GONE
            }
        }
    }

    override fun onContentReady() {
        super.onContentReady()
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so older devices keep the
        // default status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 状态栏深色字体
        }
        StatusBarUtil.impl.setTranslucentStatusBar(this, 0f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 不需要标题栏
        hideToolbar()

        // The order is required; if it is missing or not an Order, the screen finishes before any
        // view is bound.
        val order = extras2.getSerializable(IntentFactory.INTENT_ORDER) as? Order
        // Page info is optional; a missing or unparseable extra becomes null, and the content then
        // stays hidden until showPageInfo receives data.
        val pageInfo = runCatching {
            JSON.parseObject(
                extras2.getString(IntentFactory.INTENT_PAGE_INFO),
                PickupCodePageInfo::class.java
            )
        }.getOrNull()

        if (order == null) {
            finish()
            return
        }

        // Set before clicks are bound, so the exception report and submit handlers can read the
        // order.
        presenter.order = order

        // initView may itself finish the activity; the later binding-dependent calls then do
        // nothing because viewBinding stays null.
        initView()
        // 绑定点击事件，需要在initView之后调用
        bindClickListeners()
        // 页面曝光
        AppLogSender.setRealTimeLog(
            "1006738",
            EventParams.factory.of("orderId", order.id).params
        )
        // 确保页面显示时键盘自动弹出
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        // 首次进入页面，尝试根据传入的数据展示页面信息
        pageInfo?.let {
            // Stored on the presenter first, because the goods dialog reads its total count from
            // presenter.goodInfo rather than from the page info.
            presenter.goodInfo = it.goodInfo
            showPageInfo(it)
        }
    }

    private fun initView() {
        // If the container cannot be found, the screen finishes instead of binding.
        val rootLayout = runCatching {
            contentView?.findViewById<LinearLayout>(R.id.ll_container)
        }.getOrNull()
        if (rootLayout == null) {
            finish()
            return
        }
        viewBinding = PickupCodeBinding.bind(rootLayout)

        // Applies the layout mode before any data is shown, so only the rows for the current mode
        // can become visible later.
        updateIdentityLayout()

        //默认灰色，不可点击
        setConfirmEnabled(false)

        // Bind split input event listener
        viewBinding?.vPickupCodeInput?.setOnInputListener(inputListener)

        // Report exception text with a clickable span
        val exceptionTips = getString(R.string.pickup_code_input_exception_tips)
        // The span covers only the appended report text, from the end of the tips to the end of
        // the string. For example, 10 tip characters followed by 4 report characters gives a span
        // from 10 to 14.
        val reportSpan = SpannableString(exceptionTips + getString(R.string.pickup_code_input_report_exception))
        reportSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Jump to exception report page
                presenter.order?.let { order ->
                    AppLogSender.setRealTimeLog(
                        "1006739",
                        EventParams.factory.of("orderId", order.id).params
                    )
                    // Same log event and navigation as the exception arrow handler in
                    // bindClickListeners.
                    RouteNavigator.openExceptionReports(order)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link in blue instead of the default link color.
                ds.color = ContextCompat.getColor(this@PickupCodeActivity, R.color.blue_2881fc)
                // Remove underline
                ds.isUnderlineText = false
            }
        }, exceptionTips.length, reportSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A ClickableSpan only receives clicks when the TextView uses LinkMovementMethod. A
        // highlightColor of 0 is transparent, so no background flashes on tap.
        viewBinding?.tvPickupCodeReportException?.text = reportSpan
        // Set movement method to support clickable span
        viewBinding?.tvPickupCodeReportException?.movementMethod = LinkMovementMethod.getInstance()
        // Remove click highlight background
        viewBinding?.tvPickupCodeReportException?.highlightColor = 0
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on, so views still handle the
     * touch as usual.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        //如果点击了输入框以外的区域，隐藏键盘
        viewBinding?.let { binding ->
            if (event.action == MotionEvent.ACTION_DOWN
                && isTouchOutside(binding.vPickupCodeInput, event)
            ) {
                KeyboardUtil.hideKeyboard(binding.vPickupCodeInput)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Calculate whether the touch position is outside the given view
     */
    private fun isTouchOutside(target: View, event: MotionEvent): Boolean {
        // getGlobalVisibleRect and rawX/rawY both use screen coordinates. If the input has no
        // visible part the rect is empty, so every touch counts as outside.
        val rect = Rect()
        target.getGlobalVisibleRect(rect)
        return !rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    /**
     * 展示页面信息
     */
    override fun showPageInfo(pageInfo: PickupCodePageInfo?) {
        // A null page info leaves the screen unchanged.
        pageInfo ?: return

        // An empty tip makes the how-to-get-code click do nothing.
        fetchCodeTip = pageInfo.jdlFetchCodeTip ?: ""

        // User info
        viewBinding?.tvPickupCodeIdentityNameValue?.let {
            HtmlUtil.setHtmlText(
                it,
                pageInfo.customerName ?: ""
            )
        }
        viewBinding?.tvPickupCodeIdentityIdCardValue?.let {
            HtmlUtil.setHtmlText(
                it,
                pageInfo.customerIdCardNo ?: ""
            )
        }
        val footerBinding = footerBinding
        // The waybill is only shown in the new UI. An empty waybill hides just its row; the footer
        // root keeps its current visibility.
        if (useNewUi) {
            val waybillCode = pageInfo.waybillCode ?: ""
            if (waybillCode.isNotEmpty()) {
                footerBinding?.root?.visibility = View.VISIBLE
                footerBinding?.expressRow?.visibility = View.VISIBLE
                footerBinding?.expressValue?.let {
                    HtmlUtil.setHtmlText(it, waybillCode)
                }
            } else {
                footerBinding?.expressRow?.visibility = View.GONE
            }
        }

        // Bind product info
        bindGoodsInfo(pageInfo.goodInfo)

        //显示主布局
        viewBinding?.llPickupCodeContent?.visibility = View.VISIBLE

        //弹出键盘
        showKeyboard()
    }

    // Shrinks the goods list so the dialog stays within 90% of the content height
    private fun fitGoodsDialogHeight(dialogBinding: PickupCodeGoodsDetailBinding) {
        // Before layout the height is 0, so the list keeps whatever height it had.
        val contentHeight = getContentHeight()
        if (contentHeight <= 0) return
        val maxHeight = (contentHeight * 0.9f).toInt()
        val listView = dialogBinding.rvPickupCodeGoodsList
        val lp = listView.layoutParams
        // Reset to wrap_content first, so the measurement gives the full list height rather than a
        // previously trimmed one.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        listView.layoutParams = lp

        // Measures the dialog at full screen width with unlimited height to get its natural
        // height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            resources.displayMetrics.widthPixels,
            View.MeasureSpec.EXACTLY
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        dialogBinding.root.measure(widthSpec, heightSpec)

        // Example: content 1000 gives a maximum of 900. The root measures 1200 and the list 800,
        // so the overflow is 300 and the list becomes 500. If the result would be 0 or less, the
        // list stays wrap_content.
        val overflow = dialogBinding.root.measuredHeight - maxHeight
        if (overflow > 0) {
            val newHeight = listView.measuredHeight - overflow
            if (newHeight <= 0) return
            lp.height = newHeight
            listView.layoutParams = lp
        }
    }

    /**
     * Show goods details dialog (show only when there's product info)
     */
    private fun showGoodsDialog() {
        // Don't show dialog if there's no product info
        if (goodsList.isEmpty() || isDestroyed || isFinishing) return

        // Initialize product list dialog
        if (goodsDialogBinding == null) {
            // Built once: a vertical list with a 12dp gap between items, and close and confirm
            // buttons that both just dismiss the dialog.
            goodsDialogBinding = PickupCodeGoodsDetailBinding.inflate(layoutInflater).also { binding ->
                val goodsAdapter = PickupCodeGoodsListAdapter()
                binding.rvPickupCodeGoodsList.layoutManager = LinearLayoutManager(this)
                val itemSpacing = DisplayUtils.dp2px(this, 12f).toInt()
                binding.rvPickupCodeGoodsList.addItemDecoration(GoodsItemDecoration(itemSpacing))
                binding.rvPickupCodeGoodsList.adapter = goodsAdapter
                // Bind close button event
                binding.imgPickupCodeGoodsClose.setOnClickListener {
                    if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                    multiDialog?.dismiss()
                }
                // Bind confirm button event
                binding.btnPickupCodeGoodsConfirm.setOnClickListener {
                    if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                    multiDialog?.dismiss()
                }
            }
        }

        // Initialize dialog instance
        if (multiDialog == null) {
            goodsDialogBinding?.let { dialogBinding ->
                val dialogRoot = dialogBinding.root
                // The same root view is reused whenever a new dialog is built. A view can only
                // have one parent, so it is detached from the previous dialog first.
                val oldParent = dialogRoot.parent as? ViewGroup
                oldParent?.removeView(dialogRoot)
                // Clearing multiDialog in the item callback makes the next showGoodsDialog call
                // build a new dialog around the same view.
                multiDialog = MultiDialogView.Builder(this)
                    .setIconType(0)
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomViewFill(dialogBinding.root, false)
                    .setOnItemClickListener(object : ItemClickListener {
                        override fun onItemClick(result: Any) {
                            multiDialog = null
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(true)
            }
        }

        // Update data and show dialog
        goodsDialogBinding?.rvPickupCodeGoodsList?.adapter?.run {
            (this as? PickupCodeGoodsListAdapter)?.setNewData(goodsList)
        }
        // Rebound and re-fitted on every show, so the title, count and list height follow the
        // current goodsList.
        goodsDialogBinding?.let {
            bindGoodsDialog(it)
            fitGoodsDialogHeight(it)
        }
        // Use dialog.isShowing to check if dialog is showing
        if (multiDialog?.isShowing != true) {
            // Skipping show while the dialog is already showing avoids calling show twice on the
            // same dialog.
            multiDialog?.show()
        }
    }

    private fun showKeyboard() {
        viewBinding?.vPickupCodeInput?.let { KeyboardUtil.showKeyboard(it) }
    }

    /**
     * Set confirm button enabled state
     * Enabled shows the normal background, disabled shows gray
     */
    private fun setConfirmEnabled(enable: Boolean) {
        // Does nothing until the binding exists, which is why initView sets the disabled state
        // after binding.
        viewBinding?.let { binding ->

            binding.btnPickupCodeConfirm.isEnabled = enable

            // Set different background colors based on enabled state
            if (enable) {
                binding.btnPickupCodeConfirm.setBackgroundResource(R.drawable.bg_btn_ff6600_transparent_stroke_8dp)
            } else {
                binding.btnPickupCodeConfirm.setBackgroundResource(R.drawable.bg_solid_ffd1b2_stroke_8dp)
            }
        }
    }

    /**
     * OnClick binding for back button, fetch code tip, report exception button, product list entries and confirm button
     */
    private fun bindClickListeners() {
        // Back button
        viewBinding?.imgBack?.setOnClickListener {
            // Every handler here returns early when ClickDebounceUtils reports a fast repeat click
            // on that view.
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            finish()
        }

        // How to get fetch code
        viewBinding?.llHowToGetCode?.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            // A blank tip URL is ignored and no web page opens.
            if (fetchCodeTip.isNotBlank()) {
                RouteNavigator.openWebViewSimple(fetchCodeTip)
            }
        }

        // Report exception arrow
        viewBinding?.imgArrowException?.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            presenter.order?.let { order ->
                AppLogSender.setRealTimeLog(
                    "1006739",
                    EventParams.factory.of("orderId", order.id).params
                )
                RouteNavigator.openExceptionReports(order)
            }
        }

        // Product list entry
        viewBinding?.llPickupCodeGoodsRow?.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            showGoodsDialog()
        }

        // Product list arrow
        viewBinding?.imgPickupCodeGoodsArrow?.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            showGoodsDialog()
        }

        // The footer goods row and its arrow open the same dialog as the main-content entries; in
        // each layout only one set of these entries is shown.
        footerBinding?.llPickupCodeFooterGoodsRow?.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            showGoodsDialog()
        }
        footerBinding?.goodsArrowIcon?.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            showGoodsDialog()
        }
        // Confirm button
        viewBinding?.btnPickupCodeConfirm?.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            viewBinding?.btnPickupCodeConfirm?.let { v -> KeyboardUtil.hideKeyboard(v) }
            // The log is sent before the empty check, so attempts with no code are logged too.
            AppLogSender.sendLogNew(
                1106427, EventParams.factory.empty()
                    .put("orderId", presenter.order?.id)
                    .put("fetchCode", pickupCode).params
            )
            // Confirm is normally only enabled at four characters; this check adds a toast when
            // the code is empty.
            if (pickupCode.isEmpty()) {
                DDToast.showToast(getString(R.string.input_pickup_code_tip))
                return@setOnClickListener
            }
            presenter.submitFetchCode(this.pickupCode)
        }
    }

    /**
     * Only the new UI uses the footer; the old UI fills the goods row in the main content.
     */
    private fun bindGoodsInfo(goodInfo: PickupCodeGoodInfo?) {
        if (useNewUi) {
            bindFooterGoods(goodInfo)
            return
        }

        viewBinding?.run {
            // Replaced on every call, so the dialog always lists the latest goods.
            goodsList = goodInfo?.goodLists ?: emptyList()

            // 如果商品列表为空，隐藏商品行
            if (goodsList.isEmpty()) {
                llPickupCodeGoodsRow.visibility = View.GONE
                // Returns from bindGoodsInfo itself, because run is inline.
                return
            }

            llPickupCodeGoodsRow.visibility = View.VISIBLE
            HtmlUtil.setHtmlText(
                tvPickupCodeGoodsCount,
                goodInfo?.cargoTotalNum ?: ""
            )
        }
    }

    private fun bindFooterGoods(goodInfo: PickupCodeGoodInfo?) {
        // Assigned even when there is no footer binding, so the dialog data stays current.
        goodsList = goodInfo?.goodLists ?: emptyList()
        footerBinding?.run {
            // With no goods only the goods rows are hidden; the root may stay visible for the
            // waybill row.
            if (goodsList.isEmpty()) {
                llPickupCodeFooterGoodsRow.visibility = View.GONE
                llPickupCodeGoodsPreview.visibility = View.GONE
                return
            }
            root.visibility = View.VISIBLE
            llPickupCodeFooterGoodsRow.visibility = View.VISIBLE
            llPickupCodeGoodsPreview.visibility = View.VISIBLE

            HtmlUtil.setHtmlText(
                tvPickupCodeFooterGoodsCount,
                goodInfo?.cargoTotalNum ?: ""
            )

            // Only the first item is previewed. Its count is orange when greater than 1 and black
            // otherwise, e.g. 2 gives orange and 1 gives black.
            val firstGoods = goodsList.first()
            tvPickupCodeGoodsPreviewName.text = firstGoods.cargoName ?: ""
            tvPickupCodeGoodsPreviewNum.text =
                getString(R.string.pickup_code_goods_preview_num_format, firstGoods.cargoNum)

            tvPickupCodeGoodsPreviewNum.setTextColor(
                ContextCompat.getColor(
                    this@PickupCodeActivity,
                    if (firstGoods.cargoNum > 1) R.color.orange_fc5d08 else R.color.black_1A1A1A
                )
            )
        }
    }

    /**
     * A false result does nothing, and the user stays on the screen to retry.
     */
    override fun setCallButtonVisible(isSuccess: Boolean) {
        if (isSuccess) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a visible dialog while the activity is being destroyed, then drops the dialog
        // and binding references so the next instance starts fresh.
        multiDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        multiDialog = null
        goodsDialogBinding = null

        // Detaches the presenter and clears the binding, so any later callbacks become no-ops.
        presenter.detachView()
        viewBinding = null
    }

    override fun onStop() {
        super.onStop()
        // 页面不可见时清除焦点并隐藏键盘
        viewBinding?.vPickupCodeInput?.apply {
            clearFocus()
            KeyboardUtil.hideKeyboard(this)
        }
    }

    override fun isStatusBarTransparent(): Boolean = true

    /**
     * The keys are private, so createIntent is the only way callers can build extras that onCreate
     * reads back.
     */
    companion object IntentFactory {

        private const val INTENT_ORDER = "order"
        private const val INTENT_PAGE_INFO = "extra_page_info"

        @JvmStatic
        fun createIntent(activity: Activity, order: Order?, pageInfo: PickupCodePageInfo?): Intent {
            return Intent(activity, PickupCodeActivity::class.java).apply {
                putExtra(INTENT_ORDER, order)
                // Page info travels as a JSON string. If serialization fails the extra is null,
                // and onCreate's runCatching then treats the page info as absent.
                putExtra(
                    INTENT_PAGE_INFO,
                    runCatching {
                        JSON.toJSONString(pageInfo)
                    }.getOrNull()
                )
            }
        }
    }

}
