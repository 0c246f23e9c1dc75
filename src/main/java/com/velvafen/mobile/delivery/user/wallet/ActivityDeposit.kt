/*
 * Shows the user's deposit levels in a list, lets them pick one, and routes to the recharge or
 * refund screens. The presenter drives the screen through the DepositLevelView callbacks. Data is
 * requested on creation and again on every new intent, and results return as level lists, amounts,
 * tips and selection resets. The current choice lives in the adapter's selectedPosition, which
 * item taps and the callbacks both change. The recharge button reads the selected level id from
 * there, together with flowType.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.DisplayUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.navigation.RouteNavigator
import app.wallet.presenter.DepositPresenter
import k.i.g.f.g0.wallet.view.DepositLevelView
import app.ui.recycler.divider.DividerDecoration
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.DepositLevelInfos
import com.velvafen.mobile.delivery.user.wallet.adapter.DepositLevelAdapter
import com.pelbeza.commons.tools.DevUtil
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_deposit.*

@Route(path = "/depositNew/activity")
class ActivityDeposit : ImdadaActivity(), DepositLevelView {

    // Filled from the "flow_type" extra when ARouter injects this activity, and stays 0 if that
    // extra is absent; it is only passed on when the recharge button is clicked.
    @JvmField
    @Autowired(name = "flow_type")
    var flowType: Int = 0

    // Must be initialized before onCreate reaches loadDepositInfo, otherwise reading this lateinit
    // property throws.
    lateinit var presenter: DepositPresenter
    private lateinit var depositLevelAdapter: DepositLevelAdapter

    override fun getLayoutId(): Int = R.layout.activity_deposit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogSender.setRealTimeLog("30004", JSONObject().toJSONString())

        setTitle(R.string.deposit)
        ll_deposit_tips.subscribeThrottledClick {
            RouteNavigator.openRefund(2)
        }
        tv_refund.subscribeThrottledClick {
            RouteNavigator.openRefund(1)
        }
        // The adapter is assigned a few lines below; this works because the lambda reads it only
        // on a later click.
        tv_recharge.subscribeThrottledClick {
            RouteNavigator.openDepositRecharge(depositLevelAdapter.getSelectedLevelId(), flowType)
        }
        depositLevelAdapter = DepositLevelAdapter(ArrayList())
        // Taps on unavailable levels or on the already selected row are ignored; otherwise the
        // tapped row becomes selected, the whole list redraws so the old highlight clears, and the
        // recharge button is enabled.
        depositLevelAdapter.setOnItemClickListener { _, _, i ->
            depositLevelAdapter.getItem(i)?.let {
                if (it.isAvailable == 0) return@setOnItemClickListener //等级不可用，不可点击
                if (i == depositLevelAdapter.selectedPosition) return@setOnItemClickListener //重复点击不刷新

                //刷新列表
                depositLevelAdapter.selectedPosition = i
                depositLevelAdapter.notifyDataSetChanged()

                //修改按钮文案
                setRefreshing(true)
                // Without a positive deposit the button always reads 充值; with one it shows the
                // level's remaining amount, e.g. amountToCharge 50 gives "还需充值 ¥50", falling back
                // to 充值 when the amount is null.
                val hasPositiveDeposit = presenter.hasPositiveDeposit()
                val amountToCharge = it.amountToCharge
                if (!hasPositiveDeposit) {
                    tv_recharge.text = "充值"
                } else {
                    if (amountToCharge != null) {
                        tv_recharge.text = "还需充值 ¥$amountToCharge"
                    } else {
                        tv_recharge.text = "充值"
                    }
                }
            }
        }
        rv_deposit_grade.layoutManager = LinearLayoutManager(this)
        val dividerDecoration = DividerDecoration.Builder(this, DisplayUtils.dp2px(this, 12f),
                RecyclerView.VERTICAL).build()
        rv_deposit_grade.addItemDecoration(dividerDecoration)
        rv_deposit_grade.setHasFixedSize(true)
        depositLevelAdapter.bindToRecyclerView(rv_deposit_grade)
        // Starts the load whose results come back through the DepositLevelView callbacks below.
        presenter.loadDepositInfo()
    }

    // When an existing instance is brought forward, this refreshes the levels instead of keeping
    // the old ones.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        //重新加载数据
        presenter.loadDepositInfo()
        DevUtil.e("ActivityDeposit", "onNewIntent()")
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openDeposit(this)
    }

    override fun setRefreshing(isEnable: Boolean) {
        tv_recharge.isEnabled = isEnable
    }

    override fun showEmpty() {
        // With an empty list nothing is selected; otherwise the first level is selected and the
        // recharge button is enabled.
        if (depositLevelAdapter.itemCount > 0) {
            depositLevelAdapter.selectedPosition = 0
            depositLevelAdapter.notifyDataSetChanged()
            setRefreshing(true)
        }
    }

    override fun hideEmpty() {
        tv_deposit_rules.visibility = View.GONE
    }

    override fun onRetry() {
        ll_deposit_tips.visibility = View.GONE
    }

    // refundStatus picks the tip colours: 1 is orange, 2 is green, any other value is red; a null
    // message shows as empty text.
    override fun showErrorCode(refundStatus: Int, refundStatusInfo: String?) {
        ll_deposit_tips.visibility = View.VISIBLE
        tv_deposit_tips.text = refundStatusInfo ?: ""
        when (refundStatus) {
            1 -> {
                ll_deposit_tips.setBackgroundResource(R.drawable.shape_bg_ffecd9_corner_18dp)
                tv_deposit_tips.setTextColor(
                        ContextCompat.getColor(this@ActivityDeposit, R.color.orange_ff7d00))
                iv_deposit_tips.setImageResource(R.drawable.ic_arrow_right_orange)
            }
            2 -> {
                ll_deposit_tips.setBackgroundResource(R.drawable.bg_tips_green2)
                tv_deposit_tips.setTextColor(
                        ContextCompat.getColor(this@ActivityDeposit, R.color.green_3bbb81))
                iv_deposit_tips.setImageResource(R.drawable.ic_arrow_right_green)
            }
            else -> {
                ll_deposit_tips.setBackgroundResource(R.drawable.bg_tips_red7)
                tv_deposit_tips.setTextColor(
                        ContextCompat.getColor(this@ActivityDeposit, R.color.red_ff594e))
                iv_deposit_tips.setImageResource(R.drawable.ic_arrow_right_red)
            }
        }
    }

    override fun showTip(dePositAmount: String) {
        tv_current_deposit_value.text = dePositAmount
    }

    override fun showLevels(depositLevels: List<DepositLevelInfos>) {
        depositLevelAdapter.replaceData(depositLevels)
    }

    // There is no notify call here, so the cleared highlight shows only on the adapter's next
    // redraw.
    override fun resetView() {
        //-1 表示默认不选中
        depositLevelAdapter.selectedPosition = -1
        //按钮文案充值
        tv_recharge.text = "充值"
    }

    // The click opens ActivityWebView with the depositRules value captured by this call.
    override fun showMessage(depositRules: String) {
        tv_deposit_rules.visibility = View.VISIBLE
        tv_deposit_rules.subscribeThrottledClick {
            startActivity(ActivityWebView.createIntent(this, depositRules))
        }
    }

    override fun setButtonEnabled(hasRecharge: Boolean) {
        tv_refund.isEnabled = hasRecharge
    }
}
