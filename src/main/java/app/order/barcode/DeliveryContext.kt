/*
 * Carries the parameters used when finishing a delivery. It holds the order, a weak reference to
 * the activity and a set of optional flags and reasons. Instances come from the nested builder,
 * which only exposes setters for force and finishFromType, so the other optional fields stay null
 * when built that way.
 */
package app.order.barcode

import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.Order
import java.lang.ref.WeakReference

/**
 * The activity is held weakly, so keeping a context does not keep the activity alive. force is the
 * only field that can change after construction.
 */
data class DeliveryContext(
    val order: Order,
    val activityRef: WeakReference<ImdadaActivity>,
    val need2Confirm: Boolean? = null,
    var force: String? = null,
    val finishCode: String? = null,
    val forceReasonType: Int? = null,
    val forceReasonRemark: String? = null,
    val verificationCode: String? = null,
    val preConditionsSceneId: Int? = null,
    val finishFromType: Int? = null,
) {
    class DeliveryContextBuilder(private val order: Order, activity: ImdadaActivity) {

        val activityRef: WeakReference<ImdadaActivity> = WeakReference(activity)
        private var need2Confirm: Boolean? = null

        private var force: String? = null

        private var finishCode: String? = null
        private var forceReasonType: Int? = null
        private var forceReasonRemark: String? = null
        private var verificationCode: String? = null
        private var preConditionsSceneId: Int? = null
        private var finishFromType: Int? = null

        fun build(): DeliveryContext {
            // Arguments are passed by position and must stay in the constructor's declared order,
            // with force fourth and finishFromType last.
            return DeliveryContext(order, activityRef, need2Confirm, force, finishCode, forceReasonType, forceReasonRemark, verificationCode,
                preConditionsSceneId, finishFromType,)
        }
        fun setFinishFromType(finishFromType: Int?): DeliveryContextBuilder {
            this.finishFromType = finishFromType
            return this
        }
        fun setForce(force: String?): DeliveryContextBuilder {
            this.force = force
            return this
        }
    }
}
