/*
 * Confirms a withdrawal to a bank card using a SettleCreate passed by route, with the work
 * delegated to an injected ApplyRechargePresenter. onCreate hands the route data to the presenter
 * and closes the screen if the presenter rejects it. Otherwise it asks the presenter to load data
 * and fills the card and amount views. The presenter reports back through the ApplyRechargeView
 * callbacks, which render a notice as HTML or show a commit failure alert.
 */
package com.velvafen.mobile.android.user.wallet

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.pojo.account.SettleCreate
import com.velvafen.mobile.android.user.wallet.contract.ApplyRechargeView
import com.velvafen.mobile.android.user.wallet.presenter.ApplyRechargePresenter
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.click.clicksWithChecked
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_apply_rechange.*

@Route(path = "/apply_rechange/activity")
class ActivityApplyRechange : ImdadaActivity(), ApplyRechargeView {

    @Autowired(name = "settlement")
    @JvmField
    var settleCreate: SettleCreate? = null

    @Inject
    lateinit var presenter: ApplyRechargePresenter

    override fun getLayoutId() = R.layout.activity_apply_rechange

    override fun initView() {
        super.initView()
        // Both the Dagger presenter and the ARouter field must be set before onCreate's body reads
        // them; presenter is lateinit and throws if accessed before this runs.
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter owns the data from here on; setViewData reads it back from the presenter,
        // not from this field.
        presenter.settleCreate = settleCreate
        if (!presenter.isDataValid()) {
            ToastUtils.show("数据异常")
            finish()
            return
        }
        title = "申请提现"
        presenter.loadData()
        setViewData()
    }

    override fun showNotice(content: String) {
        web_notice.settings.run {
            defaultTextEncodingName = "UTF-8"
            // Content is taken as an inline HTML string with no base URL, so any relative links or
            // resources in it have nothing to resolve against.
            web_notice.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        }
    }

    override fun showCommitFailed(failedMsg: String?) {
        // Not cancelable, so the user has to tap the single confirm button to dismiss it.
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "commitSettlementFailed")
                .setButtons(*arrayOf(getString(R.string.sure)))
                .setMessage(failedMsg)
                .build().setCancelable(false).show()
    }

    fun setViewData() {
        // The !! calls depend on onCreate calling this only after isDataValid passed.
        tv_card_discrib.text = "使用${presenter.settleCreate!!.bankCardInfo.bankName}提现"
        Glide.with(this).load(presenter.settleCreate!!.bankCardInfo.bankIconUrl).into(iv_card)
        tv_card_number.text = presenter.settleCreate!!.bankCardInfo.bankCardnum
        tv_apply_value.text = "${presenter.settleCreate!!.settleAmount}元"
        tv_counter_fee.text = "${presenter.settleCreate!!.commissionAmount}元"
        tv_real_cash.text = "${presenter.settleCreate!!.netAmount}元"
        // The date text becomes the button label; a null date leaves the button blank, but it is
        // still clickable.
        btn_apply.text = presenter.settleCreate!!.cashPayDate ?: ""
        btn_apply.clicksWithChecked {
            presenter.commitSettlement()
        }
    }
}
