/*
 * Builds the view for an alert that offers the rider an order passed on by another rider, fills it
 * from a TransferOrderDetail, and wires its accept and reject buttons to order API calls.
 * createTransferAlertView registers a request key with an attempt count in pendingCounts, renders
 * the header, tags, distances, address, remark and timeout tip, and then hands the key to the
 * button handlers. Each request subscribes a TransferOrderCallback. The callback closes the alert
 * through listener.onItemClick(0) on accept success, on every reject outcome, or once accept
 * failures use up the count. Distances arrive through callbacks and are written into one node per
 * alert, which is then pushed to the address view.
 */
package app.push

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.MaxHeightScrollView
import com.velvafen.mobile.delivery.view.recyclerview.AutoNewLineLayoutManager
import com.velvafen.mobile.delivery.view.tag.FlowTagView
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderAddressView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderRemarkView
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.common.permission.DistanceCalculator
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils as WorkModeUtil
import app.dialog.callback2.ItemClickListener
import app.image.target.ImageRequestBuilder
import app.net.subscriber.DadaProgressSubscriber
import app.order.timer.routeplan.TravelModes
import app.route.provider.RoutePlanRefresher
import app.taskcard.orderview.AddressNode
import app.taskcard.orderview.OrderAddressBinder2
import app.ui.slide.SlideListener
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.AppContextHolder
import app.core.click.ClickGuard
import k.i.g.f.w.tag.TagAdapter
import k.i.g.f.w.tag.TagSpacingDecoration
import k.i.g.f.m.r0.vibration.VibrationHelper
import tag.display.TagDisplayDecisionData
import tag.display.CardComponentContact
import app.net.api.ApiContainer
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

 /**
  * Builds the transfer-order alert card and sends its accept and reject requests. Two open alerts
  * share requestSeq and pendingCounts, but each keeps its own request key and distance node.
  */
 object TransferOrderAlert2 {

  /**
   * Read once when the object is first used, so the same tag layout applies to every alert built
   * while this object lives.
   */
  private var useBaseTags = GrayscaleUtil.isOrderDetailListV2Gray(true)


  @JvmStatic
  @SuppressLint("SetTextI18n")
  fun createTransferAlertView(
   activity: Activity, dto: TransferOrderDetail, listener: ItemClickListener?
  ): View {
   // Number of accept failures the alert survives. decrementPendingCount lowers it 3→2→1 on the
   // first two counted failures, and the third closes the alert.
   val prevCount :Int = 3
   // Increments before storing, so the first alert uses key 1. The click handlers below use the
   // key stored when this view was built, so each alert sends its own key.
   requestSeq++
   pendingCounts[requestSeq] = prevCount
   val requestKey = requestSeq

   val rootView = View.inflate(activity, R.layout.layout_transfer_order_alert_new, null)
   val jobCardTopView: View = rootView.findViewById(R.id.view_transfer_order_dialog_top_bg)
   val avatarView: ImageView = rootView.findViewById(R.id.iv_transfer_order_dialog_avatar)
   val userNameView: TextView =
    rootView.findViewById(R.id.tv_transfer_order_dialog_from_info) //转发人的姓名
   val uniqueTagView: TextView =
    rootView.findViewById(R.id.tv_transfer_order_dialog_unique_tag) //专送标签
   val orderStatusView: TextView = rootView.findViewById(R.id.tv_transfer_order_dialog_now_status)
   val orderHeaderView: BasicTaskCardHeaderView =
    rootView.findViewById(R.id.transfer_order_dialog_header_view) //订单头部视图
   val activityTagsView: FlowTagView =
    rootView.findViewById(R.id.transfer_order_dialog_activity_tags_view) //订单中的活动标签
   val orderAddressView: TaskCardOrderAddressView =
    rootView.findViewById(R.id.transfer_order_dialog_address_view) //订单地址视图
   val tipContainerLayout: LinearLayout =
    rootView.findViewById(R.id.ll_transfer_order_dialog_tip_container) //提示容器
   //展示原始标签的RecyclerView
   val rvOldTags: RecyclerView = rootView.findViewById(R.id.rvOldTags)
   val orderMiddleTagView: FlowTagView =
    rootView.findViewById(R.id.transfer_order_dialog_middle_tag_view) //订单中间的基础标签
   val orderRemarkView: TaskCardOrderRemarkView =
    rootView.findViewById(R.id.transfer_order_dialog_remark_view) //订单中的留言视图
   val timeoutTipView: TextView =
    rootView.findViewById(R.id.tv_transfer_order_dialog_timeout_punishment_tip) //订单超时提示文案
   val timeoutTipContainerLayout: LinearLayout =
    rootView.findViewById(R.id.ll_transfer_order_dialog_timeout_punishment_tip) //订单的超时提示容器
   val acceptSlideBtn: PrimarySlideButton =
    rootView.findViewById(R.id.sbtn_transfer_order_dialog_accept) //滑动接单按钮
   val rejectOrderBtn: CommonButtonLinearLayout =
    rootView.findViewById(R.id.cbll_transfer_order_dialog_reject) //退单按钮
   val detailContentScrollView: MaxHeightScrollView =
    rootView.findViewById(R.id.scroll_transfer_order_dialog_detail) //下面的详情的滚动视图

   //头部背景设置成黑色纯色
   jobCardTopView.setBackgroundColor(
    ContextCompat.getColor(
     AppContextHolder.getContext(), R.color.black_000000
    )
   )
   //整个滚动视图最大高度设置
   detailContentScrollView.setMaxHeight(DisplayUtils.dpToPx(activity, 356f))
   ImageRequestBuilder().context(activity).url(dto.fromTransporterUrl)
    .into(avatarView)
   userNameView.text = dto.fromTransporterName + activity.getString(R.string.transfer_to_you)
   orderStatusView.text = dto.orderStatusTag
   //专送标签单独显示
   if (dto.orderLabelIds?.contains(346) == true) {
    uniqueTagView.visibility = View.VISIBLE
   }

   val cardComponentContact = CardComponentContact<TransferOrderDetail>()
   //订单头部区域的渲染
   val transferOrderHeaderBinder = TransferOrderHeaderBinder(orderHeaderView, cardComponentContact)
   transferOrderHeaderBinder.bind(dto, PageTypeWithCard.TRANSFER_ALERT)
   // A decision may arrive after this method returns. It shows dto.activityTags, not the
   // decision's own list, which only has to be non-empty. With useBaseTags off, the activity tags
   // always end up hidden.
   cardComponentContact.setTagDisplayListener(object : CardComponentContact.TagDisplayListener {
    override fun onTagDisplayDecision(tagDisplayData: TagDisplayDecisionData) {
     DevUtil.d(
      "BasicOrderViewBinder",
      "onTagDisplayDecision: location=" + tagDisplayData.getDisplayLocation() + ", reason=" + tagDisplayData.getReason()
     )
     // 根据决策更新UI
     if (tagDisplayData.isShouldShowInOrder()) {
      val tags = tagDisplayData.getTags()
      if (!tags.isNullOrEmpty() && useBaseTags) {
       activityTagsView.visibility= View.VISIBLE
       activityTagsView.setTags(dto.activityTags, false)
      } else {
       activityTagsView.visibility= View.GONE
      }
     } else {
      activityTagsView.visibility= View.GONE
     }
    }
   }
   )

   if (useBaseTags) {
    // Shows the activity tags up front only while no decision is resolved. A later decision
    // through the listener can still hide them again.
    if (!cardComponentContact.isTagDisplayResolved && dto.activityTags.isNotEmpty()) {
     activityTagsView.visibility= View.VISIBLE
     activityTagsView.setTags(dto.activityTags, false)
    }

    if (dto.baseTags.isNotEmpty()) {
     orderMiddleTagView.visibility= View.VISIBLE
     orderMiddleTagView.setTags(dto.baseTags, false)
    }
   } else {
    // The old tag path is used only when useBaseTags is false, and it fills the RecyclerView
    // instead of the two FlowTagViews. The layout manager and decoration are added once, because
    // rootView is inflated fresh on every call.
    if (!dto.displayTags.isNullOrEmpty()) {
     rvOldTags.visibility= View.VISIBLE
     rvOldTags.layoutManager = AutoNewLineLayoutManager(4)
     rvOldTags.addItemDecoration(TagSpacingDecoration(4f))
     val adapter = TagAdapter()
     adapter.setData(dto.displayTags!!)
     rvOldTags.adapter = adapter
    }
   }
   //骑士当前位置到商家的距离
   val rideType = TravelModes.INSTANCE.resolveRideType(dto.orderLabelIds)
   val lat = PhoneInfo.lat
   val lng = PhoneInfo.lng
   val sLat = dto.supplierLat
   val sLng = dto.supplierLng
   // Send distance runs from the rider's phone position to the supplier. Both distances write into
   // this alert's own node, so the callbacks may finish in either order.
   val distanceNode = AddressNode.DistanceAddressNode()
   // This first callback carries the rider-to-supplier distance, which setReceiverDistance stores
   // as sendDistance.
   DistanceCalculator.updateDistanceText(rideType,
    null,
    lat,
    lng,
    sLat,
    sLng,
    object : DistanceCalculator.DistanceCallback {

     /**
      * 计算商家位置与骑士当前位置的距离
      */
     override fun onDistanceResult(distance: Float) {
      setReceiverDistance(orderAddressView, distanceNode, distance)
     }
    })

   //没有收货距离时计算商家到收货地的距离
   if (dto.receiverDistance <= 0) {
    DistanceCalculator.updateDistanceText(
     TravelModes.INSTANCE.resolveRideType(dto.orderLabelIds), null, dto.supplierLat, dto.supplierLng, dto.receiverLat, dto.receiverLng, object : DistanceCalculator.DistanceCallback {
      //计算商家位置与收货地的距离
      override fun onDistanceResult(distance: Float) {
       setSupplierDistance(orderAddressView, distanceNode, distance)
      }
     })
   } else {
    setSupplierDistance(orderAddressView, distanceNode, dto.receiverDistance)
   }

   //订单的地址视图需要更新
   val orderAddressBind: OrderAddressBinder2 = OrderAddressBinder2(orderAddressView)
   orderAddressBind.bindTransferOrder(dto)

   //订单备注信息视图
   val riInfos = dto.orderRichInfo
   orderRemarkView.setTransferRemarkInfo(riInfos)

   //订单超时提示显示
   if (!TextUtils.isEmpty(dto.ticketTips)) {
    timeoutTipContainerLayout.visibility= View.VISIBLE
    timeoutTipView.text = dto.ticketTips
   } else {
    timeoutTipContainerLayout.visibility= View.GONE
   }

   //滑动接单开关
   val slideEnable = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)
   acceptSlideBtn.slideEnable = slideEnable
   if (slideEnable) {
    acceptSlideBtn.setOnSlideCompleteListener(object : SlideListener {
     override fun onSlideStart() {
      VibrationHelper.INSTANCE.vibrateIfEnabled()
     }

     override fun onSlideEnd() {
      // Passes this alert's own key. The slide and the click below can both
      // fire an accept.
      requestAcceptOrder(dto.id, requestKey, listener, activity)
     }

     override fun onSlideEvent(event: MotionEvent?) {
      //流向单卡片未进行滑动事件的处理
     }
    })
   }

   // Taps pass through ClickGuard to drop repeated fast clicks. The slide-end path above has no
   // such guard.
   acceptSlideBtn.setOnClickListener(object : View.OnClickListener {
    override fun onClick(v: View) {
     if (ClickGuard.isFastClick(v)) {
      return
     }
     requestAcceptOrder(dto.id, requestKey, listener, activity)
    }
   })

   //退单按钮
   rejectOrderBtn.setOnClickListener(object : View.OnClickListener {
    override fun onClick(v: View) {
     if (ClickGuard.isFastClick(v)) {
      return
     }
     requestRejectOrder(dto.id, requestKey, listener, activity)
    }
   })

   // 获取第一个可见子View
   val firstVisibleChild = tipContainerLayout.children.firstOrNull { it.visibility == View.VISIBLE }

   // 如果存在可见子View，则显示容器
   if (firstVisibleChild != null) {
    tipContainerLayout.visibility= View.VISIBLE
   }

   return rootView
  }

/**

* 处理转单单页面的堆叠处理
   */
  private val pendingCounts = mutableMapOf<Int, Int>()
  private var requestSeq: Int = 0

  /**
   * Each instance is bound to one request key and one mode. On a success, and on every reject
   * outcome, it removes the key from pendingCounts before closing the alert. The activity is held
   * weakly, so an error dialog is skipped if the activity is gone.
   */
  private class TransferOrderCallback(
   private var listener: ItemClickListener?,
   private var requestKey: Int,
   //true 为接单请求，false 为退单请求
   private var acceptMode: Boolean,
   private var activityRef: WeakReference<Activity>
  ) : DadaProgressSubscriber<String?>(null) {
   /**
    * Copies the inherited silentErrorCode list and adds the two codes that handleErrorResponse
    * reports itself with a dialog or toast.
    */
   init {
    val newErrorCodes = ArrayList(silentErrorCode)
    newErrorCodes.add("647")
    newErrorCodes.add("110003")
    silentErrorCode = newErrorCodes
   }

   /**
    * The success event is not posted while the order detail screen is on top. The route plan is
    * refreshed after every successful accept.
    */
   override fun onDadaSuccess(t: String?) {
    pendingCounts.remove(requestKey)
    listener?.onItemClick(0)

    //通知订单操作成功
    if (acceptMode && DadaApplication.getInstance().activityLifecycleTracker.topActivity !is ActivityNewOrderDetail) {
     EventBus.getDefault().post(OrderOperationEvent(0, OrderOperationEvent.getSuccessStatus()))
    }
    if (acceptMode) RoutePlanRefresher.refreshRoutePlan()
   }

   /**
    * An accept error only uses up one attempt, while a reject error closes the alert at once.
    */
   override fun onDadaError(throwable: Throwable?) {
    if (acceptMode) decrementPendingCount(requestKey, listener)
    else {
     pendingCounts.remove(requestKey)
     listener?.onItemClick(0)
    }
   }

   /**
    * The superclass handling runs first, and the response is then handled by mode.
    */
   override fun onDadaFailure(apiResponse: ApiResponse<*>) {
    super.onDadaFailure(apiResponse)
    if (acceptMode) {
     handleErrorResponse(apiResponse)
    } else {
     pendingCounts.remove(requestKey)
     listener?.onItemClick(0)
    }
   }

   /**
    * Trace from 3: the first failure stores 2, the second stores 1, and the third sees rest 1, so
    * 1-1 == 0 shows the toast, removes the key and closes the alert. A missing entry, for example
    * after the key was already removed, closes the alert immediately.
    */
   private fun decrementPendingCount(requestKey: Int, listener: ItemClickListener?) {
    val rest = pendingCounts[requestKey]
    if (rest == null || rest - 1 == 0) {
     DDToast.showToast("系统异常")
     pendingCounts.remove(requestKey)
     listener?.onItemClick(0)
     return
    }
    pendingCounts[requestKey] = rest - 1
   }

   /**
    * Codes 647 and 110003 show a dialog or message but leave the alert open and the count
    * unchanged. Code 706 spends one attempt, and any other code closes the alert without touching
    * pendingCounts.
    */
   private fun handleErrorResponse(apiResponse: ApiResponse<*>) {
    when (apiResponse.errorCode) {
     "647", "110003" -> {
      //处理业务错误提示
      val activity = activityRef.get()
      if (apiResponse.errorDialog != null && activity != null) {
       OrderDialogs.showErrorDialog(activity, apiResponse.errorDialog)
      } else if (!TextUtils.isEmpty(apiResponse.errorMsg)) {
       DDToast.showToast(apiResponse.errorMsg)
      }
     }

     "706" -> {
      decrementPendingCount(requestKey, listener)
      return
     }
     else -> listener?.onItemClick(0)
    }
   }
  }



  /**
   * Returns null instead of throwing when the current work mode string is not a valid integer.
   */
  private fun parseWorkMode():Int? {
   var originFrom:Int? = null
   try {
    originFrom = WorkModeUtil.getCurrentWorkMode().toInt()
   } catch (e: Exception) {
    //工作模式无法转换为整数时返回 null
   }
   return originFrom
  }

  private fun requestAcceptOrder(
   orderId:Long,
   requestKey: Int,
   listener: ItemClickListener?,
   activity: Activity
  ) {
   val workMode = WorkModeUtil.getCurrentWorkMode()
   // Maps the work mode string to an origin code: "0" and "9" give 15, "3" gives 3001, "6" gives
   // 6001, and any other value gives 0.
   val originFrom = when (workMode) {
    "0" -> 15

    "9" -> 15
    "3" -> 3001
    "6" -> 6001
    else -> 0
   }

   val apiContainer = ApiContainer.getInstance().getOrderApi()
   // The accept request sends workMode as the raw string, while the reject request sends the
   // parsed Int.
   apiContainer.confirmTransferAccept(
    EventParams.factory.empty().put("orderId", orderId)
     .put("workMode", WorkModeUtil.getCurrentWorkMode())
     .put("origin_from", originFrom)
     .params
   ).subscribe(
    TransferOrderCallback(
     listener, requestKey, true, WeakReference<Activity>(activity)
    )
   )
  }

  private fun requestRejectOrder(
   orderId: Long,
   requestKey: Int,
   listener: ItemClickListener?,
   activity: Activity
  ) {
   // When the work mode does not parse, no request is sent and no callback is created. The alert
   // stays open, and its pendingCounts entry is left in place.
   val workMode = parseWorkMode() ?: return
   val apiContainer = ApiContainer.getInstance().getOrderApi()
   apiContainer.cancelTransferConfirm(
    EventParams.factory.empty().put("orderId", orderId).put("workMode", workMode)
     .params
   ).subscribe(
    TransferOrderCallback(
     listener, requestKey, false, WeakReference<Activity>(activity)
    )
   )
  }



  /**
   * Writes only receiveDistance, so the sendDistance written by the other callback on the same
   * node is kept. If the view is null, the value is not stored at all.
   */
  private fun setSupplierDistance(orderAddressView: TaskCardOrderAddressView?, addressNode: AddressNode.DistanceAddressNode, distance: Float) {
   orderAddressView?.let {
    // Each alert passes its own node, so distances from an earlier order do not carry over.
    addressNode.receiveDistance = distance
    orderAddressView.setAddressNode(addressNode)
   }
  }


  /**
 * 流向单新卡片上显示出来商家揽收距离
 */
  private fun setReceiverDistance(orderAddressView: TaskCardOrderAddressView?, addressNode: AddressNode.DistanceAddressNode, distance: Float) {

   // Writes sendDistance, the rider-to-supplier value, and then re-sets the whole node so that
   // both distances stay shown.
   orderAddressView?.let {
    addressNode.sendDistance = distance
    orderAddressView.setAddressNode(addressNode)
   }
  }

 }
