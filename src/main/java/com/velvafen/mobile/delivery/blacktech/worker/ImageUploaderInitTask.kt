/*
 * Refreshes ImageUploader2's upload configuration whenever this lambda is invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.common.permission.ImageUploader2

val ImageUploaderInitTask: () -> Unit = {
    ImageUploader2.updateUploadConfig()
}
