/*
 * Reports a courier's arrival at a shop and the hand-over of goods to the server, then refreshes
 * navigation and the order screens. Arrival goes by location, optionally with nearby Bluetooth
 * beacons (arriveWithBluetooth feeds submitArrive), by QR code through request builders that the
 * caller executes, or by location without a QR code through submitArriveWithLocation. After a
 * successful arrival or hand-over, crowd and full-time modes first ask the server whether a
 * uniform-picture dialog must be shown, then run a confirm callback that clears navigation and
 * posts OrderOperationEvent. The hand-over callback also fetches random-check tasks and may open
 * the collection page. Known error codes go to specific dialogs or view methods, and all other
 * failures go to the subscriber's default handling.
 */
package app.order.barcode

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.SurplusNumUpdateEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.DialogRedKnight
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo
import app.delivery.order.beacon.supplier.BeaconSupplierManager
import app.util3.CollectionUtils
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.navigation.ActivityStack
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.dialog.callback2.BaseDialogHelper
import k.i.g.f.w.p.delivery.OrderActionView
import app.order.scenetrain.ReturnArriveShopHelper
import app.randomcheck.source.RandomCheckTaskType
import app.settings.sound.SoundSettings
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.VolumeController

/**
 * Presenter base bound to an OrderActionView; confirmHandOver, arriveWithBluetooth and
 * submitArriveWithLocation return without any request when no view is attached.
 */
abstract class AbstractArriveShop : BasePresenter<OrderActionView>() {
  
  /**
   * These four keys name the parameters of the random-check task request in confirmHandOver;
   * orderIdKey is also reused in that flow's log parameters.
   */
  private val orderIdKey = "orderId" // 订单id
  private val workModeKey = "workmode" // 入驻类型
  private val deliveryNodeKey = "deliveryNode" // 1：取货 2：送货
  private val cityIdKey = "cityId" // 城市id
  
  /**
   * Gives showReturnPopup a host activity for its dialog; returns null when none of the three
   * screens is on the stack.
   */
  fun findTargetActivity(): Activity? {
    val target = listOf(ActivityNewOrderDetail::class.java, Class.forName("com.velvafen.mobile.timely.mytask.ActivityMyTask"), Class.forName("com.velvafen.mobile.delivery.home.ActivityMain"))
    // Searches getActivities() from its last element backwards and matches by exact class, so
    // subclasses of these activities are not found.
    return ActivityStack.getActivities().reversed().firstOrNull { it.javaClass in target }
  }
  
  /**
   * @description  二次确认起点 （退货）
   */
  fun requestReturnArrive(orderId: Long) {
    // On success a non-null body goes to showReturnPopup, which decides from popupSwitch whether
    // any dialog appears; a null body does nothing. submitArrive calls this only for forced
    // arrivals.
    ApiContainer.getInstance().api.returnArriveShop(orderId, "RETURN_ARRIVE_SHOP")
        .execute(object : DadaProgressSubscriber<JSONObject>(null) {
          override fun onDadaSuccess(data: JSONObject?) {
            data?.let {
              showReturnPopup(it, orderId)
            }
          }
          
        })
  }
  
  
  /**
   * Submits the hand-over for an order; on success it runs the shared confirm flow, and on error
   * code 3110001 it shows a fixed alert instead of the default failure handling.
   */
  fun confirmHandOver(orderId: Long) {
    if (view == null) {
      return
    }
    // The progress indicator is tied to the view, so the request needs the attached view checked
    // above.
    ApiContainer.getInstance().api.handOverGoods(EventParams.factory.of("order_id", orderId).params)
        .withProgressTo(view, object : DadaProgressSubscriber<String>(view) {
          override fun onDadaSuccess(data: String) {
            // Built here but not run yet: it runs directly, on any failure of the uniform
            // pre-check, or is handed to DialogRedKnight when the server asks for the uniform
            // dialog.
            var callback = object : ConfirmCallback{
              override fun onConfirm() {
                MapNaviManager.clearOrderNavi(orderId)
                EventBus.getDefault().post(OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus()))
                // Logged before the random-check request, so this event is sent even if that
                // request later fails.
                AppLogSender.setRealTimeLog("1006518", EventParams.factory.of("orderId",orderId).put("node",2).put("source","交接物品").params)
                // Read at confirm time, so a work-mode change between hand-over and confirmation
                // is reflected in the random-check request.
                val currentWorkMode = WorkModeUtils.getCurrentWorkMode()
                //必须绑定view，否则当页面销毁时，敲击效果会消失
                ApiContainer.getInstance().deliveryApi.getRandomCheckTasks(
                    EventParams.factory.empty()
                        .put(orderIdKey, orderId)
                        .put(workModeKey, currentWorkMode)
                        .put(deliveryNodeKey, 2)
                        .put(cityIdKey, PhoneInfo.cityId)
                        .params
                ).attachTo(
                    view,
                    object : DadaApiSubscriber<java.util.ArrayList<RandomCheckTask>>() {
                      // Runs three stages on the returned list: log all ids, filter tasks that may
                      // be collected, then log again, play a sound if needed, and open the
                      // collection page.
                      override fun onDadaSuccess(data: java.util.ArrayList<RandomCheckTask>) {
                        // Collects every returned task id only for the log; it stays null and
                        // nothing is logged when the list is empty.
                        var taskIds: JSONArray? = null
                        if (data.isNotEmpty()) {
                          taskIds = JSONArray()
                          data.forEach {
                            taskIds.add(it.taskId)
                          }
                          //允许采集
                          AppLogSender.setRealTimeLog(
                              "1006521",
                              EventParams.factory.of(orderIdKey, orderId).put("node", 2).put("source", "交接物品").put("taskId", taskIds.toString()).params
                          )
                        }
                        // Keeps a task only if it cannot expire or still has remaining seconds,
                        // and its type is in RandomCheckTaskType.WRITE_LIST. Example:
                        // isEnableExpire true with remainSecond 0 is dropped, while isEnableExpire
                        // false with remainSecond 0 is kept when its type is listed.
                        var needKeepTaskList: ArrayList<RandomCheckTask> = arrayListOf()
                        
                        //能进入采集的场景：1、不可过期；2、可过期但未超出有效时间, && 特定类型
                        data.forEach {
                          if (!it.isEnableExpire || it.remainSecond > 0) {
                            if (RandomCheckTaskType.WRITE_LIST.contains(it.taskType)) {
                              needKeepTaskList.add(it)
                            }
                          }
                        }
                        
                        // taskIds_2 holds only the kept ids; needPlaySound becomes true if any
                        // kept task has type "selfie" or "meal_box".
                        var taskIds_2: JSONArray? = null
                        var needPlaySound = false
                        if (needKeepTaskList.isNotEmpty()) {
                          taskIds_2 = JSONArray()
                          needKeepTaskList.forEach {
                            taskIds_2.add(it.taskId)
                            //是否包含任务类型为【自拍】或【餐盒】
                            if (it.taskType == "selfie" || it.taskType == "meal_box") {
                              needPlaySound = true
                            }
                          }
                          //满足采集条件
                          AppLogSender.setRealTimeLog(
                              "1006523",
                              EventParams.factory.of(orderIdKey, orderId).put("node", 2).put("source", "交接物品").put("taskId", taskIds_2.toString()).params
                          )
                        }
                        
                        // Same condition as the non-empty check above, so the sound, log and
                        // navigation happen only when at least one task survived the filter.
                        if (!CollectionUtils.isEmpty(needKeepTaskList)) {
                          // 记录音量并播放提示音
                          val volumeContent: String? = if (needPlaySound && SoundSettings.shouldRemind(VolumeSettingType.EQUIPMENT_SPOT_CHECK)) {
                            // Captures "max/current" before the prompt plays, e.g. maximum 15 and
                            // current 7 give "15/7"; volumeContent stays null when no sound is
                            // played.
                            val content = VolumeController.getMaxVolume(AppContextHolder.provider.context).toString() + "/" + VolumeController.getCurrentVolume(AppContextHolder.provider.context).toString()
                            // The sound is requested only when needPlaySound holds and the
                            // spot-check reminder setting allows it.
                            SoundVibrator.getInstance().playAssetSound("equipment_spot_check.mp3", 0, VolumeSettingType.EQUIPMENT_SPOT_CHECK)
                            content
                          } else null
                          
                          // taskIds_2 is non-null here because the kept list is non-empty; the
                          // empty-string fallback only satisfies the nullable type.
                          AppLogSender.setRealTimeLog("1006524", EventParams.factory.of(orderIdKey, orderId).put("node", 2).put("source", "交接物品").put("taskId", taskIds_2?.toString() ?: "").put("mediaVolume", volumeContent).params)
                          //跳转到采集页
                          RouteNavigator.openRandomCheckForOrder(needKeepTaskList, 2, orderId, "交接物品")
                        }
                      }
                      
                      // Failure and error both send the same log and open no collection page, so
                      // the hand-over itself still stands.
                      override fun onDadaFailure(response: ApiResponse<*>?) {
                        AppLogSender.setRealTimeLog("1006520", EventParams.factory.of(orderIdKey, orderId).put("node", 2).put("source", "交接物品").params)
                      }
                      
                      override fun onDadaError(throwable: Throwable?) {
                        AppLogSender.setRealTimeLog("1006520", EventParams.factory.of(orderIdKey, orderId).put("node", 2).put("source", "交接物品").params)
                      }
                    }
                )
              }
            }
            
            // 先查询是否需要展示统一形象提示
            if (WorkModeUtils.isCrowdOrFullTimeMode()) {
              // Only crowd and full-time modes ask the server about the uniform-picture dialog;
              // other modes confirm at once.
              val params =
                EventParams.factory.of("orderId", orderId).params
              ApiContainer.getInstance().deliveryApi.preCheckUniformPicture(params)
                .withProgressTo(view, object : DadaProgressSubscriber<JSONObject>(view) {
                  override fun onDadaSuccess(rs: JSONObject?) {
                    // A null body, or uniformPictureMark that is false or missing, confirms
                    // directly; only an explicit true shows the dialog.
                    if (rs == null || rs.getBoolean("uniformPictureMark") != true) {
                      callback.onConfirm()
                    } else {
                      //文案信息
                      val desc = rs.getString("desc")
                      // The dialog is built on the topmost tracked activity and receives the
                      // callback, so confirmation depends on it.
                      DialogRedKnight(DadaApplication.getInstance().activityLifecycleTracker.topContext)
                        .bind(orderId, desc, callback)
                        .showDialog()
                    }
                  }
                  
                  // Pre-check errors never block the hand-over: the callback still runs.
                  override fun onDadaError(throwable: Throwable?) {
                    callback.onConfirm()
                  }
                  
                  override fun onDadaFailure(response: ApiResponse<*>?) {
                    callback.onConfirm()
                  }
                })
            } else {
              callback.onConfirm()
            }
          }
          
          override fun onDadaFailure(response: ApiResponse<*>) {
            // Returning here skips super.onDadaFailure, so this code shows only this alert; any
            // other code falls through to the default handling.
            if ("3110001" == response.errorCode) {
              MultiDialogView.Builder(DadaApplication.getInstance().activityLifecycleTracker.topContext, MultiDialogView.Style.Alert, 5, "no_operate")
                .setTitle("门店未操作「确认收货」")
                .setMessage("请尽快提醒门店，确认收货完成后才能点击「交接物品」完成配送")
                .setCancelText("我知道了")
                .create()
                .show()
              return
            }
            super.onDadaFailure(response)
          }
        })
  }
  
  /**
   * Reports arrival with the parameters assembled by arriveWithBluetooth; latitude and longitude
   * are used only to show the out-of-range view.
   */
  fun submitArrive(order: Order, builder: EventParams, latitude: Double, longitude: Double) {
    // True only when "force" equals 1, as put by arriveWithBluetooth; a missing key yields false.
    val forceMark: Boolean = builder.params.get("force") == 1
    
    ApiContainer.getInstance().api.reportArriveShop(builder.params).withProgressTo(view, object : DadaProgressSubscriber<JSONObject>(view) {
      override fun onDadaSuccess(rs: JSONObject) {
        // Marked on every success, before any other step of this handler.
        ReturnArriveShopHelper.markExceptionShown(order.id)
        // When the server reports demoteArriveByLocation as 1, a log is sent with beacon
        // parameters built from the order.
        if (rs.containsKey("demoteArriveByLocation") && rs.getIntValue("demoteArriveByLocation") == 1) {
          AppLogSender.sendLogNew(1106197, BeaconArriveManager.createLogParams(order).params)
        }
        // nearbyBluetoothInfo exists only when the beacon search ran, so suppliers are refreshed
        // only after a beacon-based submission.
        if (builder.params.containsKey("nearbyBluetoothInfo")) {
          // 如果提交的信息中包含蓝牙信息，尝试更新供应商信息
          BeaconSupplierManager.getInstance().fetchSuppliers()
        }

        val activity = DadaApplication.getInstance().activityLifecycleTracker.topContext
        // The remaining-quantity event is posted only in crowd or full-time mode and only when the
        // top activity reports exactly this local class name.
        if(WorkModeUtils.isCrowdOrFullTimeMode() && activity != null && activity.localClassName == "com.velvafen.mobile.timely.mytask.ActivityMyTask"){
          // 到店更新余量
          EventBus.getDefault().post(SurplusNumUpdateEvent())
        }

        // Forced arrivals also trigger requestReturnArrive after navigation is cleared and the
        // success event is posted.
        var callback = object : ConfirmCallback{
          override fun onConfirm() {
            MapNaviManager.clearOrderNavi(order.id)
            EventBus.getDefault().post(OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus()))
            if (forceMark) {
              requestReturnArrive(order.id)
            }
          }
        }
        
        // 先查询是否需要展示统一形象提示
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
          val params = EventParams.factory.of("orderId", order.id).params
          // Same uniform pre-check as in confirmHandOver: a missing or false mark, an error or a
          // failure confirms directly, and only an explicit true shows DialogRedKnight.
          ApiContainer.getInstance().deliveryApi.preCheckUniformPicture(params).withProgressTo(view, object : DadaProgressSubscriber<JSONObject>(view) {
            override fun onDadaSuccess(rs: JSONObject?) {
              if (rs == null || rs.getBoolean("uniformPictureMark") != true) {
                callback.onConfirm()
              } else {
                //文案信息
                val desc = rs.getString("desc")
                val activity2 = DadaApplication.getInstance().activityLifecycleTracker.topContext
                DialogRedKnight(activity2)
                  .bind(order.id, desc, callback)
                  .showDialog()
              }
            }
            
            override fun onDadaError(throwable: Throwable?) {
              callback.onConfirm()
            }
            
            override fun onDadaFailure(response: ApiResponse<*>?) {
              callback.onConfirm()
            }
          })
        } else {
          callback.onConfirm()
        }
      }
      
      // Maps error codes: 321 shows the sign dialog; 8006 and 8008 show the beacon arrival dialog,
      // with 8008 also passing the response content; 329 reads "distance" from the content and
      // shows the out-of-range view; others use the default handling.
      override fun onDadaFailure(response: ApiResponse<*>) {
        val code = response.errorCode
        when (code) {
          "321" ->
            view.showSignDialog()
          "8006" ->
            BeaconArriveManager.showArriveDialog(DadaApplication.getInstance().activityLifecycleTracker.topContext, 1, order, code, response.errorMsg, null)
          "8008" ->
            BeaconArriveManager.showArriveDialog(DadaApplication.getInstance().activityLifecycleTracker.topContext, 1, order, code, response.errorMsg, response.content.toString())

          "329" -> {
            val jsonObj = JSON.parseObject(response.content.toString())
            val distance = jsonObj.getFloatValue("distance")
            view.showOutOfRange(
              distance,
              order,
              latitude,
              longitude
            )
          }
          else ->
            super.onDadaFailure(response)
        }
      }
    })
  }
  
  /**
   * Builds the arrival parameters and decides whether a beacon scan must run before submitArrive;
   * returns without a request when no view is attached.
   */
  fun arriveWithBluetooth(order: Order, forceMark: Boolean, latitude: Double, longitude: Double) {
    if (view == null) return
    val builder = EventParams.factory.of("order_id", order.id)
    // Stored as the integer 1 so submitArrive's equality check recognises it.
    if (forceMark) builder.put("force", 1)
    // Orders without Bluetooth arrival enabled skip scanning and submit without
    // nearbyBluetoothInfo.
    if (order.isBluetooth_arrive_shop_enabled) {
      // From Android 12 on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions; below
      // that the scan runs without this check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topContext
        
        // A null top activity makes the comparison false, which counts as not granted.
        val isConnectGranted = activity?.let {
          ContextCompat.checkSelfPermission(
            it,
            Manifest.permission.BLUETOOTH_CONNECT
          )
        } == PackageManager.PERMISSION_GRANTED
        
        // 检查 BLUETOOTH_SCAN 权限是否被授予
        val isScanGranted = isConnectGranted && DadaApplication.getInstance().activityLifecycleTracker.topContext?.let {
          ContextCompat.checkSelfPermission(
            it,
            Manifest.permission.BLUETOOTH_SCAN
          )
        } == PackageManager.PERMISSION_GRANTED
        if (isConnectGranted && isScanGranted) {
          // Submission happens inside the callback, so the arrival is sent only once the search
          // reports its results.
          BeaconArriveManager.getOrCreateInstance().searchBeaconsOnce(order, object : BeaconArriveManager.SearchCallback {
            override fun onResult(nearbyBluetoothInfo: List<String>) {
              // 附带附近蓝牙信息后提交到店
              builder.put("nearbyBluetoothInfo", nearbyBluetoothInfo)
              submitArrive(order, builder, latitude, longitude)
            }
          })
        } else {

          // Without both permissions, a request is made with code 10005 and nothing is submitted
          // in this call; if no activity is tracked, even the request is skipped.
          val activity1 = DadaApplication.getInstance().activityLifecycleTracker.topContext

          if (activity1 != null) {
            ActivityCompat.requestPermissions(
              activity1,
              arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN),
              10005
            )
          }
        }

      } else {
        BeaconArriveManager.getOrCreateInstance().searchBeaconsOnce(order, object : BeaconArriveManager.SearchCallback {
          override fun onResult(nearbyBluetoothInfo: List<String>) {
            // 附带附近蓝牙信息后提交到店
            builder.put("nearbyBluetoothInfo", nearbyBluetoothInfo)
            submitArrive(order, builder, latitude, longitude)
          }
        })
      }
    } else {
      // No beacon scan: the parameters hold only order_id and, when forced, force.
      submitArrive(order, builder, latitude, longitude)
    }
  }
  
  /**
   * Returns the request without executing it; the caller must subscribe. It uses the same endpoint
   * as submitArrive, with qr_code added.
   */
  fun requestArriveByQrCode(orderId: Long, code: String?): RequestBuilder<JSONObject>? {
    val staticParams = EventParams.factory.of("order_id", orderId).put("qr_code", code)
    return ApiContainer.getInstance().api.reportArriveShop(staticParams.params)
  }
  
  /**
   * @description   扫码接口
   */
  fun requestArriveByQrText(orderId: Long, code: String?): RequestBuilder<String>? {
    // deliver_shop_type 1 marks the QR-code submission; submitArriveWithLocation sends 2 to the
    // same endpoint.
    val staticParams = EventParams.factory.of("order_id", orderId).put("qr_code", code).put("deliver_shop_type", 1)
    return ApiContainer.getInstance().api.arriveShopByQr(staticParams.params)
  }
  
  /**
   * Reports arrival without a QR code; unlike submitArrive it has no uniform pre-check, beacon
   * data or return-arrival follow-up.
   */
  fun submitArriveWithLocation(orderId: Long, forceMark: Boolean, latitude: Double, longitude: Double) {
    if (view == null) return
    // 到店提交参数（无二维码场景）:
    val builder = EventParams.factory.of("order_id", orderId).put("deliver_shop_type", 2)
    if (forceMark) {
      builder.put("force", 1)
    }
    ApiContainer.getInstance().api.arriveShopByQr(builder.params).withProgressTo(view, object : DadaProgressSubscriber<String>(view) {
      override fun onDadaSuccess(rs: String) {
        MapNaviManager.clearOrderNavi(orderId)
        EventBus.getDefault().post(OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus()))
      }
      
      // Code 321 shows the sign dialog; 330 reads "distance" from the response content and passes
      // it with the coordinates to showDistance; others use the default handling.
      override fun onDadaFailure(response: ApiResponse<*>) {
        val code = response.errorCode
        when (code) {
          "321" ->
            view.showSignDialog()
          "330" -> {
            val jsonObj = JSON.parseObject(response.content.toString())
            val distance = jsonObj.getFloatValue("distance")
            view.showDistance(distance, orderId, latitude, longitude)
          }
          else ->
            super.onDadaFailure(response)
        }
      }
    })
  }
  
  /**
   * 退货到店位置异常时，按接口返回弹窗提示
   **/
  fun showReturnPopup(json: JSONObject, orderId: Long) {
    // Only an explicit true shows the dialog; false or a missing key returns without showing it or
    // logging.
    val swi = json.getBoolean("popupSwitch")// 是否需要弹窗（true为弹窗）
    if (swi != true) {
      return
    }
    val phone = json.getString("phoneNum")
    val msg = json.getString("msg")
    // With no matching screen on the stack, no dialog is shown and the display log is skipped.
    val activity = findTargetActivity() ?: return
    val builder = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 2, "abnormal_position_contact_custom")
    val context = AppContextHolder.provider.context

    builder.run {
      setTitle(context.getString(R.string.take_photo_return_location_exception_dialog_title))
      .setMessage(msg)
      .setCancelText(context.getString(R.string.i_know))
        .setOtherButtons(context.getString(R.string.sc_ask_gm))
      .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
      .setItemClickListener(object : BaseDialogHelper() {
        // Position 0 is the extra button added by setOtherButtons: it dials the phone number from
        // the response; any other position is logged as the dismiss choice.
        override fun onDialogItemClick(view: Any, position: Int) {
          if (position == 0) {
            PhoneHelper.dialPhone(DadaApplication.getInstance().activityLifecycleTracker.topContext, phone)
            AppLogSender.setRealTimeLog("1006255",
              EventParams.factory.of("clickType", "联系客服").put("orderId",orderId).params)
          } else {
            AppLogSender.setRealTimeLog("1006255",
              EventParams.factory.of("clickType", "我知道了").put("orderId",orderId).params)
          }
  
        }
      })
        .create()
      .setTouchOutsideCancel(false)
      .show()
      // 弹窗展示日志
      AppLogSender.setRealTimeLog("1006254",
        EventParams.factory.empty().put("orderId",orderId).params)
    }
  }
  
  
}
