/*
 * Refreshes the task card configuration held by BaseTaskCardPresenter whenever invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.core.mobile.feature.navigation.task.BaseTaskCardPresenter

val BaseTaskCardPresenterInvoker: () -> Unit = {
    BaseTaskCardPresenter.updateCardConfig()
}
