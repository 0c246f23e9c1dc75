/*
 * Confirms a withdrawal to a bank card before it is committed. onCreate hands the injected
 * SettleCreate to SettleCommitPresenter, stops if the presenter reports no bank card, then loads
 * the agreement and fills the card, amount, fee and net fields. The presenter reports back through
 * BankSetupView: showBankName renders HTML into the notice web view and showHint raises an alert.
 * onCreate reads both presenter and settlement, so onLayoutReady's injections must have run by the
 * time super.onCreate returns.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.SettleCreate
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.view.DadaWebView
import k.y.a.f.capture.subscribeThrottledClick
import app.image.target.ImageRequestBuilder
import app.wallet.presenter.SettleCommitPresenter
import k.i.g.f.g0.wallet.view.BankSetupView
import javax.inject.Inject
import kotlin.jvm.JvmField

@Route(path = "/apply_rechange/activity")
class ActivityApplyRechange : ImdadaActivity(), BankSetupView {

    /**
     * Route extra "settlement"; it stays null until ARouter.inject runs in onLayoutReady.
     */
    @JvmField
    @Autowired(name = "settlement")
    var settlement: SettleCreate? = null

    @Inject
    lateinit var presenter: SettleCommitPresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Component injection supplies presenter; without it, the lateinit read in onCreate
        // throws.
        activityComponent.openApplyRechange(this)
        ARouter.getInstance().inject(this)
    }

    /**
     * The name aside, the content is loaded as HTML with a null base URL, and UTF-8 is set both as
     * the view's default encoding and in the load call.
     */
    override fun showBankName(content: String) {
        val mWebView = findViewById<DadaWebView>(R.id.web_notice)
        val settings = mWebView.settings
        settings.defaultTextEncodingName = "UTF-8"
        findViewById<DadaWebView>(R.id.web_notice).apply {
            loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        }
    }

    /**
     * Every field is read through presenter.settleCreate!!, so this may run only after the
     * hasBankCard check in onCreate has passed.
     */
    fun showSettleInfo() {
        findViewById<TextView>(R.id.tv_card_discrib)
            .text = "使用${presenter.settleCreate!!.bankCardInfo.bankName}提现"

        ImageRequestBuilder().context(this)
            .url(presenter.settleCreate!!.bankCardInfo.bankIconUrl)
            .into(findViewById<ImageView>(R.id.iv_card))

        findViewById<TextView>(R.id.tv_card_number)
            .text = presenter.settleCreate!!.bankCardInfo.bankCardnum

        findViewById<TextView>(R.id.tv_apply_value)
            .text = "${presenter.settleCreate!!.settleAmount}元"

        findViewById<TextView>(R.id.tv_counter_fee)
            .text = "${presenter.settleCreate!!.commissionAmount}元"

        findViewById<TextView>(R.id.tv_real_cash)
            .text = "${presenter.settleCreate!!.netAmount}元"

        // The button's label is the payout date text, or empty when that is null; a throttled
        // click asks the presenter to commit the settlement.
        findViewById<Button>(R.id.btn_apply).run {
            text = presenter.settleCreate!!.cashPayDate ?: ""
            subscribeThrottledClick {
                presenter.commitSettle()
            }
        }
    }

    /**
     * Shows a one-button alert that cannot be dismissed by touching outside; 5 and the tag are
     * passed to the builder as they stand.
     */
    override fun showHint(msg: String?) {
        MultiDialogView.Builder(
            this,
            MultiDialogView.Style.Alert,
            5,
            "commitSettlementFailed"
        )
            .setDestructiveButtons(getString(R.string.sure))
            .setMessage(msg).create()
            .setTouchOutsideCancel(false)
            .show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_rechange
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The settlement is handed over first, because hasBankCard and showSettleInfo both read it
        // from the presenter.
        presenter.settleCreate = settlement
        if (!presenter.hasBankCard()) {
            DDToast.showToast("数据异常")
            finish()
            return
        }
        title = "申请提现"
        presenter.loadAgreement()
        showSettleInfo()
    }
}
