/*
 * Screen where a verification code is entered to look up transporters for an order, one is chosen
 * from a three-column grid, and the order transfer is confirmed and submitted. The order id,
 * reason id, reason text and optional exception report id come from the launch intent and feed
 * every presenter call. A finished code goes to searchPresenter.searchTransporter, and results
 * come back through showTransporters into TransporterAdapter. Picking a grid item or tapping the
 * transfer button runs checkTransferPermission. showErrorMessage opens a confirm dialog whose
 * confirm button calls transferOrder with the adapter's current selection.
 */
package com.velvafen.mobile.delivery.order.transfer.search

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.delivery.pojo.transfer.TransporterTransferBiz
import app.common.permission.PermissionUtil as PermissionHelper
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.delivery.view.VerificationCodeView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.util3.EventParams
import app.util3.ViewUtils
import app.util3.KeyboardUtil
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_transfer_order_code_search.*
import javax.inject.Inject
import app.transfer.transporter.TransferPresenter
import app.transfer.transporter.TransferSearchView
import app.transfer.transporter.TransporterAdapter

class ActivityTransferOrderCodeSearch : ImdadaActivity(), VerificationCodeView.OnCodeFinishListener, TransferSearchView {

    @Inject
    lateinit var searchPresenter: TransferPresenter
    /**
     * Holds the most recently entered code; onRetry resets it to an empty string.
     */
    private var searchCode: String? = ""
    private var reasonId: Int = 0
    private var reasonContent: String = ""
    private var orderId: Long = 0L
    /**
     * Read lazily from the intent, so it is null when the screen was opened through start() rather
     * than startWithExceptionReport().
     */
    private val exceptionReportId: String? by lazy {
        intent.getStringExtra("exception_report_id")
    }
    private var dialogView: MultiDialogView? = null
    private var transporterAdapter: TransporterAdapter? = null

    // region 对外提供的相关方法
    companion object LAUNCHER {
        /**
         * Only the order id is put on the intent, and neither launcher sets the reason extras, so
         * readIntentExtras falls back to reason id 0 and empty reason text.
         */
        fun start(activity: Activity, orderId: Long) {
            Intent(activity, ActivityTransferOrderCodeSearch::class.java).apply {
                putExtra("order_id", orderId)
            }.let {
                activity.startActivity(it)
            }
        }

        /**
         * Same as start, plus the exception report id that submitTransferWithReason forwards to
         * transferOrder.
         */
        fun startWithExceptionReport(activity: Activity, orderId: Long, exceptionReportId: String) {
            Intent(activity, ActivityTransferOrderCodeSearch::class.java).apply {
                putExtra("order_id", orderId)
                putExtra("exception_report_id", exceptionReportId)
            }.let {
                activity.startActivity(it)
            }
        }
    }

    // endregion

    override fun getLayoutId(): Int = R.layout.activity_transfer_order_code_search

    /**
     * Injects searchPresenter through the activity component; every later use of the presenter
     * depends on this having run.
     */
    override fun onLayoutReady() {
        activityComponent.openTransferOrderCodeSearch(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initView()
    }

    /**
     * Returns the screen to its empty state: the fallback views are shown, the grid is hidden, the
     * result text is cleared and the adapter gets an empty list.
     */
    override fun onRetry() {
        searchCode = ""
        ViewUtils.setEmptyFallbackVisible(true, ivEmptyFallback, tvEmptyFallback1, tvEmptyFallback2)
        rvMatchPeople.visibility = View.GONE
        tvSearchResult.text = ""
        transporterAdapter?.setTransporters(arrayListOf())
    }

    /**
     * Hides the keyboard, then searches with the raw content, which may be null, for the current
     * order.
     */
    override fun onCodeEntered(view: View?, content: String?) {
        searchCode = content
        KeyboardUtil.hideKeyboard(window.decorView)
        searchPresenter.searchTransporter(content, orderId)
    }

    override fun onCodeChanged(view: View?, content: String?) {
    }

    /**
     * Hides the fallback views and shows the filled grid. The singular text is used only for
     * exactly one result, so zero or several results both use the plural text.
     */
    override fun showTransporters(transporterList: MutableList<TransporterTransferBiz>) {
        ViewUtils.setEmptyFallbackVisible(false, ivEmptyFallback, tvEmptyFallback1, tvEmptyFallback2)
        rvMatchPeople.visibility = View.VISIBLE
        transporterAdapter?.setTransporters(transporterList)
        if (1 == transporterList.size) {
            tvSearchResult.text = getString(R.string.trasfer_found_single)
        } else {
            tvSearchResult.text = getString(R.string.trasfer_found_multi)
        }
    }

    override fun hideLoading() {
        // Both !! operators require an adapter and a selected transporter to exist here; with no
        // selection this line throws.
        val biz = transporterAdapter!!.selectedTransporter!!
        searchPresenter.requestTransporters(orderId, biz.id, reasonId)
    }

    private fun readIntentExtras() {
        // Missing extras default to reason id 0, empty reason text and order id 0.
        reasonId = intent.getIntExtra("transfer.reason.id", 0)
        reasonContent = intent.getStringExtra("transfer.reason.content") ?: ""
        orderId = intent.getLongExtra("order_id", 0)
    }

    override fun showErrorMessage(content: String?) {
        showConfirmDialog(content)
    }

    private fun showConfirmDialog(content: String?) {
        // Alert with HTML message, horizontal buttons and outside touches disabled, so the user
        // must press a button to close it.
        dialogView = MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "")
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setTitle(getString(R.string.transfer_confirm))
                .setMessage(content)
                .setMessageGravity(Gravity.CENTER)
                .setMessageHtml(true)
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.sure))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(item: Any, i: Int) {
                    // Index 0 is handled as the confirm action: it logs event 1006338 with order
                    // id and work mode, then submits.
                    if (i == 0) {
                        val wordModeType = WorkModeUtils.getCurrentWorkMode()
                        AppLogSender.setRealTimeLog("1006338", EventParams.factory.of("orderId", orderId)
                                .put("workMode", wordModeType).params)
                        submitTransferWithReason()
                    }
                    // Runs for every button, so cancel also closes the dialog.
                    dialogView?.dismiss()
                    }
                }).create().setTouchOutsideCancel(false)
        dialogView?.show()
    }

    fun submitTransferWithReason() {
        // Does nothing if no transporter is selected at the time of confirmation.
        transporterAdapter?.selectedTransporter?.let { searchPresenter.transferOrder(orderId, it.id, reasonId, reasonContent, exceptionReportId) }
    }

    override fun showEmptyState() {
        // The presenter's empty-state callback closes the screen instead of showing an empty view.
        finish()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the soft keyboard does not stay open once the screen closes.
        KeyboardUtil.hideKeyboard(window.decorView)
    }

    private fun initView() {
        etSearchCode.setOnCodeFinishListener(this)
        // Applies the bundled regular font to each EditText inside the code input view.
        etSearchCode.children.forEach {
            if (it is EditText) it.typeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.jddj_1_regular), Typeface.NORMAL)
        }

        rvMatchPeople.layoutManager = GridLayoutManager(this, 3)
        transporterAdapter = TransporterAdapter(object : TransporterAdapter.OnTransporterSelectedListener {
            override fun onTransporterSelected(position: Int) {
                // Selecting a grid item passes false as the last argument, while the transfer
                // button passes true for the same check.
                searchPresenter.checkTransferPermission(transporterAdapter?.selectedTransporter?.id, orderId, false)
            }
        })
        rvMatchPeople.adapter = transporterAdapter
        svDoTransfer.setOnClickListener {
            // Ignores taps that ClickGuard treats as repeats of a recent click.
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            val wordMode = WorkModeUtils.getCurrentWorkMode()
            AppLogSender.setRealTimeLog("1006337", EventParams.factory.of("orderId", orderId)
                    .put("workMode", wordMode).params)
            val transporterBiz = transporterAdapter?.selectedTransporter
            // With no transporter selected, a toast asks for the code and no permission check is
            // made.
            if (null == transporterBiz) {
                DDToast.showToast(getString(R.string.transfer_insert_code))
            } else {
                searchPresenter.checkTransferPermission(transporterBiz.id, orderId, true)
            }
        }

        // Starts with the fallback views hidden until a search result or a retry changes them.
        ViewUtils.setEmptyFallbackVisible(false, ivEmptyFallback, tvEmptyFallback1, tvEmptyFallback2)
    }
}
