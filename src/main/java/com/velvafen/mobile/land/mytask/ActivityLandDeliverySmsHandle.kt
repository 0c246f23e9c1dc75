/*
 * Shows a dialog-style activity where the user picks one SMS handling result for an order and
 * submits it. onCreate reads orderId from the intent, wires the close and submit buttons, and then
 * calls loadSmsProcessList; on error or failure it shows the fallback list from
 * SmsProcessList.getDegradeProcessList. Each option becomes a row tagged with its item and kept in
 * itemViews, so selectItem can keep at most one row selected. selectedView is the shared state
 * that submitHandle reads. A successful submit posts an SmsHandleEvent and closes the dialog,
 * while failure code 14001 logs real-time events and opens a call dialog.
 */
package com.velvafen.mobile.land.mytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.dialog.callback2.BaseDialogHelper
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.SmsHandleEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.SmsProcessList
import com.pelbeza.commons.view.DDToast
import land.api.LandApiService
import org.greenrobot.eventbus.EventBus

class ActivityLandDeliverySmsHandle : BaseDialogActivity() {


    /**
     * The last tapped row, whose tag holds its ProcessListItem. It stays null until the first tap,
     * and while it is null submitHandle does nothing.
     */
    private var selectedView: View? = null

    /**
     * Holds every row from both sections, so selectItem can clear the selection across the
     * processed and unprocessed lists together.
     */
    private val itemViews = ArrayList<View>()
    /**
     * Stays 0 until onCreate reads the extra. A missing extra gives -1, which makes
     * loadSmsProcessList return early.
     */
    private var orderId: Long = 0

    override fun getLayoutId(): Int {

        return R.layout.activity_landdelivery_sms_handle
    }

    /**
     * Builds one unselected row whose tag stores the item, so the selection can be mapped back to
     * data without a separate index.
     */
    private fun createItemView(item: SmsProcessList.ProcessListItem): View {
        val view = LayoutInflater.from(this).inflate(R.layout.list_item_handle_choice, null)
        val textView = view.findViewById<View>(R.id.tv_item) as TextView
        textView.text = item.name
        view.tag = item
        view.isSelected = false
        // ClickGuard drops rapid repeat taps before they reach selectItem.
        view.setOnClickListener(View.OnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@OnClickListener
            }
            selectItem(view)
        })
        return view
    }

    /**
     * Maps the selected row back to its item through the view tag. It is null when nothing has
     * been tapped.
     */
    private val selectedItem: SmsProcessList.ProcessListItem?
        get() {
            val selectedView = selectedView
            return if (selectedView?.tag != null) {
                selectedView.tag as SmsProcessList.ProcessListItem
            } else {
                null
            }
        }

    /**
     * Fills the four headings and adds one row per item to each section. A section with an empty
     * list is hidden rather than shown blank.
     */
    private fun showProcessList(response: SmsProcessList) {
        (findViewById<View>(R.id.tv_title) as TextView).text = response.title
        (findViewById<View>(R.id.tv_tip) as TextView).text = response.toastInfo
        (findViewById<View>(R.id.tv_process) as TextView).text = response.processName
        (findViewById<View>(R.id.tv_unprocess) as TextView).text = response.noProcessName
        if (CollectionUtils.ListChecker.isNotEmpty(response.processList)) {
            for (item in response.processList) {
                val view = createItemView(item)
                // Rows are registered here as well as in the layout, so selectItem can deselect
                // them later.
                itemViews.add(view)
                findViewById<LinearLayout>(R.id.layout_process).addView(view)
            }
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.layout_process))

        }
        if (CollectionUtils.ListChecker.isNotEmpty(response.noProcessList)) {
            for (item in response.noProcessList) {
                val view = createItemView(item)
                itemViews.add(view)
                findViewById<LinearLayout>(R.id.layout_unprocess).addView(view)
            }
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.layout_unprocess))
        }

    }


    private fun loadSmsProcessList() {
        // A non-positive id, including the -1 default, skips the request entirely and leaves the
        // headings and sections unfilled.
        if (orderId <= 0) {
            return
        }
        val service = ApiContainer.getApiProvider().getService(LandApiService::class.java)
        service.getSmsProcessDetails().subscribe(this, object : DadaProgressSubscriber<SmsProcessList>(this) {
            override fun onDadaSuccess(body: SmsProcessList?) {
                // A null body shows nothing, unlike the error and failure paths, which both show
                // the fallback list.
                if (body != null) {
                    showProcessList(body)
                }
            }

            // On error or failure, fall back to the default list
            override fun onDadaError(throwable: Throwable?) {
                val smsProcessList = SmsProcessList.getDegradeProcessList()
                showProcessList(smsProcessList)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                val smsProcessList = SmsProcessList.getDegradeProcessList()
                showProcessList(smsProcessList)
            }

        })
    }

    /**
     * Returns without a request when no row is chosen. Otherwise it sends the order id together
     * with the chosen item's id.
     */
    private fun submitHandle() {
        val selectedItem = selectedItem ?: return
        val params = EventParams.empty()
                .put("orderId",orderId)
                .put("smsReplyResultId", selectedItem.id)
                .params
        val service =  ApiContainer.getApiProvider().getService(LandApiService::class.java)
        service.saveSmsProcessResult(params).subscribe(this, object : DadaProgressSubscriber<String>(this) {
            override fun onDadaSuccess(body: String?) {
                DDToast.showToast("提交成功")
                // Listeners get the order id through EventBus before the dialog slides away.
                EventBus.getDefault().post(SmsHandleEvent(orderId,3))
                dismissSlideBottom()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                // Only this error code gets handling. Any other failure, or a null response, adds
                // no UI here.
                if(response != null && response.errorCode == "14001"){
                    val params = EventParams.empty()
                            .put("userId",Transporter.getUserId())
                            .put("orderId",orderId)
                            .put("time",System.currentTimeMillis())
                            .params
                    // Logs who hit the error, for which order and when, before the dialog appears.
                    AppLogSender.setRealTimeLog("30037", params)
                    // The dialog is built on the activity the lifecycle tracker reports as
                    // topmost, and touching outside it does not cancel it.
                    MultiDialogView.Builder(DadaApplication.getInstance().activityLifecycleTracker.topActivity,MultiDialogView.Style.Alert,6,"DIALOG_SMS_HANDLE_COUNT")
                            .setTitle("操作提示")
                            .setMessage(response.errorMsg)
                            .setDestructiveButtons("拨打电话")
                            .setCancelText("取消")
                            .setItemClickListener(object :BaseDialogHelper(){
                                override fun onDialogItemClick(source: Any, position: Int) {
                                    // Position 0 starts ContactDialogHelper.callVirtualPhone for
                                    // this order with an empty callback and records close as 1.
                                    // Any other position records 0.
                                    val isClose=  if(position == 0){
                                        ContactDialogHelper.callVirtualPhone(this@ActivityLandDeliverySmsHandle,orderId,2,9,false){

                                        }
                                        1
                                    }else{
                                        0
                                    }
                                    val params = EventParams.empty()
                                            .put("userId",Transporter.getUserId())
                                            .put("time",System.currentTimeMillis())
                                            .put("orderId",orderId)
                                            .put("close",isClose)
                                            .params
                                    // Logs each dialog button press together with the close value.
                                    AppLogSender.setRealTimeLog("30038", params)
                                }

                            })
                            .create()
                            .setTouchOutsideCancel(false)
                            .show()
                }


            }


        })
    }

    private fun selectItem(view: View) {
        // Submit is enabled on the first tap and stays enabled afterwards.
        findViewById<View>(R.id.tv_submit).isEnabled = true
        // Assigned before the early return, so a repeat tap still leaves selectedView pointing at
        // this row.
        selectedView = view
        if (view.isSelected) {
            return
        }
        // Clears every row and then marks one, so at most one row is ever selected.
        for (itemView in itemViews) {
            itemView.isSelected = false
        }
        view.isSelected = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The close button dismisses without submitting anything.
        findViewById<View>(R.id.iv_close).setOnClickListener(View.OnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@OnClickListener
            }
            dismissSlideBottom()
        })
        findViewById<View>(R.id.tv_submit).setOnClickListener(View.OnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@OnClickListener
            }
            submitHandle()
        })
        // Read only after the listeners are set, and it must happen before loading because
        // loadSmsProcessList checks it.
        orderId = intent.getLongExtra("orderId", -1)
        loadSmsProcessList()
    }
}
