/*
 * Shows one assigned-task card inside an order alert list activity: header and order details,
 * accept and refuse/ignore buttons driven by per-second countdowns, and a sliding panel that opens
 * a route map. onCreate reads the task and dot bundle from the arguments and restores the three
 * countdowns from the activity's pager adapter, keyed by the card's unique id; onViewCreated then
 * sets up views and clicks, binds the card and starts the countdowns. For unique orders a refuse
 * countdown runs and accepts automatically at zero. For other tasks an accept countdown hides the
 * accept button, then a grab countdown dismisses the card at zero. onDestroy stops every posted
 * timer and writes the remaining counts back so a recreated card resumes, while EventBus grab and
 * operation events finish or redirect the card.
 */
package app.order.alert2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import app.util3.AppContextHolder
import app.util3.RemoteConfig
import app.base.fragment.BaseFragment
import app.core.click.ClickGuard
import app.main.delivery.core.binding.FragmentOrderAlertNewBinding
import app.main.delivery.core.monitor.TouchTracker
import app.order.alert.AssignOrderViewBinder
import app.order.accept.AcceptListener
import app.order.accept.OrderAcceptor
import app.mqtt.push.SettingsClient

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.HideMapViewEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.home.view.AcceptOrderStatusBarViewV2
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign
import com.velvafen.mobile.delivery.view.AcceptOrderStatusBarView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.jd.security.norbelor.core.Bridge
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderAlertNewFragment : BaseFragment() {
  /**
   * Set only in onCreateView when the base class returns a view; every use goes through safe
   * calls, so work done with no bound view skips its UI updates.
   */
  private var binding: FragmentOrderAlertNewBinding? = null

  /**
   * Read from the "extra_task" argument; its uniqueCardId, or 0L when absent, keys all per-card
   * state stored in the activity's pager adapter.
   */
  private var taskAssign: TaskSystemAssign? = null // 任务卡
  private var dotBundle: DotBundle? = null
  private var order: Order? = null

  /**
   * Countdowns in seconds, each decremented once per tick of its runnable; onCreate restores them
   * from the adapter and onDestroy stores them back.
   */
  private var acceptCountdown = 0
  /**
   * Generated only for non-unique cards in startCountdown and passed to logCardEvent and
   * dismissCard, so that card's logs share one id; it stays null for unique orders.
   */
  private var requestUuid: String? = null
  private var grabCountdown = 0
  private var refuseCountdown = 0

  private var acceptHelper = OrderAcceptor()
  private var touchTracker = TouchTracker()

  /**
   * Main-thread handler, so every timer runnable posted here can update views directly.
   */
  private val handler = AppContextHolder.mainHandler()

  private val isCheckGrabOrder = (RemoteConfig.getInt(
      "a_is_check_grab_order", 0)) == 1

  /**
   * Last of COLLAPSED or EXPANDED the panel left, recorded by the slide listener; clickToggle uses
   * it to pick a direction when the panel is ANCHORED.
   */
  private var panelState: PanelState? = null

  /**
   * Blocks repeat calls to startAccept; it is cleared only by a non-grab-mode OrderOperationEvent
   * for this order.
   */
  private var isAccepting = false

  /**
   * Null when no activity is attached; a host activity of any other type makes the cast throw.
   */
  private val orderAlertList: ActivityOrderAlertList?
    get() = activity as ActivityOrderAlertList?

  private val acceptTimerTask: Runnable = object : Runnable {
    // Decrements before checking, so starting at 3 shows "2", then "1", and on the third tick
    // hides the number, shows the accept button, logs "1206007" and starts the grab countdown at
    // once; a restored value of 0 switches on the first tick.
    override fun run() {
      acceptCountdown--
      if (acceptCountdown > 0) {
        binding?.acceptOrderText?.text = acceptCountdown.toString() + ""
        handler.postDelayed(this, 1000L)
      } else {
        binding?.acceptOrderText?.visibility = View.GONE
        binding?.acceptOrderLayout?.visibility = View.VISIBLE
        orderAlertList?.logCardEvent("1206007", taskAssign?.uniqueCardId ?: 0L, requestUuid)
        handler.post(grabTimerTask)
      }
    }
  }

  /**
   * While this task is in the activity's pending ids the number is left unchanged, since the
   * loading view covers it, but counting continues; when it reaches zero the card is dismissed
   * with action "10135".
   */
  private val grabTimerTask: Runnable = object : Runnable {
    override fun run() {
      grabCountdown--
      if (grabCountdown > 0) {
        val isContainsPending = (orderAlertList?.pendingCardIds?.contains(taskAssign?.task_Id) ?: false) == true
        if (!isContainsPending) {
          binding?.acceptOrderSecondText?.text = grabCountdown.toString()
        }
        handler.postDelayed(this, 1000L)
      } else {
        reportOrderAction("10135")
      }
    }
  }

  /**
   * Only posted for unique orders, where the label reads the refuse text, a line break and the
   * seconds left; at zero it accepts automatically with type 2 and origin 17.
   */
  private val refuseTimerTask: Runnable = object : Runnable {
    override fun run() {
      refuseCountdown--
      if (refuseCountdown > 0) {
        binding?.refuseText?.text = getString(com.velvafen.mobile.delivery.R.string.refuse) + "\n" + refuseCountdown
        handler.postDelayed(this, 1000L)
      } else if (taskAssign?.isUniqueOrder == true) {
        startAccept(2, 17)
      }
    }
  }

  /**
   * Runs after a restore: it reapplies the saved panel state only to the current card, collapses
   * every other card, and skips both when the saved state is null or DRAGGING. It always requests
   * a layout, and any exception is printed rather than thrown.
   */
  private val panelStateSyncTask = Runnable {
    try {
      val adapter = orderAlertList?.pagerAdapter
      var panelState: PanelState? = if (orderAlertList==null || adapter==null) null else adapter.getCardPanelState(taskAssign?.uniqueCardId ?: 0L)
      if (panelState!=null && panelState!=PanelState.DRAGGING) {
        var isTop = false
        if (orderAlertList?.isCurrentCard(taskAssign?.uniqueCardId ?: 0L)==true) {
          binding?.slidingLayout?.panelState = panelState
          isTop = true
        }
        if (!isTop) {
          binding?.slidingLayout?.panelState = PanelState.COLLAPSED
        }
      }
      binding?.slidingLayout?.requestLayout() // 触发 onLayout
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Does nothing without a task; the detail view is bound only when the task has a first order.
   */
  private fun bindCardViews() {
    val localTaskAssign = taskAssign ?: return
    binding?.alertHeaderView?.bindAssignTask(localTaskAssign)
    binding?.cardInfoView?.apply {
      order?.also { AssignOrderViewBinder(this, localTaskAssign).bindOrder(it, false, null, PageTypeWithCard.PULL_TASK_ALERT) }
    }
  }

  /**
   * Pending ids are added by onHandleOrderOperationEvent, so a card recreated while its grab
   * request is in flight shows the loading view again.
   */
  private fun showLoadingIfListed() {
    val isContainsPending = (orderAlertList?.pendingCardIds?.contains(taskAssign?.task_Id) ?: false) == true
    if (isContainsPending) {
      showLoading()
    }
  }

  /**
   * Unique orders go through startAccept with type 1 and origin 16, so a second tap is ignored
   * while isAccepting is set. Other tasks log "10140" and call acceptTask directly with the task
   * id, 0L when missing; only the 300 ms click throttle limits repeats.
   */
  @Bridge.MethodTag
  private fun acceptOrder() {
    OrderTaskInfo().assignTask = taskAssign
    val uniqId = taskAssign?.uniqueCardId
    if (taskAssign?.isUniqueOrder == true) {
      order?.taskSource = 7
      startAccept(1, 16)
    } else {
      orderAlertList?.logCardEvent("10140", uniqId ?: 0L, requestUuid)
      order?.taskSource = 6
      acceptHelper.originFrom = 7
      acceptHelper.acceptTask(activity, order, taskAssign?.task_Id ?: 0L, taskAssign?.task_order_over_time_allowance, null, 4)
    }
  }

  /**
   * Acts only if this card is the one on screen: unique orders hand the card to the activity's
   * handleOrderCard, others are dismissed with "10136". A click on a card that is off screen is
   * only logged.
   */
  private fun refuseOrder() {
    orderAlertList?.also {
      if (it.isCurrentCard(taskAssign?.uniqueCardId ?: 0L)) {
        if (taskAssign?.isUniqueOrder == true) {
          orderAlertList?.handleOrderCard(taskAssign?.uniqueCardId ?: 0L, order, dotBundle)
        } else {
          reportOrderAction("10136")
        }
        return
      }
    }
    DevUtil.d(TAG, "on refuse click out of page,unique id is = ${taskAssign?.uniqueCardId}")
  }

  /**
   * Resets the arrow and label to the closed state and asks the activity to hide the map for this
   * card id.
   */
  private fun collapseMapPanel() {
    binding?.arrowIcon?.rotation = 0F
    binding?.slidingLayout?.panelState = PanelState.COLLAPSED
    binding?.toggleText?.setText(com.velvafen.mobile.delivery.R.string.open_map)
    orderAlertList?.hideMapIfCard(taskAssign?.uniqueCardId ?: 0L)
  }

  /**
   * Unique orders show the refuse text with the seconds left and never the red packet icon; other
   * tasks show the ignore text, with the icon following isRedPacketTask.
   */
  @SuppressLint("AutoDispose")
  private fun initViewsAndClicks() {
    if (taskAssign?.isUniqueOrder == true) {
      binding?.refuseText?.text = getString(com.velvafen.mobile.delivery.R.string.refuse) + "\n" + refuseCountdown
      binding?.redPacketIcon?.visibility = View.GONE
    } else {
      if (taskAssign?.isRedPacketTask == true) {
        binding?.redPacketIcon?.visibility = View.VISIBLE
      } else {
        binding?.redPacketIcon?.visibility = View.GONE
      }
      binding?.refuseText?.text = getString(com.velvafen.mobile.delivery.R.string.ignore)
    }
    binding?.slidingLayout?.apply {
      setDragView(R.id.view_none) // 不可拖动，只能通过点击切换状态
      // An ANCHORED state is turned straight into a toggle; recording only COLLAPSED or EXPANDED
      // previous states lets clickToggle know which way to go from the anchor.
      addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
        override fun onPanelSlide(panel: View, slideOffset: Float) {
        }

        override fun onPanelStateChanged(panel: View, previousState: PanelState, newState: PanelState) {
          if (newState == PanelState.ANCHORED) {
            clickToggle() // 不滚到锚点，直接切换
          }
          if (previousState == PanelState.COLLAPSED || previousState == PanelState.EXPANDED) {
            this@OrderAlertNewFragment.panelState = previousState
          }
        }
      })
    }
    // throttleFirst keeps the first click and drops any others within 300 ms.
    ViewClickObservable(binding?.acceptOrderLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { acceptOrder() }
    ViewClickObservable(binding?.refuseText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { refuseOrder() }
    if (touchTracker.isEnabled()) {
      // Returns false so the touch is not consumed and the throttled click above still fires;
      // tracking is attached only when the tracker is enabled.
      binding?.acceptOrderLayout?.setOnTouchListener { _, event ->
        touchTracker.track(event, taskAssign?.task_Id, order?.id?.toString(), "listen")
        false
      }
    }
  }

  /**
   * Changes only the label and arrow, not the panel; every state other than COLLAPSED is shown as
   * open.
   */
  private fun updateMapToggleState(state: PanelState) {
    DevUtil.d(TAG, "state is $state, id is ${taskAssign?.uniqueCardId}")
    if (state === PanelState.COLLAPSED) {
      binding?.toggleText?.setText(com.velvafen.mobile.delivery.R.string.open_map)
      binding?.arrowIcon?.rotation = 0f
    } else {
      binding?.toggleText?.setText(com.velvafen.mobile.delivery.R.string.close_map)
      binding?.arrowIcon?.rotation = 180f
    }
  }

  /**
   * Only the card on screen reacts, after adding a "930831" log entry. COLLAPSED expands and
   * EXPANDED collapses; from ANCHORED the remembered state decides, so a panel that was COLLAPSED
   * before anchoring expands. Any other state does nothing.
   */
  private fun clickToggle() {
    orderAlertList?.also {
      if (it.isCurrentCard(taskAssign?.uniqueCardId ?: 0L)) {
        binding?.slidingLayout?.also { layout ->
          AppLogSender.setAccumulateLog("930831",
              SettingsClient.buildCardParams(taskAssign?.uniqueCardId ?: 0L, Transporter.getUserId().toLong(), true))
          when (layout.panelState) {
            PanelState.COLLAPSED -> expandMapPanel()
            PanelState.EXPANDED -> collapseMapPanel()
            PanelState.ANCHORED -> when (panelState) {
              PanelState.COLLAPSED -> expandMapPanel()
              PanelState.EXPANDED -> collapseMapPanel()
              else -> Unit
            }
            else -> Unit
          }
        }
        return
      }
    }
    DevUtil.d(TAG, "on map toggle click out of page,unique id is = ${taskAssign?.uniqueCardId}")
  }

  override fun createLayoutId() = com.velvafen.mobile.delivery.R.layout.fragment_order_alert_new

  /**
   * Sends supplier and receiver coordinates, distance and label ids to the activity's map; without
   * an order the coordinates become 0.0 and the distance 0f.
   */
  private fun expandMapPanel() {
    binding?.arrowIcon?.rotation = 180F
    binding?.slidingLayout?.panelState = PanelState.EXPANDED
    binding?.toggleText?.setText(com.velvafen.mobile.delivery.R.string.close_map)
    orderAlertList?.showMapRoute(taskAssign?.uniqueCardId ?: 0L,
        order?.supplier_lat ?: 0.0, order?.supplier_lng ?: 0.0, order?.receiver_lat ?: 0.0,
        order?.receiver_lng ?: 0.0, order?.distanceBetweenYouAndSupplier ?: 0f,
        order?.order_label_ids)
  }

  /**
   * Applies only to this card's id and a GONE visibility, and collapses only an expanded panel;
   * the label and arrow are left as they were.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun handleHideMapViewEvent(event: HideMapViewEvent) {
    if (event.uniqueCardId == taskAssign?.uniqueCardId && event.visibility == View.GONE) {
      if (binding?.slidingLayout?.panelState == PanelState.EXPANDED) {
        binding?.slidingLayout?.panelState = PanelState.COLLAPSED
      }
    }
  }

  override fun ifNeedEventBus() = true

  /**
   * Removing all four runnables keeps any timer from ticking after destroy. Storing the counts
   * under this card's id lets the matching getters in onCreate resume from the same second.
   */
  override fun onDestroy() {
    super.onDestroy()
    handler.removeCallbacks(acceptTimerTask)
    handler.removeCallbacks(grabTimerTask)
    handler.removeCallbacks(refuseTimerTask)
    handler.removeCallbacks(panelStateSyncTask)

    orderAlertList?.pagerAdapter?.also {
      it.setCardPosition(taskAssign?.uniqueCardId ?: 0L, acceptCountdown)
      it.setCardFirstTime(taskAssign?.uniqueCardId ?: 0L, grabCountdown)
      it.setCardKeepTime(taskAssign?.uniqueCardId ?: 0L, refuseCountdown)
    }
  }

  /**
   * A failed accept shows the response's error message as a toast.
   */
  override fun injectMethod() {
    acceptHelper.setAcceptListener(ErrorToastCallback())
  }

  /**
   * With no arguments the task and order stay null and the card id falls back to 0L. With no pager
   * adapter all countdowns stay 0, so the accept timer switches to the grab timer on its first
   * tick.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.also {
      taskAssign = it.getSerializable("extra_task") as TaskSystemAssign?
      dotBundle = it.getSerializable("dotBundle") as DotBundle?
    }
    order = taskAssign?.obtainFirstOrder()

    orderAlertList?.also {
      if (it.pagerAdapter != null) {
        acceptCountdown = it.pagerAdapter?.getCardPosition(taskAssign?.uniqueCardId ?: 0L) ?: 0
        grabCountdown = it.pagerAdapter?.getCardFirstTime(taskAssign?.uniqueCardId ?: 0L) ?: 0
        refuseCountdown = it.pagerAdapter?.getCardKeepTime(taskAssign?.uniqueCardId ?: 0L) ?: 0
      }
    }
  }

  /**
   * The binding is made only when the base class inflated a view.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    if (view != null) {
      binding = FragmentOrderAlertNewBinding.bind(view)
    }
    return view
  }

  /**
   * Both branches do the same work and differ only in which status bar class shows the toast. For
   * this task, success means grab status 1 on an order that is not a KS order, where a missing
   * order counts as not KS. For another task the activity has already handled, only the toast is
   * shown.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onGrabTaskEvent(grabTaskEvent: UpdateGrabTaskEvent) {
    if (DrawerToggleActivity.isHomeGuideEnabled) {
      if (grabTaskEvent.grabTaskRecord.taskId == taskAssign?.task_Id) {
        AcceptOrderStatusBarViewV2.showGrabResultToast(grabTaskEvent)
        val status = (order == null || !order!!.isKSOrder()) &&
            (grabTaskEvent.grabTaskRecord.grabStatus ?: 0) == 1
        orderAlertList?.finishOrRedirect(status, taskAssign?.uniqueCardId ?: 0L)
      } else if (orderAlertList?.isCardHandled(grabTaskEvent.grabTaskRecord.taskId ?: 0L) == true) {
        AcceptOrderStatusBarViewV2.showGrabResultToast(grabTaskEvent)
      }
    } else {
      if (grabTaskEvent.grabTaskRecord.taskId == taskAssign?.task_Id) {
        AcceptOrderStatusBarView.showGrabResultToast(grabTaskEvent)
        val status = (order == null || !order!!.isKSOrder()) &&
            (grabTaskEvent.grabTaskRecord.grabStatus ?: 0) == 1
        orderAlertList?.finishOrRedirect(status, taskAssign?.uniqueCardId ?: 0L)
      } else if (orderAlertList?.isCardHandled(grabTaskEvent.grabTaskRecord.taskId ?: 0L) == true) {
        AcceptOrderStatusBarView.showGrabResultToast(grabTaskEvent)
      }
    }
  }

  /**
   * Matched by order id. Grab mode 1 for this task marks the card pending and shows loading. Any
   * other event clears isAccepting and finishes the card; status is false when the request failed
   * or extraData is "COMMAND_TO_DETAIL".
   */
  @Subscribe
  fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
    if (event.orderId == order?.id) {
      if (event.grabTaskMode == 1 && event.taskId == taskAssign?.task_Id) {
        orderAlertList?.addPendingCardId(taskAssign?.task_Id ?: 0L)
        showLoadingIfListed()
      } else {
        isAccepting = false
        val status = !TextUtils.equals(event.extraData, "COMMAND_TO_DETAIL")
            && event.isSuccess
        orderAlertList?.finishOrRedirect(status, taskAssign?.uniqueCardId ?: 0L)
      }
    }
  }

  /**
   * The stored panel state is read back in onViewCreated and panelStateSyncTask, but only when the
   * fragment is being restored.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    orderAlertList?.also {
      it.pagerAdapter?.also { adapter ->
        adapter.setCardPanelState(taskAssign?.uniqueCardId ?: 0L, binding?.slidingLayout?.panelState)
      }
    }
  }

  @Bridge.MethodTag
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val isCurrentCard = orderAlertList?.isCurrentCard(taskAssign?.uniqueCardId ?: 0L)
    if (savedInstanceState != null) {
      if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
      }
      val panelState = orderAlertList?.pagerAdapter?.getCardPanelState(taskAssign?.uniqueCardId ?: 0L)
      if (panelState != null && panelState !== PanelState.DRAGGING) {
        if (isCurrentCard == true) {
          updateMapToggleState(panelState)
        }else{
          updateMapToggleState(PanelState.COLLAPSED)
        }
        handler.post(panelStateSyncTask)
      }
    }
    initViewsAndClicks()
    bindCardViews()
    startCountdown()
    bindRootClick()
  }

  /**
   * Shows the loading overlay and starts the rotating icon animation.
   */
  private fun showLoading() {
    binding?.pullTaskLoading?.visibility = View.VISIBLE
    binding?.loadingIcon?.visibility = View.VISIBLE
    val operation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_anim)
    binding?.loadingIcon?.startAnimation(operation)
  }

  /**
   * ClickGuard drops fast double clicks on the toggle before clickToggle runs.
   */
  private fun bindRootClick() {
    binding?.toggleLayout?.setOnClickListener { view ->
      if (ClickGuard.isFastDoubleClick(view)) {
        return@setOnClickListener
      }
      clickToggle()
    }
  }

  /**
   * Only the first call goes through until isAccepting is cleared; the origin is set on the helper
   * before each accept.
   */
  private fun startAccept(acceptType: Int, originFrom: Int) {
    if (!isAccepting) {
      isAccepting = true
      acceptHelper.originFrom = originFrom
      acceptHelper.acceptWithDotAlt(activity, order, acceptType, dotBundle)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * When this card is hidden and is not the current card, its map panel is collapsed and the
   * activity hides its map.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)

    if (order != null && orderAlertList != null && !isVisibleToUser) {
      if (orderAlertList?.isCurrentCard(taskAssign?.uniqueCardId ?: 0L) != true) {
        DevUtil.d("ActivityOrderAlertList", "collapsePanel 3333  ${taskAssign?.uniqueCardId}")
        collapseMapPanel()
      }
    }
  }

  /**
   * Unique orders show the accept button at once with the accept tip and start the refuse timer.
   * Other tasks get a new request id, log "1206006" and start the accept timer. Either way, a task
   * already pending shows the loading view.
   */
  private fun startCountdown() {
    if (taskAssign?.isUniqueOrder == true) {
      binding?.acceptOrderLayout?.visibility = View.VISIBLE
      binding?.acceptOrderText?.visibility = View.GONE
      binding?.acceptOrderSecondText?.visibility = View.GONE
      binding?.acceptTipText?.text = getString(com.velvafen.mobile.delivery.R.string.accept_order)
      handler.post(refuseTimerTask)
    } else {
      requestUuid = UUID.randomUUID().toString()
      orderAlertList?.logCardEvent("1206006", taskAssign?.uniqueCardId ?: 0L, requestUuid)
      handler.post(acceptTimerTask)
    }
    showLoadingIfListed()
  }

  /**
   * The action code is passed to the activity's dismissCard together with this card's id and the
   * request id.
   */
  private fun reportOrderAction(orderAction: String) {
    orderAlertList?.dismissCard(orderAction, taskAssign?.uniqueCardId ?: 0L, requestUuid)
  }

  companion object {
    @JvmField
    var TAG: String = "FragmentOrderAlertNew"
  }

  /**
   * A null response shows a toast built from a null message.
   */
  class ErrorToastCallback : AcceptListener() {
    override fun onFailure(response: ApiResponse<Any>?) {
      DDToast.showToast(response?.errorMsg)
    }
  }
}
