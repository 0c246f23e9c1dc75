/*
 * Shows the earning breakdown for one delivery. onCreate fills deliveryId through ARouter
 * injection, then requests the earning detail for that delivery and the current user. On success
 * the response is stored in earningDetail, the header income views are filled, and one inflated
 * row per detail item is appended to llay_group. On a network error or an API failure the activity
 * closes instead. earningDetail is assigned only in onSuccess, right before binding, and the
 * binding code dereferences it with !! on that basis.
 */
package com.velvafen.mobile.android.activity.task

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
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.delivery.pojo.EarningDetailV2
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.pelbeza.commons.pojo.ApiResponse
import com.pelbeza.commons.tools.ViewVisibilityUtils
import java.math.BigDecimal

@Route(path = "/activity/orderearning_detail")
class ActivityOrderEarningDetail : ImdadaActivity() {
    @Autowired(name = "deliveryId")
    @JvmField
    var deliveryId: Long = 0
    private var earningDetail:EarningDetailV2? = null

    protected override // 根布局的id
    val layoutId: Int
        get() = R.layout.activity_order_earning_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before loadEarningDetail, or the request would use the default deliveryId of 0
        // rather than the intent extra.
        ARouter.getInstance().inject(this)
        title = "收入明细"

        loadEarningDetail()
    }

    private fun loadEarningDetail() {
        ApiFactory.ApiContainer.getInstance().earningApi.getEarningDetail(deliveryId, Transporter.getUserId())
                .subscribe(this, object :ApiObserver<EarningDetailV2>(this) {
                    public override fun onSuccess(bean: EarningDetailV2) {
                        earningDetail = bean
                        bindEarningViews()
                    }

                    // Both failure callbacks run the base handling first and then close the
                    // screen, so no view is ever bound without data.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        finish()
                    }

                    override fun onFailure(apiResponse: ApiResponse<*>) {
                        super.onFailure(apiResponse)
                        finish()
                    }
                })
    }

    private fun bindEarningViews() {
        val tvIncomeName = findViewById<TextView>(R.id.tv_income_name)
        // Finished orders are labelled and valued with real_income, and unfinished ones with
        // expect_income.
        tvIncomeName.text = if (earningDetail!!.isOrderFinished) "实际收入（元）" else "预计收入（元）"
        // 判断收入是否显示
        val hideIncome = Transporter.get() != null && Transporter.get().needHideIncome()
        val realincome = if (earningDetail!!.isOrderFinished) earningDetail!!.real_income else earningDetail!!.expect_income
        val bigDecimal = BigDecimal(realincome)
        // The sign is shown only by the icon, and the amount text uses the absolute value. For
        // example, "-3.50" gets the negative icon and shows "3.50", while zero hides the icon.
        if (bigDecimal.toDouble() > 0) {
            findViewById<ImageView>(R.id.iv_num_status).setImageResource(R.drawable.icon_num_posititve)
        } else if (bigDecimal.toDouble() < 0) {
            findViewById<ImageView>(R.id.iv_num_status).setImageResource(R.drawable.icon_num_nagetive)
        } else {
            ViewVisibilityUtils.hide(findViewById<ImageView>(R.id.iv_num_status))
        }
        val tvIncome = findViewById<TextView>(R.id.tv_income)
        tvIncome.text = if (hideIncome) " ***" else bigDecimal.abs().toString()

        val tvFeeDispatch = findViewById<TextView>(R.id.tv_fee_dispatch)
        // This line always shows expect_income, even for finished orders, with a "¥ " prefix that
        // stays in place when the value is masked.
        tvFeeDispatch.text = "¥ " + if (hideIncome) " ***" else earningDetail!!.expect_income

        val tvShopFee = findViewById<TextView>(R.id.tv_shop_fee)
        tvShopFee.text = earningDetail!!.income_info
        // The shop-fee row is visible only when income_info is non-empty.
        ViewVisibilityUtils.setVisible(findViewById<RelativeLayout>(R.id.rlay_shop_fee), !TextUtils.isEmpty(earningDetail!!.income_info))

        // Rows are appended without clearing llay_group first, so binding twice would duplicate
        // them.
        for (detail in earningDetail!!.details) {
            addDetailItem(detail)
        }
    }

    private fun addDetailItem(detail: EarningDetailV2.Detail) {
        val view = View.inflate(getActivity(), R.layout.item_earning_detail, null)
        val tvEnrnName = view.findViewById<TextView>(R.id.tv_enrn_name)
        tvEnrnName.text = detail.name

        val tvEnrnDesc = view.findViewById<TextView>(R.id.tv_enrn_desc)
        tvEnrnDesc.text = detail.desc

        val tvEnrn = view.findViewById<TextView>(R.id.tv_enrn)
        val vStatus = view.findViewById<View>(R.id.v_status)
        // Only the first true flag applies. Notice rows show the income with "¥" and show the
        // description only when it is non-empty. Good finishes show only a status icon. Bad
        // finishes show the raw income without "¥". If no flag is set, the layout defaults stay.
        if (detail.isNotice) {
            tvEnrn.text = "¥" + detail.income
            ViewVisibilityUtils.setVisible(tvEnrnDesc,  !TextUtils.isEmpty(detail.desc))
        } else if (detail.isFinishWithGood) {
            tvEnrn.text = ""
            vStatus.setBackgroundResource(R.drawable.icon_earn_finish)
        } else if (detail.isFinishWithBad) {
            tvEnrn.text = detail.income
        } else if (detail.isUnfinish) {
            tvEnrn.text = ""
            vStatus.setBackgroundResource(R.drawable.icon_earn_unfinish)
        }
        // The target container belongs to the activity, not to the inflated row.
        val llayGroup = findViewById<LinearLayout>(R.id.llay_group)
        llayGroup.addView(view)
    }
}
