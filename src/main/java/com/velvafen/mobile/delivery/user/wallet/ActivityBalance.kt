/*
 * Shows a wallet balance screen: the total balance and a row per sub-account, taken from the
 * wallet passed in as a route argument, with a per-user eye toggle that masks or reveals every
 * amount. The activity implements WalletInfoView, so the injected presenter is started by taps and
 * by onResume and then calls back into the show methods to display banners, dialogs, bank-card
 * prompts or contract screens. onCreate needs a non-null wallet and closes itself otherwise. A
 * CloseActivityBalanceEvent posted on EventBus also closes the screen.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CloseActivityBalanceEvent
import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.IdCardBackDialogContent
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList
import com.velvafen.mobile.delivery.pojo.account.ContractInfo
import com.velvafen.mobile.delivery.pojo.account.MyWallet
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.GroupCell
import com.velvafen.mobile.delivery.view.MarqueeView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.util3.StatusBarUtil
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.wallet.presenter.WalletDataPresenter
import app.core.click.ClickGuard
import k.i.g.f.g0.wallet.view.WalletInfoView
import k.y.a.f.capture.subscribeThrottledClick
import web.urls.WebUrls
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/balance/activity")
class ActivityBalance : ImdadaActivity(), WalletInfoView {

    @Autowired(name = "account_info")
    @JvmField
    var wallet: MyWallet.TransporterWallet? = null

    /**
     * Supplied by activityComponent.openBalance(this) in onLayoutReady.
     */
    @Inject
    lateinit var presenter: WalletDataPresenter

    /**
     * Sets up dependency injection for presenter, route-argument injection for wallet, and
     * EventBus delivery for the close event.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openBalance(this)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
    }



    /**
     * A null banner hides the marquee. Otherwise the summary scrolls, and a click opens a web view
     * only when linkUrl is non-empty.
     */
    override fun showBanner(info: BannerInfo?) {
        if (info == null) {
            findViewById<MarqueeView>(R.id.emergency_stub).visibility = View.GONE
        } else {
            findViewById<MarqueeView>(R.id.emergency_stub).visibility = View.VISIBLE

            findViewById<MarqueeView>(R.id.emergency_stub).setTextAndStart(this, info.summary)

            findViewById<MarqueeView>(R.id.emergency_stub).subscribeThrottledClick {
                if (TextUtils.isEmpty(info.linkUrl))
                    return@subscribeThrottledClick

                startActivity(ActivityWebView.createIntent(this@ActivityBalance, info.linkUrl))
            }


        }
    }

    /**
     * Builds an alert with one action button and one cancel button. Null fields become empty
     * strings. The alert cannot be dismissed by touching outside it.
     */
    override fun showIdCardDialog(dialogContent: IdCardBackDialogContent) {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "showIdBackDialog")
            .setTitle(dialogContent.title ?: "")
            .setMessage(dialogContent.content ?: "")
            .setOtherButtons(dialogContent.buttonName ?: "")
            .setCancelText(dialogContent.subButtonName ?: "")
            .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
            .setItemClickListener(IdCardBackDialogListener(dialogContent))
            .create()
            .apply {
                // Logs the dialog's exposure with its full content as JSON, after create and
                // before show.
                AppLogSender.setRealTimeLog("1006274",
                    EventParams.of("content", JsonUtil2.toJson(dialogContent))
                        .put("source", "balance")
                        .params)
            }.setTouchOutsideCancel(false).show()
    }

    override fun showOldBankCards(oldBankList: BankcardOldList) {
        OrderDialogs.showOldBankcardDialog(this, oldBankList)
    }

    /**
     * Starts one protocol screen per contract, in list order, each with mode 2. An empty list
     * starts nothing.
     */
    override fun showContracts(contract: MutableList<ContractInfo>) {
        contract.forEach {
            startActivity(
                ActivityInsuranceProtocol.createIntentWithContract(
                    getActivity(),
                    2,
                    it.contractUrl,
                    it.contractId
                )
            )
        }
    }

    override fun showContractEmpty() {
        OrderDialogs.showBankcardNotBoundDialog(this@ActivityBalance)
    }

    override fun getLayoutId(): Int {
        return R.layout.activiy_balance
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    /**
     * Despite the name, errorMsg is shown as the message of a single-button alert, not as a title.
     */
    override fun showTitle(errorMsg: String) {
        MultiDialogView.Builder(
            this,
            MultiDialogView.Style.Alert, 5, "showLowRestMoneyDialog"
        )
            .setMessage(errorMsg)
            .setDestructiveButtons("知道了")
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    /**
     * Runs on the main thread whenever a CloseActivityBalanceEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityBalanceEvent(event: CloseActivityBalanceEvent) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "总余额"
        // Returning early here means the later wallet!! calls in onCreate only run with a non-null
        // wallet.
        if (wallet == null) {
            DDToast.showToast("系统异常")
            finish()
            return
        }
        StatusBarUtil.impl.run {
            setTranslucentStatusBar(this@ActivityBalance, 0F)
            setLightStatusBar(getActivity(), true)
            setStatusBarColorForActivity(this@ActivityBalance, R.color.blue_2082f5)
        }
        // The safe call skips the back-navigation handler when the layout has no lib_toolbar.
        findViewById<Toolbar>(R.id.lib_toolbar)?.setNavigationOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setNavigationOnClickListener
            finish()
        }
        findViewById<GroupCell>(R.id.btn_balance_detail).setOnClickListener(BalanceDetailClickListener)
        findViewById<GroupCell>(R.id.btn_withdraw_history).setOnClickListener(WithdrawHistoryClickListener)
        // Logs the tap, then asks the presenter for bank card info. The answer comes back through
        // a WalletInfoView callback.
        findViewById<GroupCell>(R.id.btn_account_settings).setOnClickListener { it:View ->
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006360",
                EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            presenter.loadBankCardInfo()
        }
        findViewById<Button>(R.id.bt_apply_withdraw)
            .setOnClickListener {it:View ->
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                AppLogSender.setRealTimeLog("1006357",
                    EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
                // Withdraw requests go through the presenter, which reports back through the view
                // callbacks.
                presenter.loadSettleCreate()
            }
        // The user id is appended to the key, so each user keeps their own toggle state. The
        // default of false means amounts start masked.
        val key = "key_my_wallet_eye_toggle" + Transporter.getUserId()
        val isShowAmount = SharedPrefs.getInstance().getBoolean(key, false)
        if (isShowAmount) {
            findViewById<TextView>(R.id.tv_balance).text = wallet?.balance
            findViewById<CheckBox>(R.id.cbBalanceToggle).isChecked = true
        } else {
            findViewById<TextView>(R.id.tv_balance).text = getString(R.string.four_stars)
            findViewById<CheckBox>(R.id.cbBalanceToggle).isChecked = false
        }
        // For example, "0.00" parses to 0 and disables withdraw, and "12.5" enables it. A balance
        // that does not parse leaves the button enabled.
        val money = wallet!!.balance.toFloatOrNull()
        if (money != null) {
            findViewById<Button>(R.id.bt_apply_withdraw).isEnabled = money > 0
        } else {
            findViewById<Button>(R.id.bt_apply_withdraw).isEnabled = true
        }
        // A null or empty account list clears the container.
        if (wallet!!.accountInfo.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.layout_content).removeAllViews()
        } else {
            val margin = DisplayUtils.dp2px(this@ActivityBalance, 16F)

            // Each account adds a TextView, plus a white divider 1px wide and 12dp tall between
            // neighbours. Three accounts give five children: text, line, text, line, text.
            wallet!!.accountInfo.forEachIndexed() { index, accountInfo ->
                var showAmount = accountInfo.accountName + "  " + getString(R.string.four_stars)
                val amount = accountInfo.accountName + " " + accountInfo.accountBalance

                val textView = TextView(this@ActivityBalance)
                textView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textView.setTextColor(resources.getColor(R.color.white_ffffff))
                textView.setTextSize(14f)
                textView.setPadding(0, 0, margin, 0)

                showAmount = if (isShowAmount) {
                    amount
                } else {
                    showAmount
                }

                textView.text = showAmount
                textView.typeface = Typeface.SANS_SERIF

                findViewById<LinearLayout>(R.id.layout_content).addView(
                    textView
                )

                // No divider follows the last entry.
                if (index != wallet!!.accountInfo.size - 1) {
                    val line = View(this@ActivityBalance)
                    val lineParams = ViewGroup.MarginLayoutParams(
                        1,
                        DisplayUtils.dp2px(this@ActivityBalance, 12F)
                    )
                    lineParams.marginEnd = margin

                    line.layoutParams = lineParams
                    line.setBackgroundColor(resources.getColor(R.color.white_ffffff))
                    findViewById<LinearLayout>(R.id.layout_content).addView(line)
                }
            }
        }

        // Filtering the children down to TextViews skips the dividers, so the i-th TextView
        // matches accountInfo[i]. This depends on the container holding exactly the rows built
        // above, in the same order.
        findViewById<CheckBox>(R.id.cbBalanceToggle).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.tv_balance).text = wallet!!.balance
                wallet?.accountInfo?.forEachIndexed { index, accountInfo ->
                    findViewById<LinearLayout>(R.id.layout_content)
                        .children
                        .filter { it is TextView }
                        .toList()[index].apply {
                            (this as TextView).text =
                                accountInfo.accountName + " " + accountInfo.accountBalance
                        }
                }
            } else {
                findViewById<TextView>(R.id.tv_balance).text = getString(R.string.four_stars)
                wallet?.accountInfo?.forEachIndexed { index, accountInfo ->
                    findViewById<LinearLayout>(R.id.layout_content)
                        .children
                        .filter { it is TextView }
                        .toList()[index].apply {
                            (this as TextView).text =
                                accountInfo.accountName + " " + getString(R.string.four_stars)
                        }

                }
            }

            // Saved on every change, so the next launch for this user restores the same masked or
            // revealed state.
            SharedPrefs.getInstance().putBoolean(key, isChecked)
        }

    }

    override fun onResume() {
        super.onResume()
        // Banners reload on every resume, so showBanner can run many times in one session.
        presenter.loadBanners()
    }

    /**
     * 余额明细
     */
    object BalanceDetailClickListener : View.OnClickListener {
        /**
         * A single stateless object shared by every use. It ignores fast repeat taps, logs the tap
         * with the current work mode, then opens the balance flow web page.
         */
        override fun onClick(view: View?) {
            if (ClickGuard.isFastClick(view)) return
            AppLogSender.setRealTimeLog("1006358",
                EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            RouteNavigator.openWebViewSimple(WebUrls.getBalanceFlowUrl())
        }
    }

    /**
     * 提现历史
     */
    object WithdrawHistoryClickListener : View.OnClickListener {
        /**
         * Like the detail listener, but with its own log id, and it opens the withdraw history
         * screen.
         */
        override fun onClick(view: View?) {
            if (ClickGuard.isFastClick(view)) return
            AppLogSender.setRealTimeLog("1006359",
                EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            RouteNavigator.openBalanceHistory()
        }
    }

    /**
     * Handles clicks from the ID card dialog. It logs the full dialog content with the button that
     * was pressed: position 0 is logged as "action" and any other position as "close".
     */
    class IdCardBackDialogListener(private val content: IdCardBackDialogContent) :
        BaseDialogHelper() {
        override fun onDialogItemClick(tag: Any, position: Int) {
            AppLogSender.setRealTimeLog(
                "1006275",
                EventParams.of("content", JsonUtil2.toJson(content))
                    .put("button", if (position == 0) "action" else "close")
                    .put("source", "balance")
                    .params
            )
            // Only the action button navigates, and only when the dialog content carries a
            // non-null link.
            if (position == 0) {
                content.link?.let { RouteNavigator.openWebViewSimple(it) }
            }
        }
    }

}
