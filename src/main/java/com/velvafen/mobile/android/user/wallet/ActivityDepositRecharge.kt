/*
 * Lets the user top up a deposit level, optionally paying part or all of it from the account
 * balance. The route extras and the presenter are injected in initView. onCreate then asks the
 * presenter for charge info, which arrives through showChargeInfo and sets up the balance toggle
 * and the button text. The button either confirms a balance-only payment in a dialog or calls
 * presenter.recharge directly, depending on the shared useBalance and balanceCovers flags. The
 * RechargeView callbacks below open a payment page, navigate onward, or close the page.
 */
package com.velvafen.mobile.android.user.wallet

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.activity.ActivityMain
import com.velvafen.mobile.android.pojo.account.DepositChargeInfo
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.wallet.contract.RechargeView
import com.velvafen.mobile.android.user.wallet.presenter.RechargePresenter
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import web.urls.WebUrls
import com.pelbeza.commons.tools.MoneyFormatter
import com.pelbeza.commons.tools.ext.bindAction
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_deposit_recharge.*

@Route(path = "/deposit/recharge/activity")
class ActivityDepositRecharge : ImdadaActivity(), RechargeView {
    // The value 1 selects the branch that opens ActivityMain and a web page in onFeedbackSent, and
    // the -3 variant in openPayUrl. Any other value takes the other branches.
    @Autowired(name = "flow_type")
    @JvmField
    var flowType: Int = 0

    // Defaults to -1 when the extra is missing, and is passed unchanged to loadChargeInfo and
    // recharge.
    @Autowired(name = "deposit_level")
    @JvmField
    var depositLevel: Long = -1

    @Inject
    lateinit var presenter: RechargePresenter

    // Whether the balance is applied. It is flipped by tapping ll_recharge_type and reset by each
    // showChargeInfo.
    var useBalance = true
    // True only while the balance is applied and covers the whole amount. It is written solely by
    // updateRechargeButton and decides whether the confirm dialog appears.
    var balanceCovers: Boolean = false
        private set

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        // onCreate relies on both injections having set depositLevel and the lateinit presenter
        // before it reads them.
        activityComponent2.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit_recharge
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("押金充值")
        presenter.loadChargeInfo(depositLevel)
        tv_recharge.bindAction {
            // When the balance covers everything, payment is confirmed first. Otherwise recharge
            // is called at once with the current useBalance.
            if (useBalance && balanceCovers) {
                MultiDialogView.Builder(
                    getActivity(),
                    MultiDialogView.Style.Alert,
                    2,
                    "balancePayForDepositTips"
                )
                    .setTitle("确认支付")
                    .setMessage(presenter.getPayTips())
                    .setOtherTitles(arrayOf(getString(R.string.confirm)))
                    .setCancelTitle(getString(R.string.cancel))
                    .setOnItemClickListener2(object : DialogItemClickListener {
                        override fun onDialogItemClick(o: Any, index: Int) {
                            // Only index 0, the single entry given to setOtherTitles, triggers the
                            // payment.
                            if (index == 0) {
                                presenter.recharge(depositLevel, useBalance)
                            }
                        }
                    }).create()
                    .setCancelableOutside(false)
                    .showDialog()
            } else {
                presenter.recharge(depositLevel, useBalance)
            }
        }
    }

    override fun onFeedbackSent() {
        if (flowType == 1) {
            ActivityMain.startToMain(this, "from_deposit_charge_type")
            startActivity(ActivityWebView.createIntent(this,
                    WebUrls.depositUrl() + Transporter.getUserId() + "/"))
        } else {
            AppNavigator.openDepositPage()
        }
    }

    override fun openPayUrl(url: String) {
        if (flowType == 1) {
            startActivity(ActivityWebView.createIntent(getActivity(), url, -3L))
        } else {
            startActivity(ActivityWebView.createIntent(getActivity(), url, -1L))
        }
        // Finishing after the launch means that going back from the payment page does not return
        // here.
        finish()
    }

    //板块一：余额优先支付
    //板块二：需要充值：（1）用余额优先支付，但余额不够；（2）没有余额；
    //板块三：不需要充值：余额已经全部覆盖抵押金
    override fun showChargeInfo(info: DepositChargeInfo) {
        tv_recharge.isEnabled = true
        tv_recharge_amount.text = info.getAmount_needed()
        tv_recharge_deposit_level.text = "当前押金：¥" + info.getTotal_deposit()
        tv_recharge_balance.text = "余额优先支付 ¥" + info.getAmount_available_from_balance()
        if (info.getAmount_available_from_balance().toDouble() > 0) {
            ll_recharge_type.visibility = View.VISIBLE
            useBalance = true
            ll_recharge_type.bindAction {
                useBalance = !useBalance
                updateRechargeButton(useBalance, info.getAmount_needed_to_charge(), info.getAmount_available_from_balance())
            }
        } else {
            ll_recharge_type.visibility = View.GONE
            useBalance = false
        }
        updateRechargeButton(useBalance, info.getAmount_needed_to_charge(), info.getAmount_available_from_balance())
    }

    private fun updateRechargeButton(userBalance: Boolean, amountNeeded: String, amountAvailable: String) {
        if (!userBalance) {
            balanceCovers = false
            iv_recharge_type_icon.setImageResource(R.drawable.icon_deposit_grade_un_select)
            tv_recharge.text = "需要支付 ¥$amountNeeded"
            return
        }
        iv_recharge_type_icon.setImageResource(R.drawable.icon_deposit_grade_selected)
        // Example: needed 50 and available 30 give diff 20, so balanceCovers is false and 20 is
        // formatted onto the button. Available 60 gives diff -10, which sets balanceCovers true;
        // an equal balance, diff 0, also counts as covered.
        val diff = amountNeeded.toDouble() - amountAvailable.toDouble()
        if (diff <= 0) {
            balanceCovers = true
            tv_recharge.text = "立即支付"
        } else {
            balanceCovers = false
            tv_recharge.text = "还需要支付 ¥" + MoneyFormatter.formatMoney(diff)
        }
    }

    override fun finishPage() {
        finish()
    }
}
