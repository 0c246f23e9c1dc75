package com.velvafen.mobile.android.order.operation.contract

/**
 * The selfie screen as its presenter and its upload-confirm step see it.
 */
interface ActivitySelfieView {

    /** Asks the courier to confirm uploading the photo at localPath. */
    fun showConfirmDialog(localPath: String)

    /** Opens the photos screen with today's photos as json. */
    fun showPhotos(jsonData: String, type: Int)

    /** Opens the photos screen with the rejected upload and the server's message. */
    fun showFailedPhotos(failedUrl: String, failedMessage: String, type: Int)

    /** Closes the screen once the flow is done. */
    fun onCloseClicked()

    /** The confirm step's upload button: the upload starts after the courier confirms it. */
    fun uploadPhoto(localPath: String) {
        showConfirmDialog(localPath)
    }
}
