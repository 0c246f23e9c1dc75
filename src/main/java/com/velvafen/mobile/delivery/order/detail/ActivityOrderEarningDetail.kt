/*
 * Shows an order's income breakdown, either from an earning detail passed through routing or, when
 * a delivery id is given, from a detail fetched by that id. Both paths store the detail in
 * earningDetail and then call init, which fills the header (sign icon, total, dispatch fee, shop
 * subsidy) and adds one row per detail item through addDetailItem into the group layout. The
 * screen closes when no detail is passed and no id is given, or when the fetch fails. Amounts are
 * masked as "***" when the current transporter needs hidden income or the detail marks its price
 * as hidden.
 */
package com.velvafen.mobile.delivery.order.detail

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
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.EarningDetailV2
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.util3.EventParams
import app.util3.ViewUtils
import java.math.BigDecimal
import kotlin.jvm.JvmField

@Route(path = "/activity/orderearning_detail")
class ActivityOrderEarningDetail : ImdadaActivity() {
    @JvmField
    @Autowired(name = "extra_final_state_order_earning")
    var orderEarning: EarningDetailV2? = null

    @JvmField
    @Autowired(name = "deliveryId")
    var deliveryId: Long = 0

    private var earningDetail: EarningDetailV2? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_earning_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before deliveryId and orderEarning are read; otherwise they keep
        // their defaults of 0 and null, and the screen closes at once.
        ARouter.getInstance().inject(this)
        setTitle("收入明细")

        // A delivery id of 0 means no id was routed, so the passed-in detail is the only data
        // source.
        if(deliveryId == 0L){
            // No delivery id: show the earning detail passed in the intent
            val orderEarning = orderEarning ?: run {
                finish()
                return
            }
            earningDetail = orderEarning
            init()
        }else{
            loadEarningDetail()
        }

        // Skipped when finish() returned early above; logs an orderId of 0 when the detail came
        // from the intent.
        AppLogSender.setRealTimeLog(1106218.toString(), EventParams.factory.empty().put("orderId", deliveryId).getParams())
    }

    private fun init() {
        // init needs earningDetail to be set first, or the !! here throws; both callers assign it
        // just before calling.
        findViewById<TextView>(R.id.tv_income_name).text = if (earningDetail!!.isOrderFinished) "实际收入（元）" else "预计收入（元）"
        val hasHideIncome = Transporter.get() != null && Transporter.get().needHideIncome()
        val isAbroad = earningDetail?.isHidePrice
        val incomeStr: String

        // Finished orders show real_income and all others show expect_income, matching the label
        // chosen above.
        val income = if (earningDetail!!.isOrderFinished) earningDetail!!.real_income else earningDetail!!.expect_income
        var price = BigDecimal(income)
        // The sign only picks the icon, e.g. -12.50 shows the negative icon, and the text is then
        // "12.50" because abs() drops the sign; zero hides the icon.
        if (price.toDouble() > 0) {
            findViewById<ImageView>(R.id.iv_num_status).setImageResource(R.drawable.icon_num_posititve)
        } else if (price.toDouble() < 0) {
            findViewById<ImageView>(R.id.iv_num_status).setImageResource(R.drawable.icon_num_nagetive)
        } else {
            ViewUtils.hide(findViewById<ImageView>(R.id.iv_num_status))
        }

        // isHidePrice is nullable, so == true treats null as not hidden.
        incomeStr = if (hasHideIncome || isAbroad == true) "¥ ***" else price.abs().toString()

        findViewById<TextView>(R.id.tv_income).text = incomeStr
        // The dispatch fee always shows expect_income, even for finished orders.
        findViewById<TextView>(R.id.tv_fee_dispatch).text = "¥ " + if (hasHideIncome || isAbroad == true) " ***" else earningDetail!!.expect_income //配送费
        findViewById<TextView>(R.id.tv_shop_fee).text = earningDetail!!.income_info //商家补贴
        // The subsidy row is hidden when income_info is null or empty.
        ViewUtils.setVisible(findViewById<RelativeLayout>(R.id.rlay_shop_fee), !TextUtils.isEmpty(earningDetail!!.income_info))

        for (detail in earningDetail!!.details) {
            addDetailItem(detail, isAbroad)
        }
    }


    private fun loadEarningDetail() {
        ApiContainer.getInstance().earningApi.getEarningDetail(deliveryId, Transporter.getUserId()).subscribe(this, object : ProgressSubscriber<EarningDetailV2>(this) {
            override fun onDadaSuccess(detail: EarningDetailV2) {
                earningDetail = detail
                init()
            }

            // Both error paths keep the default handling and then close the screen, since there is
            // nothing to render.
            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                finish()
            }

            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                super.onDadaFailure(apiResponse)
                finish()
            }
        })
    }


    /**
     * Builds one row and appends it, so rows appear in the order of details; a null hidePrice
     * counts as not hidden.
     */
    fun addDetailItem(detail: EarningDetailV2.Detail, hidePrice: Boolean?) {
        val view = View.inflate(getActivity(), R.layout.item_earning_detail, null)
        (view.findViewById<View>(R.id.tv_enrn_name) as TextView).text = detail.name
        val tvDesc = view.findViewById<View>(R.id.tv_enrn_desc) as TextView
        if (!TextUtils.isEmpty(detail.desc)) {
            ViewUtils.setVisible(tvDesc, true)
            tvDesc.text = detail.desc
        } else {
            ViewUtils.setVisible(tvDesc, false)
        }
        val tvEnrn = view.findViewById<View>(R.id.tv_enrn) as TextView
        val vStatus = view.findViewById<View>(R.id.v_status)
        // Rows with an empty status show only name and description, and the amount keeps the
        // layout's default text.
        if (!TextUtils.isEmpty(detail.status)) {
            if (detail.isNotice) {
                //公告型 只展示收入
                if (!TextUtils.isEmpty(detail.income)) {
                    // Notice rows prefix "¥", while abnormal-finish rows below show the raw income
                    // without it.
                    tvEnrn.text = if (hidePrice == true) "¥ ***" else "¥" + detail.income
                }
                ViewUtils.setVisible(tvDesc, !TextUtils.isEmpty(detail.desc))
            } else if (detail.isFinishWithGood) {
                //正常完成
                tvEnrn.text = ""
                vStatus.setBackgroundResource(R.drawable.icon_earn_finish)
            } else if (detail.isFinishWithBad) {
                //异常完成
                if (!TextUtils.isEmpty(detail.income)) {
                    tvEnrn.text = if (hidePrice == true) "¥ ***" else detail.income
                }
            } else if (detail.isUnfinish) {
                //未完成
                tvEnrn.text = ""
                vStatus.setBackgroundResource(R.drawable.icon_earn_unfinish)
            }
        }
        (findViewById<View>(R.id.llay_group) as LinearLayout).addView(view)
    }
}
