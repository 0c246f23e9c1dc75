/*
 * Shows the state of a deposit refund and lets the user apply for it. onLayoutReady fills
 * refundType from the route extra and injects the presenter, then onCreate calls
 * presenter.loadRefund with that type. The RefundAccountView overrides are the callbacks that set
 * the status badge, the account rows and the tip texts, or show an error dialog; some of them
 * finish the activity or open the deposit route instead. The refund button opens a confirmation
 * dialog whose buttons call applyRefund or cancelRefund. Every view lookup goes through
 * findViewCached.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.RefundAccount
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.navigation.RouteNavigator
import app.dialog.callback2.BaseDialogHelper
import app.wallet.presenter.RefundPresenter
import k.i.g.f.g0.wallet.view.RefundAccountView
import k.y.a.f.capture.subscribeThrottledClick
import javax.inject.Inject
import kotlin.jvm.JvmField

/**
 * ARouter opens this activity for this path, and the refund_type extra sent with it is written
 * into refundType by the generated syringe.
 */
@Route(path = "/refund/activity")
class ActivityRefund : ImdadaActivity(), RefundAccountView {
    /**
     * Assigned by activityComponent.openRefund(this) in onLayoutReady; as a lateinit, reading it
     * before then throws.
     */
    @Inject
    lateinit var presenter: RefundPresenter

    /**
     * A public JvmField so the syringe can assign it directly; it stays 1 when the intent carries
     * no refund_type extra.
     */
    @Autowired(name = "refund_type")
    @JvmField
    var refundType: Int = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_refund
    }

    /**
     * Status 1 gives an orange badge with the account list shown. Status 2 gives a green badge
     * with the list shown. Any other value gives a red badge, hides the list and clears the tip.
     * The refund button is hidden in all three cases.
     */
    override fun showRefundResult(status: Int, statusDesc: String) {
        findViewCached<TextView>(R.id.tv_refund_status).text = statusDesc
        findViewCached<TextView>(R.id.tv_refund_status).visibility = View.VISIBLE

        when (status) {
            REFUND_STATUS_ING -> {
                findViewCached<TextView>(R.id.tv_refund_status).setBackgroundResource(R.drawable.bg_deposit_refund_status_ongoing)
                findViewCached<TextView>(R.id.tv_refund_status).setTextColor(ContextCompat.getColor(this, R.color.orange_ff7d00))
                findViewCached<LinearLayout>(R.id.ll_refund_account).visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tv_refund_action).visibility = View.GONE
                findViewCached<TextView>(R.id.tv_refund_tips).text = "押金将分别退回至以下账户"
            }
            REFUND_STATUS_SUCCESS -> {
                findViewCached<TextView>(R.id.tv_refund_status).setBackgroundResource(R.drawable.bg_deposit_refund_status_ok)
                findViewCached<TextView>(R.id.tv_refund_status).setTextColor(ContextCompat.getColor(this, R.color.green_3bbb81))
                findViewCached<LinearLayout>(R.id.ll_refund_account).visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tv_refund_action).visibility = View.GONE
                findViewCached<TextView>(R.id.tv_refund_tips).text = "押金分别退回至以下账户"
            }
            else -> {
                findViewCached<TextView>(R.id.tv_refund_status).setBackgroundResource(R.drawable.bg_deposit_refund_status_fail)
                findViewCached<TextView>(R.id.tv_refund_status).setTextColor(ContextCompat.getColor(this, R.color.red_ff594e))
                findViewCached<LinearLayout>(R.id.ll_refund_account).visibility = View.GONE
                findViewCached<TextView>(R.id.tv_refund_action).visibility = View.GONE
                findViewCached<TextView>(R.id.tv_refund_tips).text = ""
            }
        }

    }

    /**
     * When the refund is refreshed, the deposit route is opened rather than this screen being
     * updated.
     */
    override fun onRefundRefreshed() {
        RouteNavigator.openDeposit()
    }

    /**
     * Removes any account rows and shows the list area with the refund button. This is the only
     * place that makes the button visible.
     */
    override fun showRefundEmpty() {
        findViewCached<LinearLayout>(R.id.ll_refund_account_container).removeAllViews()
        findViewCached<LinearLayout>(R.id.ll_refund_account).visibility = View.VISIBLE
        findViewCached<TextView>(R.id.tv_refund_action).visibility = View.VISIBLE
        findViewCached<TextView>(R.id.tv_refund_tips).text = "押金将分别退回至以下账户"
    }

    /**
     * Rows are appended without first clearing the container, so repeated calls stack rows unless
     * showRefundEmpty runs in between.
     */
    override fun showRefundAccounts(refundAccountInfo: List<RefundAccount>) {
        for (account in refundAccountInfo) {
            // With attachToRoot false, the row gets the container's layout params but is only
            // added by the addView call at the end of the loop.
            val itemView: View = LayoutInflater.from(getActivity()).inflate(R.layout.item_deposit_account, findViewCached<LinearLayout>(R.id.ll_refund_account_container), false)
            val ivIcon = itemView.findViewById<ImageView?>(R.id.iv_account_icon)
            val tvName = itemView.findViewById<TextView?>(R.id.tv_account_name)
            val tvAmount = itemView.findViewById<TextView?>(R.id.tv_account_amount)
            // Channel 202 gets the wechat_pay_payment icon, 102 the alipay_payment icon, and any
            // other number the ic_rmb icon.
            when (account.getChannelNum()) {
                CARD_WX -> ivIcon!!.setImageResource(R.drawable.wechat_pay_payment)
                CARD_ALI -> ivIcon!!.setImageResource(R.drawable.alipay_payment)
                else -> ivIcon!!.setImageResource(R.drawable.ic_rmb)
            }
            var channel = account.getChannel()
            if (channel == null) channel = ""
            tvName!!.text = channel
            // A null or empty amount leaves the text blank; "12.50" is shown as "¥12.50".
            var amount = account.getAmount()
            if (amount == null) amount = ""
            tvAmount!!.text = if (!TextUtils.isEmpty(amount)) "¥$amount" else ""
            findViewCached<LinearLayout>(R.id.ll_refund_account_container).addView(itemView)
        }
        findViewCached<LinearLayout>(R.id.ll_refund_account_container).requestLayout()
    }

    override fun showRefundTip(refundAmount: String) {
        findViewCached<TextView>(R.id.tv_refund_amount).text = refundAmount
    }

    override fun showRefundMessage(refundDesc: String) {
        findViewCached<TextView>(R.id.tv_refund_explain).text = refundDesc
    }

    /**
     * The alert ignores outside touches, and its single button finishes the activity, so any
     * refund error closes this screen.
     */
    override fun showRefundError(errorMsg: String) {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "showCreateRefundFailReasonDialog")
                .setMessage(errorMsg)
                .setDestructiveButtons(getString(R.string.i_know))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(eventKey: Any, position: Int) {
                        finish()
                    }

                })
                .create()
                .setTouchOutsideCancel(false)
                .show()
    }


    override fun hideRefundDialog() {
        finish()
    }

    /**
     * ARouter injection runs before openRefund. onCreate reads both refundType and presenter, so
     * this method must have run before onCreate reaches loadRefund.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openRefund(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.refund_deposit)

        findViewCached<TextView>(R.id.tv_refund_action).subscribeThrottledClick {
            showRefundConfirmDialog()
        }

        // Loads with the injected refund type, which is still 1 if no extra was passed.
        presenter.loadRefund(refundType)


    }

    /**
     * The message comes from presenter.getRefundHint(). Position 0 is the confirm button and calls
     * applyRefund, position -1 calls cancelRefund, and other positions do nothing. Unlike the
     * error dialog, this one can be closed by touching outside.
     */
    fun showRefundConfirmDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 1, "showRefundConfirmDialog")
                .setMessage(presenter.getRefundHint())
                .setDestructiveButtons("确认申请")
                .setCancelText(getString(R.string.cancel))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(eventKey: Any, position: Int) {
                        if (position == 0) {
                            presenter.applyRefund()
                        } else if (position == -1) {
                            presenter.cancelRefund()
                        }
                    }

                })
                .create()
                .setTouchOutsideCancel(true)
                .show()
    }

    // Views are looked up once per id and then served from this cache
    private val viewCache = HashMap<Int, View?>()

    /**
     * The cache belongs to this activity and is keyed only by id. An id with no view is searched
     * again on every call, because getOrPut treats a stored null as missing, and casting that null
     * to T then throws.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T =
        viewCache.getOrPut(id) { findViewById<T>(id) } as T

    /**
     * The status codes are compared in showRefundResult, and the channel numbers in
     * showRefundAccounts.
     */
    companion object {
        private const val REFUND_STATUS_SUCCESS = 2
        private const val REFUND_STATUS_ING = 1
        private const val CARD_WX = 202
        private const val CARD_ALI = 102
    }


}
