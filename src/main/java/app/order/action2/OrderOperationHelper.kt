/*
 * Starts the add, grab and accept order operations for an activity, and turns each server reply
 * into a toast, an error dialog and an OrderOperationEvent on EventBus. Each start method builds a
 * NecessaryInfo from the current user id and the order. It also builds an AcceptOrderPresenter
 * whose createObservable supplies the result subscriber, then passes both, with a per-operation
 * integer and the default scan steps, to AcceptOrderManager. On success, the subscribers show a
 * toast, post the event and call RootChecker.reportRootStatus. On failure, they record the error
 * code in the event, try OrderErrorHandler and otherwise fall back to the base failure handling,
 * then post the event. Events carry orderStatus/nextStatus pairs: add 8→2, accept 1→2, grab
 * success 3→4 and grab failure 1→3.
 */
package app.order.action2

import android.app.Activity
import android.text.TextUtils
import app.delivery.api.TaskOperationApi
import app.common.permission.RootChecker
import app.navigation.RouteNavigator
import app.navigation.agreement.AgreementDialog
import app.net.subscriber.DadaProgressSubscriber
import app.order.accept.AcceptOrderManager
import app.order.accept.AcceptOrderPresenter
import app.order.accept.NecessaryInfo
import app.order.barcode.OrderErrorHandler
import app.scan.step.ScanStepFactory
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.land.R
import app.mvp.BaseView
import com.pelbeza.commons.view.DDToast
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class OrderOperationHelper {

    /**
     * Reads the application's sessionManager on every access instead of caching it; only the
     * add-order success path uses it.
     */
    private val apiV1: TaskOperationApi
        get() {
            val dadaApp = DadaApplication.getInstance()
            return dadaApp.sessionManager
        }

    fun startAddOrder(activity: Activity, order: Order) {
        // Returns silently when the activity is unusable, so no manager runs and no event is
        // posted.
        if (!isActivityValid(activity)) {
            return
        }

        val necessaryInfo = NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
            .setOrder(order)
            .build()

        val operationCallback = object : AcceptOrderPresenter() {

            override fun createObservable(): DadaProgressSubscriber<String> {
                val activityRef = getActivityRef()
                // Unlike grab and accept, the add path takes the order from the presenter's info
                // rather than from the captured order argument.
                return createAddOrderCallback(activityRef, info.order)
            }
        }

        // The integer given to AcceptOrderManager differs per operation: 4 here, 9 for grab and 12
        // for accept.
        AcceptOrderManager(
            activity,
            4,
            necessaryInfo,
            operationCallback
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps())
    }

    fun startGrabOrder(activity: Activity, order: Order) {
        if (!isActivityValid(activity)) {
            return
        }

        val necessaryInfo = NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
            .setOrder(order)
            .build()

        val operationCallback = object : AcceptOrderPresenter() {

            override fun createObservable(): DadaProgressSubscriber<String> {
                val activityRef = getActivityRef()
                return createGrabOrderCallback(activityRef, order, this)
            }
        }

        AcceptOrderManager(
            activity,
            9,
            necessaryInfo,
            operationCallback
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps())
    }

    fun startAcceptOrder(activity: Activity, order: Order) {
        if (!isActivityValid(activity)) {
            return
        }

        val necessaryInfo = NecessaryInfo.NecessaryInfoBuilder(Transporter.getUserId())
            .setOrder(order)
            .build()

        val operationCallback = object : AcceptOrderPresenter() {

            override fun createObservable(): DadaProgressSubscriber<String> {
                val activityRef = getActivityRef()
                return createAcceptOrderCallback(activityRef, order, this)
            }
        }

        AcceptOrderManager(
            activity,
            12,
            necessaryInfo,
            operationCallback
        ).acceptWithTypes(ScanStepFactory.createDefaultSteps())
    }

    private fun isActivityValid(activity: Activity?): Boolean {
        // True only for a non-null, non-finishing activity that implements BaseView; the later
        // casts of the activity to BaseView depend on this check.
        return !(activity == null || activity.isFinishing || activity !is BaseView)
    }

    private fun createAddOrderCallback(
        activityRef: WeakReference<Activity>,
        order: Order
    ): DadaProgressSubscriber<String> {
        // One event is created before the call and then changed by the error or failure callback,
        // so whichever outcome occurs, the posted event reflects it.
        val event = OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus())
        event.orderStatus = 8
        event.nextStatus = 2
        return object : DadaProgressSubscriber<String>(activityRef.get() as BaseView) {

            override fun onDadaSuccess(s: String) {
                DDToast.showMessage("接受追加成功！")
                val options = TaskOperationApi.OperationOptions().setEvent(event)
                // On success the order is also passed to acceptOrderWithOptions with this event in
                // its options, and then the same event is posted directly.
                apiV1.acceptOrderWithOptions(
                    order.id,
                    Transporter.getUserId(), activityRef.get(), 0, options, 0
                )
                EventBus.getDefault().post(event)
                RootChecker.reportRootStatus()
            }

            override fun onDadaError(e: Throwable) {
                super.onDadaError(e)
                // A thrown error is marked with the literal status "fail", while an API failure
                // stores the response's error code instead.
                event.status = "fail"
                EventBus.getDefault().post(event)
            }

            override fun onDadaFailure(response: ApiResponse<*>) {
                event.status = response.errorCode
                val errorHandler = OrderErrorHandler.get()!!
                // handleApiError returns true when it has dealt with the response; only otherwise
                // does the base class show its default failure.
                if (!errorHandler.handleApiError(activityRef.get(), response, order, null)) {
                    super.onDadaFailure(response)
                }
                EventBus.getDefault().post(event)
            }
        }
    }

    private fun createAcceptOrderCallback(
        activityRef: WeakReference<Activity>,
        order: Order, presenter: AcceptOrderPresenter
    ): DadaProgressSubscriber<String> {
        // The accept event starts with success status and orderStatus 1 → nextStatus 2;
        // AcceptOrderCallback changes its status only on failure.
        val event = OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus())
        event.orderStatus = 1
        event.nextStatus = 2
        return AcceptOrderCallback(
            event, presenter,
            activityRef, order, activityRef.get() as BaseView
        )
    }

    private fun createGrabOrderCallback(
        activityRef: WeakReference<Activity>, order: Order, presenter: AcceptOrderPresenter
    ): DadaProgressSubscriber<String> {
        // No event is prepared here because GrabOrderCallback builds a fresh one for each outcome.
        return GrabOrderCallback(order, presenter, activityRef, activityRef.get() as BaseView)
    }

    private class AcceptOrderCallback(
        private val event: OrderOperationEvent, private val presenter: AcceptOrderPresenter,
        private val activityRef: WeakReference<Activity>, private val order: Order,
        targetView: BaseView
    ) : DadaProgressSubscriber<String>(targetView) {
        override fun onDadaSuccess(s: String) {
            DDToast.showMessage(R.string.accept_order_message)
            EventBus.getDefault().post(event)
            RootChecker.reportRootStatus()
        }

        override fun onDadaFailure(response: ApiResponse<*>) {
            // The status is set before branching, so the event posted at the end carries the error
            // code whether the agreement or the error handler path runs.
            event.status = response.errorCode
            // error 337 for a logged-in user: show the agreement once instead of the error
            val canAgreement =
                TextUtils.equals(response.errorCode, "337") && Transporter.isLogin()
            // Checking isCancelled before cancel() means the agreement branch cannot run on a
            // presenter that is already cancelled; any other failure goes to the error handler.
            if (!presenter.isCancelled && canAgreement) {
                presenter.cancel()
                AgreementDialog.showAgreement(
                    activityRef.get() as? BaseView,
                    3,
                    AcceptAgreementCallback()
                )
            } else {
                // FailOptions carries the error code as the finish code, which distinguishes this
                // path from the add path that passes null options.
                val options = OrderErrorHandler.FailOptions()
                options.withFinishCode(response.errorCode)
                val errorHandler = OrderErrorHandler.get()!!
                if (!errorHandler.handleApiError(activityRef.get(), response, order, options)) {
                    super.onDadaFailure(response)
                }
            }
            // Posted on both branches, so listeners learn of every failure.
            EventBus.getDefault().post(event)
        }

        private class AcceptAgreementCallback : AgreementDialog.AgreementCallback {
            override fun onAgreement(info: AgreementInfo) {
                // Confirming the agreement only opens its URL in a web view; the order request is
                // not retried here.
                RouteNavigator.openWebViewSimple(info.agreementUrl)
            }
        }
    }

    private class GrabOrderCallback(
        private val order: Order, private val presenter: AcceptOrderPresenter,
        private val activityRef: WeakReference<Activity>, activityView: BaseView
    ) :
        DadaProgressSubscriber<String>(activityView) {
        override fun onDadaSuccess(s: String) {
            DDToast.showNotice("接单取货成功了")
            // Built only after success, with the order moving from status 3 to 4.
            val event = OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus())
            event.orderStatus = 3
            event.nextStatus = 4
            EventBus.getDefault().post(event)
            RootChecker.reportRootStatus()
        }

        override fun onDadaFailure(response: ApiResponse<*>) {
            // The failure event takes the error code as its status directly, rather than changing
            // a success event.
            val event = OrderOperationEvent(order.id, response.errorCode)
            event.orderStatus = 1
            event.nextStatus = 3
            // error 337 for a logged-in user: show the agreement once instead of the error
            val canAgreement =
                TextUtils.equals(response.errorCode, "337") && Transporter.isLogin()
            if (!presenter.isCancelled && canAgreement) {
                presenter.cancel()
                AgreementDialog.showAgreement(
                    activityRef.get() as? BaseView,
                    3,
                    GrabAgreementCallback()
                )
            } else {
                val options = OrderErrorHandler.FailOptions()
                options.withFinishCode(response.errorCode)
                val errorHandler = OrderErrorHandler.get()!!
                if (!errorHandler.handleApiError(activityRef.get(), response, order, options)) {
                    super.onDadaFailure(response)
                }
            }
            EventBus.getDefault().post(event)
        }

        private class GrabAgreementCallback : AgreementDialog.AgreementCallback {
            override fun onAgreement(info: AgreementInfo) {
                RouteNavigator.openWebViewSimple(info.agreementUrl)
            }
        }
    }
}
