/*
 * Shows the goods list for a process action step and lets the courier confirm it. onCreate reads
 * the refresh result, the display template and the submit request from the intent. It then runs
 * initView, which builds the adapter, the ice-bag banner and the bottom button, and then
 * populateGoodsList, which fills the adapter. That order matters: the banner and the list read the
 * beans, and populateGoodsList needs the adapter that initView creates. Confirming the bottom
 * button's popup hands the stored request to MainProcessManager, and the activity closes when a
 * MainProcessActionCompleteEvent arrives on the main thread.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.order.operation.adapter.GoodsListAdapter
import com.velvafen.mobile.delivery.pojo.GoodsListInfo
import com.velvafen.mobile.delivery.pojo.GoodsListTitle
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean

import kotlinx.android.synthetic.main.activity_main_process_cargo_list.*

import app.net.subscriber.LegacyApiSubscriber
import app.net.subscriber.RxHelper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.basic.module.pojo.network.ResponseBody
import app.core.click.ClickGuard
import app.dialog.callback.ConfirmCallback
import app.net.api.ApiContainer
import app.order.action.PopupDialogHandler
import app.mvp.BaseView
import app.util3.CollectionUtils
import app.util3.EventParams

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

@Route(path = "/newProcess/action/cargoList")
class MainProcessCargoListActivity: ImdadaActivity(), BaseView {

    /**
     * Created in initView; populateGoodsList runs after initView, because touching this lateinit
     * before it is set throws.
     */
    private lateinit var adapter: GoodsListAdapter
    /**
     * Result of the previous action, passed in as "refreshData"; it supplies both the goods rows
     * and the ice-bag order ids.
     */
    private var refreshBean: ActionRefreshBean? = null
    var templateBean: ActionTemplateBean?= null
    /**
     * Request passed in as "requestParam"; it is handed to MainProcessManager as is when the
     * bottom popup is confirmed.
     */
    var submitBean: ProcessActionSubmitBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main_process_cargo_list
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeProcess(event: MainProcessActionCompleteEvent) {
        // Any completion event closes this screen; the event's contents are not checked.
        finish()
    }

    fun initView() {
        setTitle("商品清单")
        adapter = GoodsListAdapter(null) //数据待添加
        rv_goods_list.layoutManager = LinearLayoutManager(this)
        rv_goods_list.adapter = adapter
        showIceBagTip()
        // The label comes from the template's bottomButton and falls back to the stock confirm
        // string when the template, showTemplate or that field is null.
        tv_fetch.text = templateBean?.showTemplate?.bottomButton ?: getString(R.string.confirm_fetch_order)
        tv_fetch.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            PopupDialogHandler.showPopup(
                this@MainProcessCargoListActivity,
                templateBean?.showTemplate?.confirmPopup,
                null,
                object : ConfirmCallback {
                    override fun onConfirm() {
                        MainProcessManager.instance.submitAction(submitBean)
                    }
                })
        }
    }

    fun populateGoodsList() {
        // Nothing is filled unless both beans arrived; the template is not read below and only
        // gates the fill.
        if (templateBean != null && refreshBean != null) {
            val data = ArrayList<MultiItemEntity>()
            // Each order gives a title row with its orderId, or 0 when that is missing, followed
            // by its cargo rows. For example, an order with two cargos and an order with an empty
            // list give five rows: title, item, item, title, placeholder.
            refreshBean?.actionResult?.orderCargos?.forEach { orderCargoDetail ->
                data.add(GoodsListTitle(orderCargoDetail.orderId ?: 0L, false))
                // A null cargo list adds nothing after the title, while an empty list adds one
                // placeholder row with the empty message and a null count.
                if (orderCargoDetail.cargos != null) {
                    if (CollectionUtils.ListChecker.isEmpty(orderCargoDetail.cargos)) {
                        data.add(GoodsListInfo(getString(R.string.medicine_empty_toast), null))
                    } else {
                        orderCargoDetail.cargos?.forEach { cargoDetail ->
                            data.add(GoodsListInfo(cargoDetail.cargoName ?: "", cargoDetail.cargoNum ?: ""))
                        }
                    }
                }
            }
            // Replaces the whole data set, so calling this again does not duplicate rows.
            adapter.replaceData(data)
        }
    }

    fun showIceBagTip() {
        // Keeps the ids of orders whose hasIce is exactly true, so a null flag is left out, and a
        // null orderId becomes 0. The list is captured here, so feedback sent later uses the ids
        // as they were when initView ran.
        val orderList = refreshBean?.actionResult?.orderCargos?.filter { it.hasIce == true }?.map { it.orderId ?: 0L }
        if (CollectionUtils.ListChecker.isEmpty(orderList)) {
            ll_ice_bag.visibility = View.GONE
        } else {
            // The banner needs both ice orders and a configured tip; without the tip it stays
            // hidden even when ice orders exist.
            templateBean?.showTemplate?.tipGuideInfo?.tip?.let { tip ->
                ll_ice_bag.visibility = View.VISIBLE
                tv_tip_desc.text = tip.content
                tv_tip_button.text = tip.button
                tv_tip_button.setOnClickListener { view ->
                    if (ClickGuard.isFastClick(view)) {
                        return@setOnClickListener
                    }
                    PopupDialogHandler.showPopup(
                        this@MainProcessCargoListActivity,
                        templateBean?.showTemplate?.tipGuideInfo?.popup,
                        null,
                        object : ConfirmCallback {
                            override fun onConfirm() {
                                // Sends one feedback request per ice order, each with the same
                                // fixed feedbackId and text. Each request has its own subscription
                                // bound to this activity's lifecycle, so all are issued before any
                                // answers arrive.
                                orderList?.forEach {
                                    ApiContainer.getInstance().getOrderApi().submitOrderFeedback(EventParams.factory
                                        .of("transporterId", Transporter.getUserId())
                                        .put("orderId", it)
                                        .put("feedbackId", 116)
                                        .put("feedbackInfo", "商家无法提供冰袋").params)
                                        .compose(RxHelper.retryWithOptions<ResponseBody>(this@MainProcessCargoListActivity, false, false))
                                        .`as`(bindAutoDisposable())
                                        .subscribe(object : LegacyApiSubscriber<ResponseBody>() {
                                            override fun onSuccess(t: ResponseBody?) {
                                                // 反馈提交成功后无需处理
                                            }
                                        })
                                }
                            }
                        })
                }
            } ?: run {
                ll_ice_bag.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        // A missing extra, or one of another type, becomes null through the safe cast; the other
        // screen must use these same keys.
        refreshBean = intent.getSerializableExtra("refreshData") as? ActionRefreshBean
        templateBean = intent.getSerializableExtra("templateData") as? ActionTemplateBean
        submitBean = intent.getSerializableExtra("requestParam") as? ProcessActionSubmitBean
        initView()
        populateGoodsList()
    }
}
