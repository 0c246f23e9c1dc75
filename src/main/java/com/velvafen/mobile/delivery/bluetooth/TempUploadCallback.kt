/*
 * Receives the temperature upload response, doing nothing on success and passing the error-dialog
 * flag to its base subscriber.
 */
package com.velvafen.mobile.delivery.bluetooth

import app.net.subscriber.DadaApiSubscriber as ApiSubscriber

class TempUploadCallback(openErrorDialog: Boolean) : ApiSubscriber<String>(openErrorDialog) {
    override fun onDadaSuccess(result: String?) {

    }


}
