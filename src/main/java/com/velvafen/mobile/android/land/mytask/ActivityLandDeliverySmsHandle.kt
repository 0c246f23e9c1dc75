/*
 * Shows a dialog where the user picks how an SMS for an order was handled, then submits that
 * choice to the server. On creation it reads the order id from the intent and fetches the list of
 * choices; if the request fails it uses the list that SmsProcessList supplies as a fallback. The
 * choices are split into two sections, but every item view goes into one shared list, so only one
 * item can be selected across both sections. Submitting sends the chosen item's id with the order
 * id. On success it posts an order status event and closes; API error code "14001" instead opens
 * an alert that offers a phone call.
 */
package com.velvafen.mobile.android.land.mytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.rxserver.RxCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.event.OrderStatusEvent
import com.velvafen.mobile.android.pojo.SmsProcessList
import com.velvafen.mobile.android.pojo.netty.Transporter
import app.common.permission.ContactDialogHelper
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.CollectionUtils
import kotlinx.android.synthetic.main.activity_landdelivery_sms_handle.*
import org.greenrobot.eventbus.EventBus

class ActivityLandDeliverySmsHandle : BaseDialogActivity() {
    /**
     * Stays 0 until onCreate, and becomes -1 when the intent has no "orderId" extra;
     * loadProcessList does nothing for any value of 0 or below.
     */
    private var orderId: Long = 0
    /**
     * The item view clicked most recently; its tag holds the ProcessListItem that gets submitted.
     */
    private var selectedView: View? = null
    /**
     * Holds the item views from both sections, so onItemSelected can clear the selection across
     * both.
     */
    private val processViews = ArrayList<View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_landdelivery_sms_handle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        iv_close.setOnClickListener { closeDialog() }
        // Submitting sends nothing until an item has been clicked, because getSelectedItem returns
        // null while selectedView is unset.
        tv_submit.setOnClickListener { onBackClicked() }
        orderId = intent.getLongExtra("orderId", -1)

        loadProcessList()
    }

    private fun loadProcessList() {
        if (orderId <= 0) {
            return
        }

        // A successful response with a null body leaves both sections empty, because neither list
        // is shown and no fallback is used.
        ApiContainer.getInstance().restClientLD.processList
                .subscribe(this,object: RxCallback<SmsProcessList>(this){
                    public override fun onSuccess(result: SmsProcessList?) {
                        if (result != null) {
                            showProcessList(result)
                        }
                    }

                    // Fall back to the built-in list when the request fails
                    override fun onError(t: Throwable?) {
                        showProcessList(SmsProcessList.getDegradeProcessList())
                    }

                    override fun onApiError(e: ApiResponse<*>?) {
                        showProcessList(SmsProcessList.getDegradeProcessList())
                    }
                })
    }

    private fun showProcessList(processList: SmsProcessList) {
        tv_title.text = processList.title
        tv_tip.text = processList.toastInfo
        tv_process.text = processList.processName
        tv_unprocess.text = processList.noProcessName

        // A section whose list has no entries is hidden, which also hides its empty container.
        if (CollectionUtils.ListUtil.isNotEmpty(processList.processList)) {
            processList.processList
                    .map { createItemView(it) }
                    .forEach {
                        processViews.add(it)
                        layout_process.addView(it)
                    }
        } else {
            ViewUtils.ViewVisibility.gone(layout_process)
        }
        if (CollectionUtils.ListUtil.isNotEmpty(processList.noProcessList)) {
            processList.noProcessList
                    .map { createItemView(it) }
                    .forEach {
                        processViews.add(it)
                        layout_unprocess.addView(it)
                    }
        } else {
            ViewUtils.ViewVisibility.gone(layout_unprocess)
        }
    }

    private fun createItemView(it: SmsProcessList.ProcessListItem): View {
        // The view is inflated with no parent, so the root layout parameters from the item XML are
        // dropped; addView then applies the container's default parameters.
        val item = LayoutInflater.from(this).inflate(R.layout.list_item_handle_choice, null)
        item.findViewById<TextView>(R.id.tv_item).text = it.name
        // The tag is what getSelectedItem reads back later to find which item to submit.
        item.tag = it
        item.isSelected = false
        item.setOnClickListener { view -> onItemSelected(view) }
        return item
    }

    private fun onItemSelected(view: View) {
        tv_submit.setEnabled(true)
        selectedView = view

        // Clicking an item that is already selected keeps it selected; a click never turns a
        // selection off.
        if (view.isSelected) return

        // Every view in both sections is cleared before the clicked view is marked, so exactly one
        // item is selected.
        processViews
                .onEach { it.isSelected = false }

        view.isSelected = true
    }

    private fun getSelectedItem(): SmsProcessList.ProcessListItem? {
        return if (selectedView != null && selectedView!!.tag != null) {
            // This cast relies on createItemView being the only place that sets these tags.
            selectedView!!.tag as SmsProcessList.ProcessListItem
        } else null
    }

    private fun onBackClicked() {
        // When no item is selected the click does nothing, and no request is sent.
        getSelectedItem()?.let {
            val map = MapBuilder.ParamsBuilder.create().put("orderId", orderId).put("smsReplyResultId", it.id).build<String, Any>()

            ApiContainer.getInstance().restClientLD.replySms(map)
                    .subscribe(this, object : RxCallback<String>(this) {
                        public override fun onSuccess(result: String?) {
                            onSubmitted(result)
                        }

                        private fun onSubmitted(result: String?) {
                            ToastUtils.showToast("提交成功")
                            // Other subscribers on the default EventBus receive the order id with
                            // status 3 before the dialog closes.
                            EventBus.getDefault().post(OrderStatusEvent(orderId, 3))

                            closeDialog()
                        }

                        override fun onApiError(e: ApiResponse<*>?) {
                            if (e != null) {
                                val code = e!!.errorCode

                                // Error code "14001" is the only one handled here; an API error
                                // with any other code gets no handling in this callback.
                                if ("14001" == code) {
                                    AppLogger.log("30037", MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId()).put("orderId", orderId).put("time", System.currentTimeMillis()).build<String, Any>())

                                    // The alert is attached to the application's current activity
                                    // instead of this dialog activity.
                                    MultiDialogView.Builder(DadaApplication.getInstance().activityLifecycle.currentActivity, MultiDialogView.Style.Alert, 6, "DIALOG_SMS_HANDLE_COUNT")
                                            .setTitle("操作提示")
                                            .setMessage(e!!.errorMsg)
                                            .setButtons(*arrayOf<String>("拨打电话"))
                                            .setCancelText("取消")
                                            .setItemClickListener(object : DialogItemClickListener {
                                                override fun onDialogItemClick(dialog: Any, which: Int) {
                                                    // close is logged as 1 when the single "call" button
                                                    // (index 0) was pressed, and as 0 for any other
                                                    // value of which.
                                                    var close = 0
                                                    if (which == 0) {
                                                        close = 1
                                                        ContactDialogHelper.callVirtualPhone(this@ActivityLandDeliverySmsHandle, orderId, 2, 9, false, Runnable { })
                                                    }
                                                    AppLogger.log("30038", MapBuilder.ParamsBuilder.create().put("userId", Transporter.getUserId()).put("time", System.currentTimeMillis()).put("orderId", orderId).put("close", close).build<String, Any>())
                                                }
                                            })
                                            .build()
                                            .setCancelable(false)
                                            .show()
                                }
                            }
                        }
                    })
        }
    }
}
