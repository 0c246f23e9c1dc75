/*
 * Shows a wallet balance screen built from the MyWallet.TransporterWallet passed in under the
 * "account_info" extra. initView fills the presenter through the component and the wallet through
 * ARouter, and registers for EventBus. onCreate then draws the total balance, enables withdrawal
 * based on it, and adds one text row per sub-account. Button clicks go to the presenter, which
 * calls back showOldBankList, showErrorDialog, onCloseClicked and updateEmergencyNotification. A
 * CloseActivityBalanceEvent closes the screen.
 */
package com.velvafen.mobile.android.user.wallet

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CloseActivityBalanceEvent
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList
import com.velvafen.mobile.android.pojo.account.MyWallet
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.wallet.contract.WalletView
import com.velvafen.mobile.android.user.wallet.presenter.BalancePresenter
import com.velvafen.mobile.android.utils.DialogUtils
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import web.urls.WebUrls
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.StatusBarUtils
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.click.onSingleClick
import kotlinx.android.synthetic.main.activiy_balance.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/balance/activity")
class ActivityBalance : ImdadaActivity(), WalletView {
    @JvmField
    @Autowired(name = "account_info")
    var wallet: MyWallet.TransporterWallet? = null
    @Inject
    lateinit var presenter: BalancePresenter
    override fun getLayoutId(): Int = R.layout.activiy_balance

    override fun getOptionMenuId(): Int {
        return 0
    }

    /**
     * Stateless singleton listener that opens the balance detail web page.
     */
    private object BalanceDetailClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppNavigator.openUrl(WebUrls.balanceDetailUrl())
        }
    }

    private object WithdrawHistoryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            //open WithdrawHistory Activity
            AppNavigator.openWithdrawHistory()
        }
    }

    /**
     * Dagger injection comes first so presenter is set. ARouter injection fills wallet, and
     * EventBus registration lets the close event reach this screen.
     */
    override fun initView() {
        super.initView()
        component().inject(this)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("总余额")
        // Without a wallet nothing can be drawn, so the screen shows a toast and exits; the return
        // skips all view wiring.
        if (wallet == null) {
            ToastUtils.showToast("系统异常")
            finish()
            return
        }
        StatusBarUtils.setStatusBarAlpha(this, 0.0f)
        // 修改 StatusBar 为和 Toolbar 一样的颜色
        StatusBarUtils.setStatusBarLightMode(getActivity(), true)
        StatusBarUtils.setStatusBarColor(this, R.color.B_1)
        // Toolbar
        lib_toolbar.setNavigationOnClickListener { finish() }
        // 余额明细
        btn_balance_detail.setOnClickListener(BalanceDetailClickListener)
        // 提现记录
        btn_withdraw_history.setOnClickListener(WithdrawHistoryClickListener)
        // 结算银行
        btn_account_settings.setOnClickListener {
            val transporter = Transporter.get()
            // A null transporter or an empty name both count as unverified, so the presenter is
            // never called in that case.
            if (transporter?.name.isNullOrEmpty()) {
                ToastUtils.showToast("请先实名认证")
            } else {
                presenter.onAccountSettingsClick()
            }
        }

        //申请提现
        btn_apply_withdraw.setOnClickListener {
            val transporter = Transporter.get()
            // Same check as the settings button: without a transporter name, withdrawal is blocked
            // with a toast.
            if (transporter?.name.isNullOrEmpty()) {
                ToastUtils.showToast("请先实名认证")
            } else {
                presenter.onApplyWithdrawClick()
            }
        }

        var balance: String = wallet!!.balance
        tv_balance.text = balance

        // 余额大于0，才能进入提现页面
        balance.toFloatOrNull()?.let {
            btn_apply_withdraw.isEnabled = it > 0
        } ?: let {
            btn_apply_withdraw.isEnabled = true
        }

        // With no sub-accounts, the placeholder content is cleared and the row-building step is
        // skipped.
        if (wallet!!.accountInfo.isNullOrEmpty()) {
            layout_content.removeAllViews()
            return
        }
        val margin = DensityUtils.dp2px(this, 16f)
        // Each account adds a text row with 16dp end padding. A separator goes between rows but
        // not after the last one, so three accounts give three rows and two separators.
        wallet!!.accountInfo.forEachIndexed { index, it ->
            // 添加 TextView
            val accountText = "${it.accountName}  ${it.accountBalance}"
            TextView(this).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setTextColor(resources.getColor(R.color.white))
                textSize = 14f
                setPadding(0, 0, margin, 0)
                text = accountText
                layout_content.addView(this)
            }
            // 添加分隔 View
            if (index != wallet!!.accountInfo.size - 1) {
                View(this).apply {
                    // The separator is 1px wide and 12dp tall, with the same 16dp end margin as
                    // the text padding.
                    layoutParams = ViewGroup.MarginLayoutParams(1, DensityUtils.dp2px(this@ActivityBalance, 12f)).also {
                        it.marginEnd = margin
                    }
                    setBackgroundColor(resources.getColor(R.color.white))
                    layout_content.addView(this)
                }
            }
        }

    }

    override fun showOldBankList(oldBankList: BankcardOldList) {
        DialogUtils.showOldBankListDialog(this, oldBankList)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume updates the data after returning from withdrawal or settings
        // screens.
        presenter.refresh()
    }

    override fun showErrorDialog(errorMsg: String) {
        // The alert cannot be cancelled, so its single button is the only way to dismiss it.
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "showLowRestMoneyDialog")
            .setMessage(errorMsg)
            .setButtons(arrayOf("知道了"))
            .create().setCancelable(false).show()
    }

    override fun onCloseClicked() {
        DialogUtils.showCloseDialog(this)
    }

    /**
     * Runs on the main thread, so finish() is safe whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityBalanceEvent(event: CloseActivityBalanceEvent) {
        finish()
    }

    override fun updateEmergencyNotification(info: BannerInfo?) {
        // A null banner hides the emergency strip entirely.
        if (info == null) {
            emergency_stub.visibility = View.GONE
        } else {
            emergency_stub.visibility = View.VISIBLE
            emergency_stub.setMarqueeText(this, info.summary)
            emergency_stub.onSingleClick {
                // Clicking opens the web view only when the banner has a link; otherwise the click
                // does nothing.
                if (!TextUtils.isEmpty(info.linkUrl)) {
                    val intent = ActivityWebView.createIntent(this, info.linkUrl)
                    startActivity(intent)
                }
            }
        }
    }
}
