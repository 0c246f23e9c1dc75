package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.deliveryfinish.reupload.ReUploadFailDeliveryFinishPic

/**
 * Stateless singleton; each call refreshes the retry upload config for finish pictures.
 */
object ConfigUpdateInvokerMap38 : Function0<Unit> {
    override fun invoke() {
        ReUploadFailDeliveryFinishPic.updateConfig()
    }
}
