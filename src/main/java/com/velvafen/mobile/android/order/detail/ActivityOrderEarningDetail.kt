/*
 * Shows the income breakdown of one delivery. ARouter injects deliveryId, then onCreate calls
 * onCloseClicked, which requests an EarningDetailV2 for that delivery and the current Transporter
 * user. On success the result is stored in earningDetail, and refreshEarnings fills the header
 * views and appends one row per detail through addDetailItem. Both of those methods dereference
 * earningDetail with !!, so they may run only after a successful response.
 */
package com.velvafen.mobile.android.order.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.delivery.pojo.EarningDetailV2
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.pelbeza.commons.pojo.ApiResponse
import com.pelbeza.commons.tools.ViewUtils
import java.math.BigDecimal

@Route(path = "/activity/orderearning_detail")
class ActivityOrderEarningDetail : ImdadaActivity() {
    /**
     * Filled by ARouter from the "deliveryId" route extra, and stays 0 if the extra is absent.
     */
    @Autowired(name = "deliveryId")
    @JvmField
    var deliveryId: Long = 0
    /**
     * Null until the request succeeds.
     */
    private var earningDetail: EarningDetailV2? = null

    override val layoutId: Int
        get() = R.layout.activity_order_earning_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCloseClicked, because the request reads deliveryId and would otherwise
        // send 0.
        ARouter.getInstance().inject(this)
        title = "收入明细"
        onCloseClicked()
    }

    // Loads the earning detail of the delivery; the page closes when the request fails
    private fun onCloseClicked() {
        ApiFactory.getInstance().earningApi.getEarningDetail(deliveryId, Transporter.getUserId()).subscribe(this, object : RxCallback<EarningDetailV2>(this) {
            override fun onSuccess(earningDetailV2: EarningDetailV2) {
                earningDetail = earningDetailV2
                refreshEarnings()
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                finish()
            }

            override fun onFailed(apiResponse: ApiResponse<*>) {
                super.onFailed(apiResponse)
                finish()
            }
        })
    }

    private fun refreshEarnings() {
        // Hiding applies only when a Transporter exists and asks for it; the sign icon below still
        // reflects the real amount.
        val isNeedHideMoney = Transporter.get() != null && Transporter.get().needHideIncome()
        (findViewById<View>(R.id.tv_income_name) as TextView).text = if (this.earningDetail!!.isOrderFinished) {
            "实际收入（元）"
        } else {
            "预计收入（元）"
        }
        // Finished orders use real_income and others use expect_income. BigDecimal(String) throws
        // if the text is not a decimal number.
        val sReal = if (this.earningDetail!!.isOrderFinished) this.earningDetail!!.real_income else this.earningDetail!!.expect_income
        val bIncome = BigDecimal(sReal)
        // The sign moves into the icon and the text shows abs(). For example, "-3.50" shows the
        // negative icon and "3.50".
        if (bIncome.toDouble() > 0.0) {
            (findViewById<View>(R.id.iv_num_status) as ImageView).setImageResource(R.drawable.icon_num_posititve)
        } else if (bIncome.toDouble() < 0.0) {
            (findViewById<View>(R.id.iv_num_status) as ImageView).setImageResource(R.drawable.icon_num_nagetive)
        } else {
            // A zero amount shows no sign icon at all.
            ViewUtils.ViewVisibility.hide(findViewById<View>(R.id.iv_num_status) as ImageView)
        }

        val sDisIncome = if (isNeedHideMoney) " ***" else bIncome.abs().toString()
        (findViewById<View>(R.id.tv_income) as TextView).text = sDisIncome
        (findViewById<View>(R.id.tv_fee_dispatch) as TextView).text = "¥ " + if (isNeedHideMoney) " ***" else earningDetail!!.expect_income
        (findViewById<View>(R.id.tv_shop_fee) as TextView).text = earningDetail!!.income_info
        // The shop fee row is visible only when income_info is non-empty; null counts as empty.
        ViewUtils.ViewVisibility.setVisible(findViewById<View>(R.id.rlay_shop_fee) as RelativeLayout,
                !TextUtils.isEmpty(earningDetail!!.income_info))

        // Rows are appended to llay_group without clearing it, so each call adds a full set.
        for (detail in earningDetail!!.details) {
            addDetailItem(detail)
        }
    }

    private fun addDetailItem(detail: EarningDetailV2.Detail) {
        val view = View.inflate(getActivity(), R.layout.item_earning_detail, null)
        (view.findViewById<View>(R.id.tv_enrn_name) as TextView).text = detail.name
        (view.findViewById<View>(R.id.tv_enrn_desc) as TextView).text = detail.desc
        val tvEnrn = view.findViewById<TextView>(R.id.tv_enrn)
        val vStatus = view.findViewById<View>(R.id.v_status)

        // The flags are tested in order and the first true one wins. If none is true, the row
        // keeps the layout's default text and background.
        if (detail.isNotice) {
            tvEnrn.text = "¥" + detail.income
            ViewUtils.ViewVisibility.setVisible(view.findViewById<View>(R.id.tv_enrn_desc),
                    !TextUtils.isEmpty(detail.desc))
        } else if (detail.isFinishWithGood) {
            tvEnrn.text = ""
            vStatus.setBackgroundResource(R.drawable.icon_earn_finish)
        } else if (detail.isFinishWithBad) {
            // Unlike notice rows, this income is shown without the ¥ prefix and sets no status
            // background.
            tvEnrn.text = detail.income
        } else if (detail.isUnfinish) {
            tvEnrn.text = ""
            vStatus.setBackgroundResource(R.drawable.icon_earn_unfinish)
        }

        (findViewById<View>(R.id.llay_group) as LinearLayout).addView(view)
    }

}
