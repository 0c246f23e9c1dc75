/*
 * Drives the freight work-status screen: it replays pending direct-push notices through the
 * message dispatcher, runs the sign-up and sign-out calls, and maps each sign-up validation error
 * to a dialog or page where the courier can resolve it. Results reach the attached WorkStatusView
 * as progress indicators and dialogs. They also go out on EventBus as TrackEvent(1) after a
 * sign-up with nothing pending, and TrackEvent(0) after sign-out. The companion-object helpers
 * build the blocking dialogs. Some take the tracked top activity, or the previous one when the top
 * is finishing or destroyed. Others need the view to be a Fragment attached to an activity.
 */
package freight.presenter

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OpenPushEvent
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent
import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol
import com.velvafen.mobile.delivery.pojo.DirectPushList
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.TrackEvent
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.navigation.RouteNavigator
import app.navigation.agreement.AgreementDialog
import app.net.api.ApiContainer
import web.urls.WebUrls
import app.delivery.api.TruckApi as PushApi
import app.message.dispatch.MessageDispatcher
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.freight.api.TruckApi
import androidx.fragment.app.Fragment as FreightHomeFragment
import freight.home.WorkStatusView
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus

/**
 * 货运工作状态相关的Presenter
 */
class TodoTrackPresenter : BasePresenter<WorkStatusView>() {

    /**
     * Asks the server for pending direct-push notices and hands each one to the message
     * dispatcher, so they are handled as if they had arrived as pushes.
     */
    fun loadDirectPushList() {
        ApiContainer.getInstance().getApi(PushApi::class.java)
                .directPushList()
                .subscribe(view, object : ApiSubscriber<DirectPushList>() {
                    override fun onDadaSuccess(data: DirectPushList?) {
                        // A null response or an empty notice list ends the call quietly, with
                        // nothing dispatched.
                        if (data == null
                                || CollectionUtils.isEmpty(data.noticeList)) return


                        // Entries that are not fastjson JSONObjects are skipped one by one, so a
                        // malformed entry does not stop the remaining notices from being
                        // dispatched.
                        for (jsonObject in data.noticeList) {
                            if (jsonObject !is JSONObject) {
                                continue
                            }

                            // The "content" object is turned back into JSON text, so the
                            // dispatcher gets the integer type plus a string it must parse itself.
                            MessageDispatcher.dispatchMessage(jsonObject.getIntValue("type"), jsonObject.getJSONObject("content").toString())
                        }
                    }
                })
    }

    /**
     * 检查登记前是否有待完成事项：有则跳转处理，否则执行回调并通知登记
     */
    fun checkTodoAfterTrack(orderSource: Int, callback: (() -> Unit)? = null) {
        // Sends the sign-up request with orderSource as its only parameter, with progress shown
        // through the view.
        ApiContainer.getInstance().getApi(TruckApi::class.java).signup(EventParams
                .of("orderSource", orderSource)
                .params)
                .withProgress(view, object : ProgressSubscriber<TodoAfterTrack>(view) {
                    override fun onDadaSuccess(track: TodoAfterTrack) {
                        // When the server reports pending items, orderSource is stamped onto the
                        // result before the track page opens, so that page knows which source it
                        // is for. In this branch the callback is not run and no TrackEvent is
                        // posted.
                        if (track.haveSomethingTodo()) {
                            track.orderSource = orderSource
                            RouteNavigator.openFreightTrack(track)
                        } else {
                            // Only when nothing is pending does the caller's callback run, and it
                            // runs before TrackEvent(1) is posted.
                            callback?.invoke()
                            EventBus.getDefault().post(TrackEvent(1))
                        }
                    }
                })
    }

    /**
     *  登记前置校验
     */
    fun checkStartWork(orderSource: Int, title: String, message: String) {
        // Pre-check before starting work. Any success result, even a null string, opens the
        // start-work dialog with the caller's title and message unchanged.
        ApiContainer.getInstance().getApi(TruckApi::class.java)
                .getSignupValidation(orderSource).withProgress(view,
                        object : ProgressSubscriber<String>(view) {
                            override fun onDadaSuccess(result: String?) {
                                view.showStartWorkDialog(orderSource, title, message)
                            }

                            // Branches on the string error code. For example, "40004" opens the
                            // vehicle-bind dialog with the same orderSource, and "70000" shows the
                            // new-courier chain. A null response has a null errorCode and falls to
                            // the default failure handling in the else branch.
                            override fun onDadaFailure(response: ApiResponse<*>?) {
                                when (response?.errorCode) {
                                    "40004" -> showVehicleBindDialog(view, orderSource)//绑车
                                    "40927" -> showSignAgreementDialog(view, orderSource)//去签约
                                    "70000" -> view.showNewGuyChain()//上岗认证
                                    "40929" -> showNeedYishiDialog(response?.content as? String) //需要安心保预签约
                                    "201012" -> showThirdPartySignDialog(response?.content as? String)//第三方签约
                                    "337" -> showInsuranceBuyDialog(view) //未购买保险
                                    "40901" -> {
                                        // The content is read with a safe cast, so non-string
                                        // content gives a null URL, and openInsuranceProtocol then
                                        // does nothing.
                                        val url = response?.content as? String
                                        openInsuranceProtocol(url, view)
                                    }
                                    "338" -> showAgreementDialog(response?.content as? String)
                                    else -> super.onDadaFailure(response)
                                }
                            }
                        })
    }

    /**
     * 上报车务接单来源
     */
    fun reportOrderSource(orderSource: Int) {
        // Sends the sign-out request tagged with orderSource. On success it posts TrackEvent(0),
        // the counterpart of the TrackEvent(1) posted after a sign-up.
        ApiContainer.getInstance().getApi(TruckApi::class.java).signout(EventParams.of("orderSource", orderSource)
                .params)
                .withProgress(view, object : ProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(s: String) {
                        EventBus.getDefault().post(TrackEvent(0))
                    }
                })
    }

    /**
     * These helpers need no presenter instance. Those that need the screen take the view as a
     * parameter instead of reading the presenter's view.
     */
    companion object {

        /*
           需要签署协议弹窗
         */
        fun showAgreementDialog(url: String?) {
            // A null URL means no dialog at all.
            if (url != null) {
                // Prefers the top activity, but if it is finishing or destroyed the dialog is
                // built on the previous tracked activity instead.
                var activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
                if (activity.isFinishing || activity.isDestroyed) {
                    activity = DadaApplication.getInstance().activityLifecycleTracker.previousActivity
                }
                // Touching outside cannot dismiss this dialog, so the user has to answer it
                // through the button.
                MultiDialogView.Builder(activity)
                        .setStyle(MultiDialogView.Style.Alert)
                        .setIconType(1)
                        .setMessage(AppContextHolder.getContext().getString(R.string.freight_sign_agreement))
                        .setDestructiveButtons("立即签署")
                        .setItemClickListener(object : BaseDialogHelper() {
                            override fun onDialogItemClick(dialog: Any, index: Int) {
                                // Index 0 is the single "立即签署" button. Pressing it opens the
                                // agreement URL and then sends a real-time log event with an empty
                                // payload.
                                if (index == 0) {
                                    RouteNavigator.openWebViewSimple(url)
                                    AppLogSender.setRealTimeLog("1006119", "")
                                }
                            }
                        })
                        .create()
                        .setTouchOutsideCancel(false)
                        .show()
            }

        }

        /*
            需要跳转到第三方签约
         */
        fun showThirdPartySignDialog(url: String?) {
            // Same pattern as showAgreementDialog, but it adds a title and sends no log on click.
            if (url != null) {


                var activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
                if (activity.isFinishing || activity.isDestroyed) {
                    activity = DadaApplication.getInstance().activityLifecycleTracker.previousActivity
                }
                MultiDialogView.Builder(activity)
                        .setStyle(MultiDialogView.Style.Alert)
                        .setIconType(1)
                        .setTitle(AppContextHolder.getContext().getString(R.string.freight_sign_third_title))
                        .setMessage(AppContextHolder.getContext().getString(R.string.freight_sign_third_desc))
                        .setDestructiveButtons("立即签署")
                        .setItemClickListener(object : BaseDialogHelper() {
                            override fun onDialogItemClick(dialog: Any, index: Int) {
                                if (index == 0) {
                                    RouteNavigator.openWebViewSimple(url)
                                }
                            }
                        })
                        .create()
                        .setTouchOutsideCancel(false)
                        .show()
            }

        }


        /*
           需要购买保险弹窗
         */
        fun showInsuranceBuyDialog(view: BaseView) {
            // Takes no URL. The dialog is shown unconditionally, and the agreement address is only
            // fetched once the user taps buy.
            var activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            if (activity.isFinishing || activity.isDestroyed) {
                activity = DadaApplication.getInstance().activityLifecycleTracker.previousActivity
            }
            MultiDialogView.Builder(activity)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(1)
                    .setMessage(AppContextHolder.getContext().getString(R.string.freight_sign_insurance))
                    .setDestructiveButtons("立即购买")
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(dialog: Any, index: Int) {
                            if (index == 0) {
                                // Requests agreement type 3. The web page opens and the log event
                                // is sent only inside onAgreement, so nothing happens until the
                                // agreement info comes back.
                                AgreementDialog.showAgreement(view, 3, object : AgreementDialog.AgreementCallback {
                                    override fun onAgreement(info: AgreementInfo) {
                                        RouteNavigator.openWebViewSimple(info.agreementUrl)
                                        AppLogSender.setRealTimeLog("1006120", "")
                                    }
                                })
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show()
        }

        /*
          需要先跳转车辆绑定
        */
        fun showVehicleBindDialog(view: WorkStatusView, orderSource: Int) {
            // Uses a safe cast. If the view is not a Fragment, or the fragment has no activity,
            // activity is null and no dialog is shown.
            val fragment = view as? FreightHomeFragment
            val activity = fragment?.activity
            activity?.run {
                MultiDialogView.Builder(this)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(1)
                    .setTag("vehicleBindDialog")
                    .setTitle(getString(R.string.freight_vehicle_bind_dialog_title))
                    .setMessage(getString(R.string.freight_vehicle_bind_dialog_message))
                    .setOtherButtons(getString(R.string.freight_vehicle_bind_dialog_confirm))
                    .setCancelText(getString(R.string.freight_vehicle_bind_dialog_cancel))
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(dialog: Any, index: Int) {
                            if (index == 0) {
                                // Builds the bind page URL from the same orderSource that failed
                                // validation.
                                RouteNavigator.openWebViewSimple(WebUrls.getVehicleBindUrl(orderSource))
                            }
                        }
                    })
                    .create()
                    .show()
            }

        }

        fun openInsuranceProtocol(url: String?, view: WorkStatusView) {
            // Does nothing for a null URL, and does nothing when the fragment has no activity.
            // Otherwise it starts the insurance protocol screen with the fixed argument 2 and the
            // URL.
            if (url != null) {
                val fragment = view as FreightHomeFragment
                val activity = fragment.activity
                activity?.run {
                    startActivity(ActivityInsuranceProtocol.createIntent(this, 2, url))
                }
            }

        }

        /**
         * Shows a close button. Unlike the other agreement dialogs, it does not set touch-outside
         * cancel.
         */
        fun showSignAgreementDialog(view: WorkStatusView, orderSource: Int) {
            val fragment = view as? FreightHomeFragment
            val activity = fragment?.activity
            activity?.run {
                MultiDialogView.Builder(this)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(2)
                    .setTitle(AppContextHolder.getContext().getString(R.string.freight_sign_agreement_title))
                    .setMessage(AppContextHolder.getContext().getString(R.string.freight_sign_agreement_desc))
                    .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.freight_sign_agreement_button))
                    .setCloseVisible(true)
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(dialog: Any, index: Int) {
                            if (index == 0) {
                                // Looks up the work mode whose value is "1" in the list cached
                                // under "work_mode_item_list". The first match wins.
                                var item: OrderSettingItem? = null
                                val freightWorkModeList = SharedPrefs.getDefault().getString("work_mode_item_list", null)
                                // A missing or empty cache, a failed parse, or no matching item
                                // all leave item null, so the click does nothing more.
                                if (!TextUtils.isEmpty(freightWorkModeList)) {
                                    val lists = JsonUtil2.parseArray(freightWorkModeList, OrderSettingItem::class.java)
                                    if (lists != null) {
                                        for (orderSettingItem in lists) {
                                            if (orderSettingItem.value == "1") {
                                                item = orderSettingItem
                                                break
                                            }
                                        }
                                    }
                                    // Sends the chosen mode's value, which is "1" given the match
                                    // above, as workMode to the task API.
                                    if (item != null) {
                                        val finalItem = item
                                        ApiContainer.getInstance().getTaskApiV2()
                                            .updateWorkMode(
                                                EventParams.of("workMode", finalItem.value).params
                                            )
                                            .withProgress(view, object : ProgressSubscriber<SideBarAllInfoV2?>(view) {
                                                // The mode is saved locally only after the server
                                                // accepts it. Then the update event, carrying the
                                                // side-bar data and a gray status of true, is posted
                                                // before OpenPushEvent.
                                                override fun onDadaSuccess(data: SideBarAllInfoV2?) {
                                                    WorkModeUtils.saveWorkMode(finalItem)
                                                    val updateWorkModeEvent = UpdateWorkModeEvent(finalItem, true)
                                                    updateWorkModeEvent.setSideBarAllInfoV2(data)
                                                    updateWorkModeEvent.setSideBarGrayStatus(true)
                                                    EventBus.getDefault().post(updateWorkModeEvent) //打开接口成功，通知侧边栏复位
                                                    EventBus.getDefault().post(OpenPushEvent())
                                                }

                                                // Defers to the default failure handling. The local
                                                // mode is not saved and no events are posted.
                                                override fun onDadaFailure(response: ApiResponse<*>?) {
                                                    super.onDadaFailure(response)
                                                }
                                            })
                                    }
                                }


                            }

                        }
                    })
                    .create()
                    .show()
            }

        }


        /*
          需要先签约的弹窗
       */
        fun showNeedYishiDialog(url: String?) {
            // Nothing is shown for a null URL.
            if (url != null) {
                var activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
                // Unlike the other helpers, this one also treats a null top activity as unusable
                // before falling back to the previous activity.
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    activity = DadaApplication.getInstance().activityLifecycleTracker.previousActivity
                }
                // If the fallback is also null, finishing or destroyed, the method returns without
                // showing anything.
                if (activity == null || activity.isFinishing || activity.isDestroyed) return
                MultiDialogView.Builder(activity)
                        .setStyle(MultiDialogView.Style.Alert)
                        .setIconType(1)
                        .setMessage(AppContextHolder.getContext().getString(R.string.freight_need_yishi_message))
                        .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.freight_need_yishi_others))
                        .setCancelText(AppContextHolder.getContext().getString(R.string.freight_need_yishi_cancel))
                        .setItemClickListener(object : BaseDialogHelper() {
                            override fun onDialogItemClick(dialog: Any, index: Int) {
                                // Only the destructive button, index 0, opens the URL. The cancel
                                // button just closes the dialog.
                                if (index == 0) {
                                    RouteNavigator.openWebViewSimple(url)
                                }
                            }
                        })
                        .create()
                        .setTouchOutsideCancel(false)
                        .show()
            }

        }
    }
}
