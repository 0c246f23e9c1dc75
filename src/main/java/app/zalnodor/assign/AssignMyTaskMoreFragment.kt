/*
 * Shows rows leading to further delivery-task lists and keeps two badge counts on them up to date.
 * onViewCreated gives each row a click handler that ignores fast repeat taps. Every row except the
 * no-reply one sends a realtime log event with the user id and current time, then each opens a
 * screen through RouteNavigator or an Activity intent. loadOrderCounts fetches the no-contact
 * order numbers for the stored supplier and shows or hides both badges. It runs on reload, on
 * setLoadEnabled and each time the fragment becomes user-visible.
 */
package app.zalnodor.assign

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.fragment.BaseFragment
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.task.view.PagingView
import land.api.LandApiService
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryCancelledTaskList
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryOrderNotCalledList
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryReturnTaskList
import com.velvafen.mobile.land.pojo.NoContactOrderNum
import kotlinx.android.synthetic.main.fragment_landdelivery_assign_my_task_more.*

class AssignMyTaskMoreFragment : BaseFragment(), PagingView {

  // A PagingView reload only refetches the badge counts; the fragment keeps no paging state.
  override fun reload() = loadOrderCounts()

  // The resume flag is ignored, so any call refetches the counts.
  override fun setLoadEnabled(resume: Boolean) = loadOrderCounts()

  override fun createLayoutId(): Int = R.layout.fragment_landdelivery_assign_my_task_more

  // Moves focus to the no-reply row and refetches counts each time the fragment becomes visible,
  // so coming back to it refreshes the badges.
  override fun loadWhenUserVisible() {
    super.loadWhenUserVisible()
    fl_order_not_reply.requestFocus()
    loadOrderCounts()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // This is the only row that opens its screen without sending a log event.
    fl_order_not_reply.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // ClickGuard drops rapid repeat taps on the view, so one tap sequence opens the screen
        // once; every handler below starts the same way.
        if (ClickGuard.isFastClick(view)) {
          return
        }
        RouteNavigator.openNoSmsReply()
      }

    })
    fl_order_not_called.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        // Each logging row sends its own event id with the user id and the tap time in
        // milliseconds, so a copied handler should get a fresh id.
        AppLogSender.setRealTimeLog(
          "30022",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        startActivity(Intent(activity, ActivityLandDeliveryOrderNotCalledList::class.java))
      }

    })
    fl_order_self_sign.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30023",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        // The rows opening the finished list differ only in this argument (2, 3, 1, 4, 5) and
        // their event id.
        RouteNavigator.openLandFinishedList(2)
      }

    })
    fl_order_others_sign.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30024",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        RouteNavigator.openLandFinishedList(3)
      }

    })
    fl_pay_cod.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30025",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        RouteNavigator.openLandFinishedList(1)
      }

    })
    fl_station_self_pickup.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30080",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        RouteNavigator.openLandFinishedList(4)
      }

    })
    fl_locker_self_pickup.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30081",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        RouteNavigator.openLandFinishedList(5)
      }

    })
    fl_order_returning.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30026",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        // The returning and cancelled rows start their Activities directly instead of going
        // through RouteNavigator.
        startActivity(Intent(activity, ActivityLandDeliveryReturnTaskList::class.java))
      }

    })
    fl_order_cancel.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "30027",
          EventParams
            .create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .params)
        startActivity(Intent(activity, ActivityLandDeliveryCancelledTaskList::class.java))
      }

    })
  }

  fun loadOrderCounts() {
    // This is -1 when no supplier id is saved, and it is passed with the fixed first argument 9.
    val supplier_id: Int =
      SharedPrefs.instance().getInt("luodi_current_supplier_id", -1)
    ApiContainer
      .get()
      .getService(LandApiService::class.java)
      .getNoContactCollectionOrderNum(9, supplier_id)
      .execute(this, object : ProgressSubscriber<NoContactOrderNum>(this) {
        override fun onDadaSuccess(noContactOrderNum: NoContactOrderNum?) {
          noContactOrderNum?.let {
            // A badge shows its number only when the count is positive; zero or less hides it. For
            // example, orderNum 0 with withoutSmsReplyOrderNum 3 hides the not-called badge and
            // shows 3 on the no-reply badge.
            if (it.orderNum > 0) {
              ViewUtils.visible(tv_not_called_num)
              tv_not_called_num.text = it.orderNum.toString()
            } else {
              ViewUtils.gone(tv_not_called_num)
            }
            if (it.withoutSmsReplyOrderNum > 0) {
              ViewUtils.visible(tv_not_reply_num)
              tv_not_reply_num.text = it.withoutSmsReplyOrderNum.toString()
            } else {
              ViewUtils.gone(tv_not_reply_num)
            }
          }
        }

      })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

}
