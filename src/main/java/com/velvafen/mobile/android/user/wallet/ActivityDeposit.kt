/*
 * Runs a deposit screen with the current deposit, a list of deposit levels to pick from, an
 * optional tips banner and rules link, and refund and recharge buttons. ActivityDeposit is the
 * DepositView for DepositPresenter: it asks the presenter to load data in onCreate and again in
 * onNewIntent, and the presenter calls back into the show and set methods to fill the views.
 * DepositLevelAdapter, not the activity, holds the selected level. Item clicks, onFeedbackSent and
 * clearSelectedLevel change that selection, and the recharge button reads it when it opens the
 * recharge page with flowType. The presenter is set only by the component injection in initView,
 * so every use of it needs that step to have run.
 */
package com.velvafen.mobile.android.user.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.pojo.account.DepositLevelInfos
import com.velvafen.mobile.android.user.wallet.contract.DepositView
import com.velvafen.mobile.android.user.wallet.adapter.DepositLevelAdapter
import com.velvafen.mobile.android.user.wallet.presenter.DepositPresenter
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.ext.clicks

@Route(path = "/depositNew/activity")
class ActivityDeposit :
    ImdadaActivity(), DepositView {

    /**
     * ARouter.inject fills this from the route extra "flow_type", and recharge forwards it
     * unchanged.
     */
    @Autowired(name = "flow_type")
    @JvmField
    var flowType = 0

    /**
     * Set by activityComponent.inject in initView; as a lateinit it throws if read before that.
     */
    lateinit var presenter: DepositPresenter

    /**
     * Created in onCreate and holds both the level list and the selected position that the click
     * handlers read.
     */
    private lateinit var depositLevelAdapter: DepositLevelAdapter

    override fun initView() {
        super.initView()
        // Router parameters first, then the presenter from the component
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    /**
     * The existing instance is reused, so the presenter is asked to reload and the screen shows
     * fresh data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.loadData()
        DevUtil.e("ActivityDeposit", "onNewIntent()")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs an event with an empty JSON payload each time the screen is created.
        AppLogger.log("30004", JSONObject().toJSONString())
        setTitle(R.string.deposit)
        findViewById<LinearLayout>(R.id.ll_deposit_tips).clicks {
            AppNavigator.openDepositPage(2)
        }
        findViewById<TextView>(R.id.tv_refund).clicks {
            AppNavigator.openDepositPage(1)
        }
        // The lambda reads depositLevelAdapter only when tapped, which is after it is assigned
        // below, and passes the selected level id and flowType on.
        findViewById<TextView>(R.id.tv_recharge).clicks {
            AppNavigator.openRecharge(depositLevelAdapter.getSelectedLevelId(), flowType)
        }
        depositLevelAdapter = DepositLevelAdapter(arrayListOf())
        depositLevelAdapter.setOnItemClickListener { _, _, position ->
            depositLevelAdapter.getItem(position)?.let {
                // Unavailable or already selected levels are ignored
                if (it.isAvailable == 0) {
                    return@setOnItemClickListener
                }
                if (position == depositLevelAdapter.getSelectedPosition()) {
                    return@setOnItemClickListener
                }
                // The selection changes only after both early returns, so tapping the selected row
                // again never redraws the list. notifyDataSetChanged redraws every row, so the old
                // and new selected rows both update.
                depositLevelAdapter.setSelectedPosition(position)
                depositLevelAdapter.notifyDataSetChanged()
                setRechargeEnabled(true)
                val isDeposit = presenter.hasDeposit()
                val amountToCharge = it.amountToCharge
                // The label depends on whether the presenter reports an existing deposit. Without
                // one it is the default label. With one, a level that has amountToCharge gets the
                // longer label ending in that amount, so 50 makes the text end in 50. A level with
                // no amount falls back to the default label.
                if (!isDeposit) {
                    findViewById<TextView>(R.id.tv_recharge).text = "\u5145\u503c"
                } else {
                    if (amountToCharge != null) {
                        findViewById<TextView>(R.id.tv_recharge).text =
                            "\u8fd8\u9700\u5145\u503c \u00a5" + amountToCharge
                    } else {
                        findViewById<TextView>(R.id.tv_recharge).text = "\u5145\u503c"
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_deposit_grade).apply {
            layoutManager = LinearLayoutManager(this@ActivityDeposit)
            // Builds a divider whose 12 dp size parameter is converted to pixels for the device
            // density.
            val itemDecoration = DividerItemDecoration.Builder(
                this@ActivityDeposit,
                DensityUtils.dp2px(this@ActivityDeposit, 12f),
                1
            ).build()
            addItemDecoration(itemDecoration)
            setHasFixedSize(true)
            // The list starts empty and is filled when the presenter calls showDepositLevels.
            depositLevelAdapter.bindToRecyclerView(this)
        }
        // Started last, once the adapter exists, because presenter callbacks such as
        // showDepositLevels and onFeedbackSent use depositLevelAdapter.
        presenter.loadData()
    }

    /**
     * Shows the tips banner and styles it by type: 1 is orange, 2 is green, and any other value, 0
     * included, is red. Null tips show as empty text.
     */
    override fun showDepositTips(type: Int, tips: String?) {
        findViewById<LinearLayout>(R.id.ll_deposit_tips).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_deposit_tips).text = tips ?: ""
        when (type) {
            1 -> {
                findViewById<LinearLayout>(R.id.ll_deposit_tips).setBackgroundResource(R.drawable.bg_tips_orange7)
                findViewById<TextView>(R.id.tv_deposit_tips)
                    .setTextColor(ContextCompat.getColor(this@ActivityDeposit, R.color.O_1))
                findViewById<ImageView>(R.id.iv_deposit_tips).setImageResource(R.drawable.ic_arrow_right_orange)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_deposit_tips).setBackgroundResource(R.drawable.bg_tips_green2)
                findViewById<TextView>(R.id.tv_deposit_tips)
                    .setTextColor(ContextCompat.getColor(this@ActivityDeposit, R.color.G_1))
                findViewById<ImageView>(R.id.iv_deposit_tips).setImageResource(R.drawable.ic_arrow_right_green)
            }
            else -> {
                findViewById<LinearLayout>(R.id.ll_deposit_tips).setBackgroundResource(R.drawable.bg_tips_red7)
                findViewById<TextView>(R.id.tv_deposit_tips)
                    .setTextColor(ContextCompat.getColor(this@ActivityDeposit, R.color.R_1))
                findViewById<ImageView>(R.id.iv_deposit_tips).setImageResource(R.drawable.ic_arrow_right_red)
            }
        }
    }

    /**
     * Hides the tips banner until showDepositTips is called again.
     */
    override fun onCloseClicked() {
        findViewById<LinearLayout>(R.id.ll_deposit_tips).visibility = View.GONE
    }

    override fun showCurrentDeposit(dePositAmount: String) {
        findViewById<TextView>(R.id.tv_current_deposit_value).text = dePositAmount
    }

    /**
     * Makes the rules link visible and opens depositRules in ActivityWebView when it is tapped.
     */
    override fun showDepositRules(depositRules: String) {
        findViewById<TextView>(R.id.tv_deposit_rules).apply {
            visibility = View.VISIBLE
            clicks {
                val intent = ActivityWebView.createIntent(this@ActivityDeposit, depositRules)
                startActivity(intent)
            }
        }
    }

    /**
     * Hides only the rules link and leaves its click handler attached.
     */
    override fun onBackClicked() {
        findViewById<TextView>(R.id.tv_deposit_rules).visibility = View.GONE
    }

    override fun showDepositLevels(depositLevels: List<DepositLevelInfos>) {
        depositLevelAdapter.replaceData(depositLevels)
    }

    override fun setRechargeEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_recharge).isEnabled = enabled
    }

    override fun setRefundEnabled(enabled: Boolean) {
        findViewById<TextView>(R.id.tv_refund).isEnabled = enabled
    }

    /**
     * Selects the first level and enables recharge whenever the list is non-empty. On an empty
     * list nothing changes, and the button keeps its current state.
     */
    override fun onFeedbackSent() {
        if (depositLevelAdapter.itemCount > 0) {
            depositLevelAdapter.setSelectedPosition(0)
            depositLevelAdapter.notifyDataSetChanged()
            setRechargeEnabled(true)
        }
    }

    /**
     * -1 marks no selection, and the recharge button goes back to its default label.
     */
    override fun clearSelectedLevel() {
        depositLevelAdapter.setSelectedPosition(-1)
        findViewById<TextView>(R.id.tv_recharge).text = "\u5145\u503c"

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit
    }
}
