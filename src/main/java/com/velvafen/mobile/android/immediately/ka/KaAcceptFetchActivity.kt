/*
 * Shows the orders of a task on a map with a pager and lets the courier accept them. The first
 * accept goes through AcceptOrderTask: for the whole task when task_id is positive, otherwise for
 * the task's default order under an AcceptPolicy. On success, each order of the task runs an
 * accept-then-fetch chain, and the chains are combined. The screen then opens ActivityMyTask on
 * tab 2 when all chains succeed, or on tab 1 on any failure, and finishes. A failed first accept
 * with error code "337" while logged in posts a single AcceptRetryEvent that carries the request
 * provider.
 */
package com.velvafen.mobile.android.immediately.ka

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.base.BaseMapWithPagerActivity
import com.velvafen.mobile.timely.mytask.ActivityMyTask
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.rxserver.DadaException
import app.net.api.ApiContainer
import com.velvafen.mobile.android.event.AcceptRetryEvent
import com.velvafen.mobile.android.order.accept.AcceptOrderRequest
import com.velvafen.mobile.android.order.accept.AcceptOrderTask
import com.velvafen.mobile.android.order.accept.AcceptRequestProvider
import com.velvafen.mobile.android.order.accept.policy.AcceptPolicy
import com.velvafen.mobile.android.immediately.sevenfresh.FragmentSevenFreshPagerItem
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.pojo.v2.Task
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.CollectionUtil
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.GpsUtils
import com.pelbeza.commons.tools.MapBuilder
import com.uber.autodispose.FlowableSubscribeProxy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class KaAcceptFetchActivity : BaseMapWithPagerActivity<Order>() {
  override fun shouldShowBack() = false
  override val items: List<Order> get() = task.orders
  /**
   * Formats the total-income string resource with the order count, then parses it as HTML so that
   * markup in the resource becomes styled spans.
   */
  override val orderDesc: Spanned get() = Html.fromHtml(String.format(resources.getString(R.string.sevenfresh_total_income),
                                                               task.count_orders))
  override val taskId: String get() = getString(R.string.sevenfresh_task_id, task.batch_no)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    eventBus.register(this)
  }

  override fun onOperation1Click() {
    finish()
  }

  override fun onOperation2Click() {
    acceptTask(task)
  }

  /**
   * A positive task_id means the whole task is accepted through accept(). Otherwise only
   * task.defaultOrder is sent, through acceptWith and a fresh AcceptPolicy.
   */
  private fun acceptTask(task: Task) {
    if (task.task_id > 0) {
      val request = AcceptOrderRequest.Builder(Transporter.getUserId())
          .setTask(task)
          .build()
      AcceptOrderTask(this, 1, request, object : AcceptRequestProvider() {
        // The provider passes itself to the observer, so a failure can mark that same provider as
        // retried and send it in the retry event.
        override fun createObserver() = buildAcceptSubscriber(this)
      }).accept()
    } else {
      val request = AcceptOrderRequest.Builder(Transporter.getUserId())
          .setOrder(task.defaultOrder)
          .build()
      AcceptOrderTask(this, 2, request, object : AcceptRequestProvider() {
        override fun createObserver() = buildAcceptSubscriber(this)
      }).acceptWith(AcceptPolicy.create())
    }
  }

  /**
   * Failures are retried at most once per provider. Only when errorCode equals "337", the user is
   * still logged in and hasRetried is false does the observer mark the provider and post an
   * AcceptRetryEvent to the default EventBus. For example, two "337" failures with the same
   * provider post only one event.
   */
  private fun buildAcceptSubscriber(provider: AcceptRequestProvider): ApiObserver<String> {
    return object : ApiObserver<String>(this, false) {
      override fun onSuccess(response: String) {
        DevUtil.d("qw", "accept ok ")
        submitAllOrders(task)
      }

      override fun onFailure(response: ApiResponse<*>) {
        super.onFailure(response)
        val acceptRetry = TextUtils.equals(response.errorCode, "337") && Transporter.isLogin()
        if (!provider.hasRetried() && acceptRetry) {
          provider.markRetried()
          val retryEvent = AcceptRetryEvent(provider)
          EventBus.getDefault().post(retryEvent)
        }
      }
    }
  }

  private fun submitAllOrders(task: Task) {
    val orders = task.orders
    // With no orders there is nothing to submit, so the screen closes without opening the task
    // list.
    if (CollectionUtil.isEmpty(orders)) {
      finish()
    } else {
      val requests = ArrayList<Flowable<ResponseBody>>()
      for (order in orders) {
        val request = buildAcceptRequest(order.id)
        requests.add(request)
      }
      // combineLatest emits only once every per-order Flowable has emitted, and it runs
      // ResponseCombiner over the latest value from each source. Any source error, including a
      // DadaException from ResponseChecker, ends the stream through onError. Work is subscribed on
      // the computation scheduler and observed on the main thread, and autoDisposable ties the
      // subscription to the activity lifecycle.
      Flowable.combineLatest(requests, ResponseCombiner)
          .subscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread())
          .`as`<FlowableSubscribeProxy<ResponseBody>>(autoDisposable())
          .subscribe(object : ApiObserver<ResponseBody>(this) {
            // Tab 2 is opened only when every order went through. An API failure or an error opens
            // tab 1 instead.
            override fun onSuccess(res: ResponseBody) {
              startActivity(Intent(this@KaAcceptFetchActivity, ActivityMyTask::class.java).putExtra("initialTabItem", 2))
              finish()
            }

            override fun onFailure(res: ApiResponse<*>) {
              super.onFailure(res)
              startActivity(Intent(this@KaAcceptFetchActivity, ActivityMyTask::class.java).putExtra("initialTabItem", 1))
              finish()
            }

            override fun onError(e: Throwable) {
              super.onError(e)
              startActivity(Intent(this@KaAcceptFetchActivity, ActivityMyTask::class.java).putExtra("initialTabItem", 1))
              finish()
            }
          })
    }
  }

  /**
   * Builds two maps from the same transporter and location data. The request map uses
   * transporter_id and order_id for acceptOrder, and the fetch map uses userid and orderid for
   * fetchOrder. The fetch call is made only after acceptOrder emits, through flatMap into
   * FetchOrderFunction.
   */
  private fun buildAcceptRequest(orderId: Long): Flowable<ResponseBody> {
    val request = MapBuilder.of("transporter_id", Transporter.getUserId())
        .put("order_id", orderId)
        .put("lat", PhoneInfo.lat)
        .put("lng", PhoneInfo.lng)
        .put("gps_enable", GpsUtils.getGpsEnable())
        .put("location_provider", PhoneInfo.locationProvider)
        .put("accuracy", PhoneInfo.accuracy)
        .put("force", 0)
        .put("is_scan_code", 1)
        .build<String, Any>()
    val fetch = MapBuilder.of("userid", Transporter.getUserId())
        .put("orderid", orderId)
        .put("lat", PhoneInfo.lat)
        .put("lng", PhoneInfo.lng)
        .put("gps_enable", GpsUtils.getGpsEnable())
        .put("location_provider", PhoneInfo.locationProvider)
        .put("accuracy", PhoneInfo.accuracy)
        .put("force", 0)
        .put("is_scan_code", 1)
        .build<String, Any>()
    return ApiContainer.getInstance()
        .orderApi()
        .acceptOrder(request).flowable
        .map { ResponseBody.success() }
        .doOnNext(ResponseChecker)
        .flatMap(FetchOrderFunction(fetch))
  }

  /**
   * Each pager page shows the order's receiver address and distance. These are passed as fragment
   * arguments so they survive fragment recreation.
   */
  override fun createFragment(data: Order): Fragment {
    val fragment = FragmentSevenFreshPagerItem()
    val arguments = Bundle()
    arguments.putString("address", data.receiver_address)
    arguments.putFloat("distance", data.receiver_distance)
    fragment.arguments = arguments
    return fragment
  }

  override fun getLatLng(data: Order): LatLng {
    return LatLng(data.receiver_lat, data.receiver_lng)
  }

  /**
   * Turns a not-ok body into a DadaException that carries errorMsg. Because it is thrown inside
   * doOnNext, it reaches subscribers as onError.
   */
  private object ResponseChecker : Consumer<ResponseBody> {

    override fun accept(responseBody: ResponseBody) {
      if (!responseBody.isOk) throw DadaException(responseBody.errorMsg)
    }
  }

  /**
   * The first not-ok body aborts with its errorMsg; otherwise one success body stands for all
   * orders. The cast assumes every source emits ResponseBody, as every Flowable built by
   * buildAcceptRequest does.
   */
  private object ResponseCombiner : Function<Array<Any>, ResponseBody> {
    override fun apply(items: Array<Any>): ResponseBody {
      for (item in items) {
        val responseBody = item as ResponseBody
        if (!responseBody.isOk) {
          throw DadaException(responseBody.errorMsg)
        }
      }
      return ResponseBody.success()
    }
  }


  /**
   * Ignores its input and calls fetchOrder with the map fixed at construction, mapping the result
   * to ResponseBody.success().
   */
  private class FetchOrderFunction constructor(private val map: HashMap<String, Any>) : Function<ResponseBody, Flowable<ResponseBody>> {

    override fun apply(response: ResponseBody): Flowable<ResponseBody> {
      return ApiContainer.getInstance().fetchApi().fetchOrder(map).flowable.map { ResponseBody.success() }
    }

  }

  companion object TaskIntentBuilder {

    /**
     * Stores the task under "extra_task". The Serializable cast selects that putExtra overload and
     * throws ClassCastException if Task does not implement Serializable.
     */
    @kotlin.jvm.JvmStatic fun createIntent(context: Context, task: Task): Intent {
      val intent = Intent(context, KaAcceptFetchActivity::class.java)
      intent.putExtra("extra_task", task as Serializable)
      return intent
    }
  }
}
