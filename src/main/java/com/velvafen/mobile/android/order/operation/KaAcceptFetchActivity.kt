/*
 * Shows the orders of one task on a map with a pager and, when the operation button is tapped,
 * accepts the task and then accepts and fetches each of its orders. A tap goes to acceptTask,
 * which starts an AcceptLauncher whose callback comes from createAcceptCallback. On success,
 * showOrders builds one request per order with buildOrderRequest and combines them into a single
 * stream. The combined result decides which tab of the task list is opened before this screen
 * finishes. The task read throughout is the task property from the base class, so every step works
 * on the same orders.
 */
package com.velvafen.mobile.android.order.operation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.agreement.AgreementRequester
import com.velvafen.mobile.android.common.base.BaseMapWithPagerActivity
import com.velvafen.mobile.android.rxserver.DadaException
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.common.rxserver.RxCallback
import app.net.api.ApiContainer
import com.velvafen.mobile.android.order.detail.fragment.FragmentSevenFreshPagerItem
import com.velvafen.mobile.android.order.operation.accept.AcceptLauncher
import app.order.accept.AcceptOrderTracer
import com.velvafen.mobile.android.order.operation.accept.AcceptRequest
import com.velvafen.mobile.android.order.operation.accept.AcceptSource
import com.velvafen.mobile.android.order.operation.accept.helper.AcceptHelper
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.android.pojo.agreement.AgreementInfo
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.pojo.v2.Task
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.velvafen.mobile.timely.mytask.ActivityMyTask
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.GpsUtils
import com.pelbeza.commons.tools.MapBuilder
import com.uber.autodispose.FlowableSubscribeProxy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class KaAcceptFetchActivity : BaseMapWithPagerActivity<Order>() {

    /**
     * The pager shows the same task.orders list that showOrders later walks, one page per order.
     */
    override fun getItems(): List<Order> = task.orders

    /**
     * count_orders is put into the string resource with String.format, and the result is parsed as
     * HTML so any markup in the resource shows as styling.
     */
    override val orderDescription: Spanned
        get() = Html.fromHtml(
            String.format(
                resources.getString(R.string.sevenfresh_total_income),
                task.count_orders
            )
        )

    override val taskId: String
        get() = getString(R.string.sevenfresh_task_id, task.batch_no)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
    }

    /**
     * With no back button, the user leaves through onCloseClicked2, which only finishes.
     */
    override fun shouldShowBackButton(): Boolean = false

    override fun onCloseClicked2() {
        finish()
    }

    override fun onOperation2Click() {
        acceptTask(task)
    }

    /**
     * A positive task_id accepts the whole task as type 1 through start(). Any other id accepts
     * only defaultOrder through startWith(AcceptHelper.create()). The scene also depends on
     * crowd-source mode: task_id 5 in crowd mode gives 14, while task_id 0 outside it gives 2.
     */
    private fun acceptTask(task: Task) {
        if (task.task_id > 0) {
            val scene =
                if (WorkModeHelper.isCrowdSourceMode()) 14 else 1
            AcceptLauncher(
                this,
                scene,
                AcceptRequest.AcceptRequestBuilder(Transporter.getUserId())
                    .setType(1).setTask(task).build(),
                object : AcceptSource() {
                    override fun createCallback(): RxCallback<String> {
                        return createAcceptCallback(this)
                    }
                }
            ).start()
        } else {
            val taskType = task.task_id
            val order = task.defaultOrder
            // The trace gets the non-positive task_id as its type and the default order's id, and
            // runs before the launcher starts.
            AcceptOrderTracer.traceAcceptOrder(1, taskType, order.id)
            val scene =
                if (WorkModeHelper.isCrowdSourceMode()) 13 else 2
            AcceptLauncher(
                this,
                scene,
                AcceptRequest.AcceptRequestBuilder(Transporter.getUserId())
                    .setOrder(task.defaultOrder).build(),
                object : AcceptSource() {
                    override fun createCallback(): RxCallback<String> {
                        return createAcceptCallback(this)
                    }
                }
            ).startWith(AcceptHelper.create())
        }
    }

    /**
     * Both launch paths get their callback here, bound to their own AcceptSource so that failure
     * handling can mark that source.
     */
    private fun createAcceptCallback(source: AcceptSource): RxCallback<String> = object : ApiObserver<String>(this, false) {

        override fun onFailure(error: ApiResponse<*>) {
            super.onFailure(error)
            // TextUtils.equals compares the code as a string and returns false rather than
            // throwing when errorCode is null.
            val fenceLimited = TextUtils.equals(error.errorCode, "337") && Transporter.isLogin()
            // Error 337 for a logged-in user: show the agreement once, then open its page
            if (!source.isHandled() && fenceLimited) {
                // The source is marked before the request, so a second 337 on the same source
                // skips the agreement.
                source.markHandled()
                // The agreement is requested with type 3, and its URL opens only from the success
                // callback.
                AgreementRequester.requestAgreement(
                    this@KaAcceptFetchActivity,
                    3,
                    object : AgreementRequester.AgreementCallback {
                        override fun onSuccess(data: AgreementInfo) {
                            AppNavigator.openUrl(data.agreementUrl)
                        }
                    }
                )
            }
        }

        override fun onSuccess(t: String) {
            DevUtil.d("qw", "accept ok ")
            // This reads the activity's task rather than anything from the source, so every order
            // of that task is then accepted and fetched.
            showOrders(task)
        }
    }

    /**
     * A null or empty order list, as CollectionUtils.isEmpty treats it, closes the screen at once
     * without opening the task list.
     */
    private fun showOrders(task: Task) {
        val orders = task.orders
        if (CollectionUtils.isEmpty(orders)) {
            finish()
        } else {
            val request = mutableListOf<Flowable<ResponseBody>>()
            // Each order adds one request; for example, three orders give three Flowables to
            // combine.
            orders.forEach { order ->
                request.add(buildOrderRequest(order.id))
            }
            // Succeeds only when every order's request succeeded
            Flowable.combineLatest(request, Function<Array<Any>, ResponseBody> { results ->
                results.forEach {
                    // combineLatest calls this only after every source has emitted. The first
                    // result that is not ok throws, which turns the stream into an error that
                    // reaches onError below.
                    if (!(it as ResponseBody).isOk) {
                        throw DadaException(it.errorMsg)
                    }
                }
                ResponseBody.success()
            })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`<FlowableSubscribeProxy<ResponseBody>>(autoDisposable())
                .subscribe(object : ApiObserver<ResponseBody>(this) {
                    // Outside crowd-source mode, success opens the task list on tab 2. Failure and
                    // error open it on tab 1. In crowd-source mode every outcome simply finishes.
                    override fun onSuccess(t: ResponseBody) {
                        if (!WorkModeHelper.isCrowdSourceMode()) {
                            startMain(
                                2,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                this@KaAcceptFetchActivity
                            )
                        }
                        finish()
                    }

                    // This handles a failure reported through the API response rather than a
                    // thrown exception.
                    override fun onFailure(error: ApiResponse<*>) {
                        super.onFailure(error)
                        if (!WorkModeHelper.isCrowdSourceMode()) {
                            startMain(
                                1,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                this@KaAcceptFetchActivity
                            )
                        }
                        finish()
                    }

                    // Exceptions land here, including the DadaException thrown in the combiner.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (!WorkModeHelper.isCrowdSourceMode()) {
                            startMain(
                                1,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                this@KaAcceptFetchActivity
                            )
                        }
                        finish()
                    }
                })
        }
    }

    /**
     * Opens the task list on the given tab, as the other KaAcceptFetchActivity does.
     */
    private fun startMain(tab: Int, flags: Int, context: Context) {
        // With CLEAR_TOP and SINGLE_TOP, an existing ActivityMyTask in the stack is reused and the
        // activities above it are closed. Android then delivers the new initialTabItem through
        // onNewIntent instead of creating a second instance.
        context.startActivity(Intent(context, ActivityMyTask::class.java).putExtra("initialTabItem", tab).addFlags(flags))
    }

    /**
     * The order is first accepted and then fetched. If the accept response is not ok, the call
     * fails, so fetchOrder is never called and the error reaches the combined stream.
     */
    private fun buildOrderRequest(orderId: Long): Flowable<ResponseBody> {
        // The accept call uses transporter_id and order_id, while the fetch map below sends the
        // same values under userid and orderid. Location is read from PhoneInfo when the maps are
        // built, so both calls send the same snapshot.
        val originParams = MapBuilder.of("transporter_id", Transporter.getUserId())
            .put("order_id", orderId)
            .put("lat", PhoneInfo.lat)
            .put("lng", PhoneInfo.lng)
            .put("gps_enable", GpsUtils.getGpsEnable())
            .put("location_provider", PhoneInfo.locationProvider)
            .put("accuracy", PhoneInfo.accuracy)
            .put("force", 0)
            .put("is_scan_code", 1)
            .build<String, Any>()

        val taskFetchParams = MapBuilder.of("userid", Transporter.getUserId())
            .put("orderid", orderId)
            .put("lat", PhoneInfo.lat)
            .put("lng", PhoneInfo.lng)
            .put("gps_enable", GpsUtils.getGpsEnable())
            .put("location_provider", PhoneInfo.locationProvider)
            .put("accuracy", PhoneInfo.accuracy)
            .put("force", 0)
            .put("is_scan_code", 1)
            .build<String, Any>()

        // flatMap subscribes to fetchOrder only after acceptOrder emits, so an error from
        // acceptOrder ends the chain without a fetch.
        return ApiContainer.getInstance().orderApi().acceptOrder(originParams).flowable
            .map { ResponseBody.success() }
            .doOnNext { responseBody ->
                if (!responseBody.isOk) {
                    throw DadaException(responseBody.errorMsg)
                }
            }
            .flatMap {
                ApiContainer.getInstance().taskApi().fetchOrder(taskFetchParams).flowable
                    .map { ResponseBody.success() }
            }
    }

    override fun createFragment(order: Order): Fragment {
        // The address and distance reach the fragment only through its arguments bundle, set here
        // before the fragment is returned.
        return FragmentSevenFreshPagerItem().apply {
            Bundle().apply {
                putString("address", order.receiver_address)
                putFloat("distance", order.receiver_distance)
            }.run {
                arguments = this
            }
        }
    }

    override fun toLatLng(order: Order): LatLng {
        // Each order's point on the map is the receiver's coordinates, not the sender's.
        return LatLng(order.receiver_lat, order.receiver_lng)
    }

    companion object Builder {
        @JvmStatic
        fun createIntent(context: Context, task: Task): Intent {
            return Intent(context, KaAcceptFetchActivity::class.java).apply {
                // The task travels under the key extra_task, and any code that reads it back must
                // use that same key.
                putExtra("extra_task", task)
            }
        }
    }

}
