/*
 * Shows the direct-cancel reasons for one order and sends the chosen reason through a presenter.
 * Route arguments are injected in onLayoutReady, and the checks in onCreate read the fields it
 * fills. onCreate then binds the recycler view with the adapter and a divider decoration, asks the
 * presenter to load reasons and seeds it with the passed list. The presenter answers through the
 * CancelButtonView methods: showDirectCancelReasons fills the adapter, showCancelPopup opens a
 * confirm dialog, showCancelTip shows a failure alert, and setCancelEnabled posts close and
 * refresh events and finishes. The open dialog is kept in cancelDialog so that reloads, success
 * and destroy can dismiss it.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.directcancel

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.bottomdialog.NewExceptionCancelOrderDialog
import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.ui.binding.ExceptionReportCancelHeadBinding
import app.ui.binding.ToolbarRecyclerBinding
import app.exception.cancel.CancelButtonView
import app.exception.cancel.DirectCancelPresenter
import app.dialog.callback2.BaseDialogHelper
import app.exception.binding.dialog.ConfirmDialogListener
import app.dialog.callback.ConfirmCallback
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import app.core.click.ClickGuard

@Route(path = "/activity/exception_report_direct_cancel/new")
class ExceptionReportDirectCancelActivity : ImdadaActivity(), CancelButtonView {

    /**
     * Filled from the "direct_cancel_reason_list" extra; a null or empty list closes the screen in
     * onCreate.
     */
    @Autowired(name = "direct_cancel_reason_list")
    @JvmField
    var reasonList: ArrayList<DirectCancelReason>? = null

    /**
     * Starts at 0 so the injector has a default for getLongExtra; a null value closes the screen
     * in onCreate.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId: Long? = 0

    private var binding: ToolbarRecyclerBinding? = null

    /**
     * Created on first use and attached to this activity as its view; onDestroy detaches it.
     */
    private val presenter: DirectCancelPresenter by lazy {
        DirectCancelPresenter().apply { attachView(this@ExceptionReportDirectCancelActivity) }
    }

    /**
     * The first callback reloads reasons after a countdown; the second starts a cancel for a
     * tapped reason and logs event "1006664". The header row is inflated once, when the adapter is
     * first built.
     */
    private val directCancelRcvAdapter: ExceptionReportDirectCancelAdapter by lazy {
        ExceptionReportDirectCancelAdapter(object : ConfirmCallback {
            // Reloads the reasons once a condition's countdown ends
            override fun onConfirm() {
                // With a null order id nothing is reloaded and any open dialog stays up.
                orderId?.let {
                    presenter.loadDirectCancelReasons(it)
                    // The popup is dismissed and released because the reasons it was opened for
                    // are being reloaded.
                    cancelDialog?.dismissDialog()
                    cancelDialog = null
                }
            }
        }, { directCancelReason ->
            presenter.cancelOrder(directCancelReason.reportId, orderId, directCancelReason.reasonId)
            AppLogSender.setRealTimeLog("1006664",
                    EventParams
                            .of("orderId", orderId)
                            .put("reasonId", directCancelReason.reasonId)
                            .params)
        }).apply {
            val headerBinding = ExceptionReportCancelHeadBinding.inflate(layoutInflater)
            addHeaderView(headerBinding.root)
        }
    }

    /**
     * The cancel popup currently shown, or null; each path that dismisses it also clears it.
     */
    private var cancelDialog: NewExceptionCancelOrderDialog? = null

    // Draws a divider line below every item except the last one
    private val dividerDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            private val paint = Paint().apply {
                color = ContextCompat.getColor(this@ExceptionReportDirectCancelActivity, R.color.gray_eeeeee)
                strokeWidth = DisplayUtils.DensityConverter.dpToPx(this@ExceptionReportDirectCancelActivity, 0.5f).toFloat()
            }

            /**
             * With three items, positions 0 and 1 get a bottom gap equal to the stroke width and
             * position 2 gets none; with no adapter, outRect is left unchanged.
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                parent.adapter?.let { adapter ->
                    if (position != adapter.itemCount - 1) {
                        // The gap is the stroke width truncated to whole pixels, so the drawn line
                        // has room below each row.
                        outRect.bottom = paint.strokeWidth.toInt()
                    } else {
                        outRect.bottom = 0
                    }
                }
            }

            /**
             * The loop skips the last attached child, so the line under the final row on screen is
             * omitted even when more rows follow off screen.
             */
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                val childCount = parent.childCount
                val left = parent.paddingLeft.toFloat()
                // The line spans the list's width inside its left and right padding.
                val right = (parent.width - parent.paddingRight).toFloat()
                for (i in 0 until childCount - 1) {
                    val child = parent.getChildAt(i)
                    val params = child.layoutParams as? RecyclerView.LayoutParams
                    if (params != null) {
                        // Drawn at the child's bottom edge plus its margin, which is the top of
                        // the gap made in getItemOffsets.
                        val y = child.bottom + params.bottomMargin.toFloat()
                        c.drawLine(left, y, right, y, paint)
                    }
                }
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills reasonList and orderId from the route arguments.
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_report_direct_cancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        // A missing reason list or order id closes the screen.
        if (reasonList.isNullOrEmpty() || orderId == null) {
            finish()
        }

        // runCatching turns any exception from the lookup into null, so a failed lookup closes the
        // screen just as a missing container does.
        val container = runCatching {
            contentView?.findViewById<LinearLayout>(R.id.ll_container)
        }.getOrNull()
        if (container == null) {
            finish()
        }

        container?.run {
            // Binds the toolbar and list views found inside the container.
            binding = ToolbarRecyclerBinding.bind(this).apply {
                rcv?.apply {
                    layoutManager = LinearLayoutManager(this@ExceptionReportDirectCancelActivity)
                    adapter = directCancelRcvAdapter
                    addItemDecoration(dividerDecoration)
                }
            }
        }
        binding?.imgBack?.setOnClickListener {
            // Rapid repeat taps on the back button are ignored.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            finish()
        }

        // A reload is requested, with 0 if the id is null, and the presenter is then seeded with a
        // copy of the passed reasons.
        presenter.loadDirectCancelReasons(orderId ?: 0)
        presenter.setDirectCancelReasons(reasonList?.toList() ?: emptyList())
    }

    override fun onContentReady() {
        super.onContentReady()
        // Makes the status bar translucent, pads the toolbar by the status bar height and switches
        // to dark status bar icons.
        StatusBarUtil.apply {
            setTranslucentStatusBar(this@ExceptionReportDirectCancelActivity, 0f)
            addStatusBarHeightPadding(this@ExceptionReportDirectCancelActivity, findViewById(R.id.fl_toolbar))
            setLightStatusBar(this@ExceptionReportDirectCancelActivity, true)
        }
    }

    /**
     * Single-button alert whose item clicks do nothing.
     */
    fun showCancelFailDialog(errMsg: String) {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "showCancelFailDialog")
                .setTitle(getString(R.string.cancel_fail))
                .setMessage(errMsg)
                .setDestructiveButtons(getString(R.string.i_know))
                .setOnDialogItemClickListener(EmptyDialogItemListener())
                .create()
                .show()
    }

    /**
     * Logs event "1006663" with the shown reason ids, skipping null ones: ids 3, null, 7 are
     * logged as [3, 7].
     */
    override fun showDirectCancelReasons(list: List<DirectCancelReason>) {
        directCancelRcvAdapter.setNewData(list)
        val paramsFactory = EventParams.of("orderId", orderId)
        val reasonIdList = ArrayList<Long>()
        list.forEach {
            it.reasonId?.run { reasonIdList.add(this) }
        }
        AppLogSender.setRealTimeLog("1006663", paramsFactory.put("reasonIdList", reasonIdList).params)
    }

    override fun showCancelPopup(cancelButtonPopupInfo: CancelButtonPopupInfo?, reportId: Long?, orderId: Long?, reasonId: Long?) {
        // The popup opens only when info is present and has a non-empty title; otherwise nothing
        // happens.
        if (!cancelButtonPopupInfo?.title.isNullOrEmpty() && cancelButtonPopupInfo != null) {
            // The callback keeps the ids from this call, so a later confirm submits the reason
            // shown in this popup.
            cancelDialog = NewExceptionCancelOrderDialog(this, cancelButtonPopupInfo,
                    CancelButtonCallback(cancelButtonPopupInfo, this, orderId, reasonId, reportId))
            cancelDialog?.showDialog()
        }
    }

    override fun showCancelTip(errMsg: String) {
        showCancelFailDialog(errMsg)
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * Posts the close event carrying the flag and an order refresh event, then dismisses any popup
     * and closes the screen.
     */
    override fun setCancelEnabled(isCancel: Boolean) {
        EventBus.getDefault().post(ExceptionClosePageEvent().apply {
            this.isCancel = isCancel
        })
        EventBus.getDefault().post(RefreshOrderDetailEvent())
        cancelDialog?.dismissDialog()
        cancelDialog = null
        finish()
    }

    /**
     * Confirm handler for the cancel popup; it submits the stored ids together with the popup's
     * cancelType.
     */
    class CancelButtonCallback(private val info: CancelButtonPopupInfo,
                               private val activity: ExceptionReportDirectCancelActivity,
                               private val orderId: Long?,
                               private val reasonId: Long?,
                               private val reportId: Long?) : ConfirmDialogListener {

        override fun onConfirm() {
            activity.presenter.submitCancelReason(orderId, reasonId, info.cancelType, reportId)
        }

    }

    /**
     * The presenter is detached here, and any open popup is dismissed and released with the
     * binding.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        cancelDialog?.dismissDialog()
        binding = null
        cancelDialog = null
    }

    /**
     * Listener for the failure alert that ignores item clicks.
     */
    class EmptyDialogItemListener: BaseDialogHelper() {
        override fun onDialogItemClick(item: Any, position: Int) = Unit
    }
}
