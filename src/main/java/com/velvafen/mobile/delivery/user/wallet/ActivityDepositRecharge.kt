/*
 * Screen for topping up the deposit to the level passed by ARouter. The injected presenter loads
 * the charge info and performs the charge, and it reports back through the DepositChargeView
 * methods below. showChargeInfo decides whether the pay-from-balance option is offered.
 * updateRechargeInfo then works out the button text and canPayWithBalance. The recharge button
 * either confirms a balance-only payment in a dialog or charges at once. presenter, flowType and
 * depositLevel are injected in onLayoutReady, and onCreate uses them after super.onCreate, so they
 * must be set by then.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.util3.DistanceFormatter
import k.y.a.f.capture.subscribeThrottledClick
import web.urls.WebUrls
import app.navigation.RouteNavigator
import app.wallet.presenter.DepositChargePresenter
import k.i.g.f.g0.wallet.view.DepositChargeView
import app.dialog.callback2.BaseDialogHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.account.DepositChargeInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_deposit_recharge.*

@Route(path = "/deposit/recharge/activity")
class ActivityDepositRecharge : ImdadaActivity(), DepositChargeView {
    @Inject
    lateinit var presenter: DepositChargePresenter

    @JvmField
    @Autowired(name = "flow_type")
    var flowType: Int = 0
    @JvmField
    @Autowired(name = "deposit_level")
    var depositLevel: Long = -1L
    // True only when the balance option is on and the balance covers the whole amount; only
    // updateRechargeInfo sets it.
    var canPayWithBalance: Boolean = false
        private set
    // Toggled by taps on ll_recharge_type, and reset by showChargeInfo each time info arrives.
    var useBalance: Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_deposit_recharge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("押金充值")
        presenter.loadChargeInfo(depositLevel)
        // The confirmation dialog appears only when the balance alone pays in full. Partial or
        // non-balance payments go straight to the presenter.
        tv_recharge.subscribeThrottledClick {
            if (useBalance && canPayWithBalance) {
                MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "balancePayForDepositTips")
                        .setTitle("确认支付")
                        .setMessage(presenter.getChargeConfirmMessage())
                        .setDestructiveButtons(getString(R.string.confirm))
                        .setCancelText(getString(R.string.cancel))
                        .setItemClickListener(object : BaseDialogHelper() {
                            override fun onDialogItemClick(dialog: Any, index: Int) {
                                // Only index 0, the confirm button, starts the charge; any other
                                // index just dismisses.
                                if (index == 0) {
                                    presenter.startCharge(depositLevel, useBalance)
                                }
                            }
                        })
                        .create()
                        .setTouchOutsideCancel(false)
                        .show()
            } else {
                presenter.startCharge(depositLevel, useBalance)
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openDepositRecharge(this)
    }

    // Closes this screen when the presenter calls showProgress.
    override fun showProgress() {
        finish()
    }

    override fun hideProgress() {
        // With flowType 1 this opens the main screen and then the user-centre web page on top of
        // it. Any other value opens the deposit route.
        if (flowType == 1) {
            ActivityMain.launch(this, "from_deposit_charge_type")
            val intent = ActivityWebView.createIntent(this, WebUrls.getUserCenterUrl())
            startActivity(intent)
        } else {
            RouteNavigator.openDeposit()
        }
    }


    // Opens the returned url in a web view, with action -3 for flowType 1 and -1 otherwise, then
    // closes this screen.
    override fun showError(url: String) {
        if (flowType == 1) {
            val intent = ActivityWebView.createIntentWithAction(getActivity(), url, -3)
            startActivity(intent)
        } else {
            val intent = ActivityWebView.createIntentWithAction(getActivity(), url, -1)
            startActivity(intent)
        }
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun showChargeInfo(depositChargeInfo: DepositChargeInfo) {
        // The pay button becomes usable only once charge info has arrived.
        tv_recharge.isEnabled = true
        tv_recharge_amount.text = depositChargeInfo.amount_needed
        tv_recharge_deposit_level.text = "当前押金：¥" + depositChargeInfo.total_deposit
        tv_recharge_balance.text = "余额优先支付 ¥" + depositChargeInfo.amount_available_from_balance

        if (depositChargeInfo.amount_available_from_balance.toDouble() > 0) {
            ll_recharge_type.visibility = View.VISIBLE
            useBalance = true
            // Each call sets a new listener that replaces the earlier one, so the toggle always
            // uses the latest amounts.
            ll_recharge_type.subscribeThrottledClick {
                useBalance = !useBalance
                updateRechargeInfo(useBalance, depositChargeInfo.amount_needed_to_charge, depositChargeInfo.amount_available_from_balance)
            }
        } else {
            ll_recharge_type.visibility = View.GONE
            useBalance = false
        }
        updateRechargeInfo(useBalance, depositChargeInfo.amount_needed_to_charge, depositChargeInfo.amount_available_from_balance)
    }

    @SuppressLint("SetTextI18n")
    private fun updateRechargeInfo(isBalancePay: Boolean, needRecharge: String, balance: String) {
        if (!isBalancePay) {
            canPayWithBalance = false
            iv_recharge_type_icon.setImageResource(R.drawable.icon_deposit_grade_un_select)
            tv_recharge.text = "需要支付 ¥" + needRecharge
        } else {
            iv_recharge_type_icon.setImageResource(R.drawable.icon_deposit_grade_selected)
            // With needRecharge "100" and balance "30", remain is 70, the button reads the
            // remaining-payment text with 70 formatted, and canPayWithBalance stays false. With
            // balance "120", remain is -20, so it becomes true and the button reads "立即支付".
            val remain = (needRecharge.toDouble() - balance.toDouble())
            if (remain <= 0) {
                canPayWithBalance = true
                tv_recharge.text = "立即支付"
            } else {
                canPayWithBalance = false
                tv_recharge.text = "还需要支付 ¥" + DistanceFormatter.formatAmount(remain)
            }
        }
    }

}
