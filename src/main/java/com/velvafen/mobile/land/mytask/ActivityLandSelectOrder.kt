/*
 * Lets the user pick several orders that share one receiver and submit them together as one
 * delivery batch. onCreate builds the views, opens the sign-type choices and calls requestCombine,
 * which sends the pending order ids and the launching order id to UnPassBatchPresenter. Its view
 * callbacks showUnPassList and showCombinedList then fill or reorder the list. The selection is
 * held only in each row's isCheck flag: checkedOrders reads it back, maxCheckCount caps it, and
 * updatingUi stops code-driven changes to the select-all box from acting. The merge button fills
 * requestParam and submits; an OrderFailEvent can reopen a force-delivery dialog whose choice
 * resubmits.
 */
package com.velvafen.mobile.land.mytask

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.pojo.BatchRequestParamData
import com.velvafen.mobile.delivery.pojo.FinishChoices
import com.velvafen.mobile.delivery.pojo.landdelivery.CombinedList
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList
import com.velvafen.mobile.delivery.pojo.landdelivery.UnPass
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.adapter.SelectOrderListAdapter
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.synthetic.main.activity_land_select_order_list.*
import app.core.click.ClickGuard
import app.common.permission.PermissionDialogs
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration as DividerDecoration
import app.order.barcode.SignFlowPresenter as OrderOperation
import k.i.g.f.w.p.callback.StringCallback
import app.delivery.process.DeliveryProcessManager
import app.navigation.RouteNavigator
import app.delivery.module.common.route.contract.ForceDeliveryDialogHost
import k.i.g.i.i.view.LandCombinedView
import app.fetch.batch.BatchAcceptDialog
import app.land.batch.unpass.UnPassBatchPresenter
import delivery.dialog.DeliveryDialogs
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.ViewUtils

@Route(path = "/land_delivery/select_order/activity")
class ActivityLandSelectOrder : ImdadaActivity(), LandCombinedView, ForceDeliveryDialogHost, app.navigation.PageNameProvider {

    /**
     * Shown by showUnPassList when no order failed the check; reset in onDestroy.
     */
    private val combineHelper = BatchAcceptDialog()

    /**
     * Filled from intent extras by ARouter's inject in onLayoutReady; its id is sent by
     * requestCombine and keys the saved actual-address lookup in loadSignInfo.
     */
    @Autowired(name = "order")
    @JvmField
    var order: Order? = null
    /**
     * Copied into requestParam.force on each merge, and replaced by the string the force-delivery
     * dialog returns.
     */
    @Autowired(name = "force")
    @JvmField
    var forceCode = ""
    @Autowired(name = "finishCode")
    @JvmField
    var finishCode = ""
    @Autowired(name = "finishChoices")
    @JvmField
    var finishChoices: FinishChoices? = null

    /**
     * Cap on checked rows, set in showCombinedList. It stays 0 until data arrives, so
     * isSelectionFull reports full (0 >= 0) and row taps cannot check anything before then.
     */
    private var maxCheckCount = 0
    private var adapter: SelectOrderListAdapter? = null
    private var presenter: UnPassBatchPresenter? = null
    /**
     * Built up by loadSignInfo, the merge button and the force callback; nulled in onDestroy,
     * after which every ?. write to it is skipped.
     */
    private var requestParam: BatchRequestParamData? = BatchRequestParamData()

    // 标记是否正在批量刷新 UI，以防止触发全选监听
    private var updatingUi = false
    // 校验未通过、置顶展示的订单列表
    private var pendingOrders: ArrayList<DataList> = ArrayList()
    private var dialog: MultiDialogView? = null

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        presenter = UnPassBatchPresenter()
        presenter?.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_select_order_list
    }

    /**
     * A non-empty list means some orders failed the check: they get their message and stay
     * checked, pinned to the top. An empty list opens combineHelper's dialog with the checked ids;
     * any UnPass it returns is applied unchecked, and requestCombine runs again.
     */
    override fun showUnPassList(data: ArrayList<UnPass>) {
        if (data.size > 0) {
            DDToast.showToast(getString(R.string.land_check_reasons))
            applyUnPass(data, false)
            adapter?.notifyDataSetChanged()
        } else {
            val list = checkedOrderIds
            combineHelper.showDialog(this@ActivityLandSelectOrder, 0, checkedOrderIds.size, list) {
                it?.let { unPass -> applyUnPass(unPass, true) }
                requestCombine()
            }
        }
    }

    /**
     * The log fires only while the adapter is still empty, so only for the first list. Example of
     * the cap: maxOpCount 5 with 3 finishable plus 1 pending row gives maxCheckCount 4 and a plain
     * label; maxOpCount 5 with 8 rows gives 5 and a label naming the limit. A null maxOpCount
     * counts as 0.
     */
    override fun showCombinedList(data: CombinedList) {
        val adapterCount = adapter?.data?.size ?: 0
        if (adapterCount <= 0) {
            AppLogSender.setRealTimeLog(
                "1006216",
                EventParams.factory.empty()
                    .put("canCount", data.canFinishOrderList?.size)
                    .put(
                        "cannotCount",
                        data.cannotFinishOrderList?.size
                    ).params
            )
        }
        data.canFinishOrderList?.onEach {
            it.receiver_address = data.receiverAddress
            // The phone comes from the launching order, not from the combined data.
            it.receiver_phone = order?.receiver_phone
            it.receiver_name = data.receiverName
        }

        // Pending orders are put in front before the cap is worked out, so they count toward it
        // and come first in select-all.
        data.canFinishOrderList?.addAll(0, pendingOrders)
        if ((data.maxOpCount ?: 0) >= (data.canFinishOrderList?.size ?: 0)) {
            maxCheckCount = data.canFinishOrderList?.size ?: 0
            cbCheckAll.text = "全选"
        } else {
            maxCheckCount = data.maxOpCount ?: 0
            cbCheckAll.text = "全选（最多${maxCheckCount}单）"
        }
        tv_select_name.text = "姓名：${data.receiverName}"
        tvAddress.text = "地址：${data.receiverAddress}"
        // The listener keeps this CombinedList, so later taps open the list from the most recent
        // load.
        tv_unmerge_count.setOnClickListener(CannotOrderClickListener(data))
        // Only the count is coloured: with 3 undeliverable orders, "3" is orange and the
        // land_unmerge text follows it uncoloured.
        if (CollectionUtils.isNotNullAndEmpty(data.cannotFinishOrderList)) {
            val ssb = SpannableStringBuilder()
            val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_ff8000))
            val start = ssb.length
            ssb.append(data.cannotFinishOrderList?.size.toString())
            val end = ssb.length
            ssb.setSpan(span, start, end, 17)
            tv_unmerge_count.text = ssb.append(getString(R.string.land_unmerge))
            ViewUtils.visible(tv_unmerge_count)
        } else {
            ViewUtils.gone(tv_unmerge_count)
        }
        adapter?.replaceData(data.canFinishOrderList ?: arrayListOf())
        adapter?.notifyDataSetChanged()
        // replaceData brings in new items, so the count is taken from the checked rows, since
        // orders carried over from pendingOrders may still be checked.
        updateCheckedCount(checkedOrders.size)
    }

    /**
     * Declared without inner, so it holds no reference to the activity; taps that ClickGuard flags
     * as too fast are ignored.
     */
    private class CannotOrderClickListener(val list: CombinedList) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openUnmergeOrder(list.cannotFinishOrderList)
            AppLogSender.setRealTimeLog(
                "1006217",
                EventParams.factory.empty()
                    .put("cannotCount", list.cannotFinishOrderList?.size)
                    .params
            )
        }
    }

    /**
     * A pending order with a null id is sent as 0L.
     */
    fun requestCombine() {
        presenter?.loadUnPassList(pendingOrders.map { it.orderId ?: 0L }, order?.id)
    }

    /**
     * Does nothing beyond clearing the field when no dialog is open.
     */
    override fun dismissDialog() {
        dialog?.onDestroy(); dialog = null
    }

    /**
     * Sends whatever rows are checked at call time, so the force callback resubmits the current
     * selection.
     */
    fun submitOrders() {
        presenter?.uploadBatch(requestParam, checkedOrders, this)
    }

    @SuppressLint("CheckResult", "AutoDispose")
    private fun initView() {
        setTitle(getString(R.string.land_select_order))
        val emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = getString(R.string.land_unmerge_order)
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_general)
        // 全选 CheckBox 监听
        cbCheckAll.setOnCheckedChangeListener { _, isChecked ->
            if (!updatingUi) {
                // A user toggle: checking selects the first maxCheckCount rows and unchecking
                // clears all, then the count label is redrawn.
                if (isChecked) {
                    selectAllUpToLimit()
                } else {
                    clearAllChecks()
                }
                adapter?.notifyDataSetChanged()
                updateCheckedCount(checkedOrders.size)
            }
            // Reset here as well as in updateCheckedCount, so one code-driven change is ignored
            // only once.
            updatingUi = false
        }
        //底部合并送达按钮
        btMerge.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog(
                "1006219",
                EventParams.factory.empty().put("count", checkedOrderIds.size).params
            )
            // A sign type must be chosen through loadSignInfo before anything can be submitted.
            if (OrderOperation.getInstance().selectedSignType == null) {
                DDToast.showToast(getString(R.string.land_select_receipt_type))
                return@setOnClickListener
            }
            if (checkedOrders.isEmpty()) {
                DDToast.showToast(getString(R.string.land_least_one_order))
                return@setOnClickListener
            }
            // Checked pending orders go out in this batch, so pendingOrders keeps only the
            // unchecked ones.
            val formatArray = pendingOrders; val removedArray = arrayListOf<com.velvafen.mobile.delivery.pojo.landdelivery.DataList>()
            val Formatvariable = formatArray.filter { it.isCheck != true }
            removedArray.addAll(Formatvariable)
            pendingOrders = removedArray
            requestParam?.refuseCall = OrderOperation.getInstance().overrideTypeCode
            requestParam?.signType = OrderOperation.getInstance().signTypeCode
            // Ids come from the checked rows, with a null id sent as 0L.
            requestParam?.orderIdList = checkedOrderIds.toMutableList()
            requestParam?.force = forceCode
            requestParam?.finishCode = finishCode
            requestParam?.esignClientStatus = null
            submitOrders()
        }
        //签收方式
        tv_signing_status.text = getString(R.string.land_to_choose)
        tv_signing_status.setTextColor(ContextCompat.getColor(AppContextHolder.get(), R.color.blue_008cff))
        tv_signing_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.land_arrow_right_blue, 0)
        tv_signing_status.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            loadSignInfo()
            AppLogSender.setRealTimeLog(
                "1006218",
                EventParams.factory.empty()
                    .put("count", checkedOrders.size)
                    .params
            )
        }
        tv_select_status.text = getString(R.string.land_order_sign_type)
        // 列表分割线
        val divider = DividerDecoration.Builder(this, DisplayUtils.dip2px(this, 8f), 1)
            .setDividerStartInset(DisplayUtils.dip2px(this, 8f))
            .setShowFirstDivider(true)
            .setShowLastDivider(true)
            .build()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(divider)
        adapter = SelectOrderListAdapter(false)
        adapter?.bindToRecyclerView(rvList)
        adapter?.setEmptyView(emptyView)
        // 复选框点击事件
        adapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ll_check) {
                // Unchecking is always allowed; checking is allowed only below the cap. Because of
                // ||, isSelectionFull, which shows a toast, runs only for unchecked rows.
                if (adapter?.data?.get(position)?.isCheck == true || !isSelectionFull()) {
                    adapter?.data?.get(position)?.isCheck = adapter?.data?.get(position)?.isCheck != true
                    adapter?.notifyDataSetChanged()
                    updateCheckedCount(checkedOrders.size)
                }
            }
        }
    }

    // 按顺序选中订单，最多选中 maxCheckCount 个
    private fun selectAllUpToLimit() {
        // When the cap is already reached this returns unchanged. Otherwise rows are checked by
        // position, so with cap 3 and 5 rows the first three are checked, pending orders first.
        if (isSelectionFull()) return
        clearAllChecks()
        adapter?.data?.forEachIndexed { index, dataList ->
            if (index < maxCheckCount) {
                dataList.isCheck = true
            }
        }
    }

    /**
     * Recomputed on every read by filtering adapter rows; a null isCheck counts as unchecked.
     */
    val checkedOrders: List<DataList>
        get() = adapter?.data?.filter { it.isCheck == true } as MutableList<DataList>

    val checkedOrderIds: List<Long>
        get() {
            val list = checkedOrders
            return list.map { it.orderId ?: 0L }
        }

    /**
     * Returns the same list instance the activity keeps changing, not a copy.
     */
    fun getPendingOrders(): ArrayList<DataList> {
        return pendingOrders
    }

    fun setPendingOrders(orders: ArrayList<DataList>) {
        pendingOrders = orders
    }

    /**
     * Shows the limit toast whenever the cap is reached, so every caller that checks it can show
     * the message.
     */
    private fun isSelectionFull(): Boolean {
        val isFull = checkedOrders.size >= maxCheckCount
        if (isFull) {
            DDToast.showToast("每次最多可选${maxCheckCount}单")
        }
        return isFull
    }

    /**
     * Type 3 is logged when the exit dialog opens, 1 when exit is confirmed, 2 when it is
     * cancelled.
     */
    private fun logDialogAction(type: Int) {
        AppLogSender.setRealTimeLog(
            "1006220",
            EventParams.factory.empty()
                .put("type", type)
                .put("count", checkedOrders.size).params
        )
    }

    /**
     * With nothing checked, back leaves at once; otherwise a confirmation dialog appears first.
     */
    override fun onBackPressed() {
        if (checkedOrders.isEmpty()) {
            super.onBackPressed()
        } else {
            MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(2)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setTag("ActivityLandSelectOrder")
                .setMessage(getString(R.string.land_exit_process))
                .setMessageGravity(Gravity.CENTER)
                .setOtherButtons(getString(R.string.confirm_exit))
                .setCancelText(getString(R.string.let_me_think))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(dialog: Any, index: Int) {
                        // -1 is the cancel button; 0 is the only other button, which closes the
                        // activity.
                        when (index) {
                            -1 -> {
                                logDialogAction(2)
                            }
                            0 -> {
                                finish()
                                logDialogAction(1)
                            }
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show()
            logDialogAction(3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, since loadSignInfo and the presenter callbacks write to views
        // and the adapter it creates.
        initView()
        loadSignInfo()
        requestCombine()
    }

    override fun onDestroy() {
        super.onDestroy()
        combineHelper.reset()
        presenter?.detachView()
        dialog?.onDestroy()
        pendingOrders.clear()
        requestParam = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(e: OrderFailEvent) {
        // Any state-16 event closes an open dialog; only error code "319" opens the force-delivery
        // dialog, and other codes are ignored.
        when (e.state) {
            16 -> {
                dismissDialog()
                when (e.errorCode) {
                    "319" -> {
                        showOrderFailDialog(
                            e.allow_finish_code == 1,
                            e.allow_position_exception_count,
                            e.distance,
                            order
                        ) {
                            // The returned string becomes the force code on both the activity and
                            // the request. With requestParam already null, forceCode keeps its old
                            // value but the batch is still submitted.
                            requestParam?.let { p ->
                                forceCode = it
                                p.force = it
                            }
                            submitOrders()
                            AppLogSender.setRealTimeLog(
                                "1006224",
                                EventParams.factory.empty()
                                    .put("count", checkedOrders.size)
                                    .params
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Pause, resume and saved state are passed to the dialog because it keeps map state of its
     * own.
     */
    override fun onPause() {
        super.onPause()
        if (dialog != null) {
            dialog!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            dialog!!.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (dialog != null) {
            dialog!!.onSaveMapState(outState)
        }
    }

    /**
     * With 2 of 5 rows checked, the label reads 已选2/5单 with the 2 in blue. The select-all box is
     * checked only when the count equals a non-zero cap, e.g. 3 checked with cap 3.
     */
    fun updateCheckedCount(cnt: Int) {
        val builder = SpannableStringBuilder().append("已选")
        val span = ForegroundColorSpan(resources.getColor(R.color.blue_2082f5))
        val start = builder.length
        builder.append(cnt.toString())
        builder.setSpan(span, start, builder.length, 17)
        tvCheckNum.text = builder
            .append("/")
            .append("${adapter?.data?.size}单")
        // Raised around the isChecked write so the select-all listener does not act on it.
        updatingUi = true
        cbCheckAll.isChecked = cnt == maxCheckCount && cnt != 0
        btMerge.text = "合并送达（$cnt）"
        updatingUi = false
    }

    // 把校验未通过的订单移到待处理列表，并按需放回列表顶部
    fun applyUnPass(data: ArrayList<UnPass>, isUnCheck: Boolean) {
        // An UnPass whose orderId is not in the list is skipped. Each match is put at the head of
        // pendingOrders, so later items end up first.
        data.forEach { item ->
            adapter?.data?.firstOrNull { it.orderId == item.orderId }?.apply {
                // isUnCheck true leaves the order unchecked; false keeps it checked.
                remark = item.msg
                isCheck = !isUnCheck
                adapter?.data?.remove(this)
                pendingOrders.remove(this)
                pendingOrders.addAll(0, listOf(this))
            }
        }
        // Removes every pending order, including ones from earlier calls, so none is shown twice.
        pendingOrders.forEach {
            adapter?.data?.remove(it)
        }

        // When unchecking, the orders stay out of the list until showCombinedList puts them back
        // in front.
        if (!isUnCheck) {
            adapter?.data?.addAll(0, pendingOrders)
        }
    }

    override fun showOrderFailDialog(
        canForceClose: Boolean,
        position_exception_count: Int,
        distance: Float,
        order: Order?,
        listener: StringCallback?
    ) {
        dismissDialog()
        // With a null order, any earlier dialog is closed and nothing new is shown.
        if (order != null) {
            dialog = DeliveryDialogs.buildForceDeliveryDialog(
                canForceClose,
                position_exception_count,
                distance,
                this@ActivityLandSelectOrder,
                getDialogHost(),
                order,
                listener
            )
            // The reference is cleared on dismiss so that dismissDialog and the lifecycle hooks
            // skip a closed dialog.
            dialog?.setOnDismissListener {
                PermissionDialogs.dismissDialog(dialog)
                dialog = null
            }
            dialog?.show()
        }
    }

    fun loadSignInfo() {
        OrderOperation.getInstance()
            .showFinishChoices(this, finishChoices
                , order, forceCode, finishCode
            ) {
                requestParam?.apply {
                    // A null or empty verification code is sent as "0".
                    verificationCode = if (TextUtils.isEmpty(it)) "0" else it
                }
                // The actual address is read from preferences under a key built from the order id;
                // a missing entry gives "".
                requestParam?.realAddress = SharedPrefs.AppConfigInstance.getInstance()
                    .getString("order_actual_delivery_address" + order?.id, "")
                tv_signing_status.text = getString(R.string.land_to_update)
                tv_signing_status.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.get(),
                        R.color.color_666666
                    )
                )
                tv_signing_status.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.arrow_right_gray,
                    0
                )
                tv_select_status.text = OrderOperation.getInstance().selectedSignType.typeName
            }
        DeliveryProcessManager.getInstance()
            .clearActualDeliveryAddress(
                order?.id ?: 0L
            )
        AppLogSender.setRealTimeLog(
            "1006222",
            EventParams.factory.empty()
                .put("count", checkedOrders.size)
                .put("type", 1)
                .params
        )
    }

    /**
     * Only clears flags; callers must notify the adapter and refresh the count.
     */
    fun clearAllChecks() {
        adapter?.data?.forEach { dataList -> dataList.isCheck = false }
    }

    override fun getPageName(): String = "ActivityLandSelectOrder"
}
