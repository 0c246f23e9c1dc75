/*
 * Gives delivery code one place to reach the shared REST clients and to see concrete presenters
 * and repositories through their interfaces. Each client property reads ApiContainer's singleton
 * on every access rather than storing a reference. Each as* method hands back the same instance it
 * receives, typed as the target interface.
 */
package app.delivery.api.holder

import app.delivery.api.AcceptOrderContract
import app.delivery.api.AcceptOrderPresenter
import app.delivery.api.DeliveryApi
import app.delivery.api.DeliveryFinishPresenter
import app.delivery.api.InsuranceApi
import app.delivery.api.OrderActionApi
import app.delivery.api.OrderDataSource
import app.delivery.api.OrderDataSourceImpl
import app.delivery.api.OrderRemoteRepository
import app.delivery.api.TaskApi
import app.delivery.api.TaskApiV3
import app.delivery.api.TaskOperationApi
import app.net.api.ApiContainer

class DeliveryApiHolder {
    val deliveryClientV1: DeliveryApi
        get() = ApiContainer.getInstance().restClientDeliveryV1_0

    val deliveryClientV2: TaskApi
        get() = ApiContainer.getInstance().restClientDeliveryV2_0

    val deliveryClientV3: TaskApiV3
        get() = ApiContainer.getInstance().restClientDeliveryV3_0

    val insuranceClient: InsuranceApi
        get() = ApiContainer.getInstance().restClientInsurance

    /**
     * An upcast only: no wrapper or copy is made, so callers share the object passed in, as with
     * the three methods below.
     */
    fun asDeliveryV2Api(impl: OrderRemoteRepository): TaskOperationApi = impl

    fun asInsuranceApi(impl: OrderDataSourceImpl): OrderDataSource = impl

    fun asQueryApi(presenter: DeliveryFinishPresenter): OrderActionApi = presenter

    fun asPaymentApi(presenter: AcceptOrderPresenter): AcceptOrderContract = presenter
}
