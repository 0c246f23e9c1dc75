package com.qw.photo.agent

import android.app.Activity
import android.content.Intent

/**
 * Starts an activity for a result on behalf of the photo requests and hands the result to the
 * callback (implemented by AcceptResultFragmentV4).
 */
interface ActivityResultAgent {

    fun getHostActivity(): Activity?

    fun startForResult(intent: Intent, requestCode: Int, callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit)
}
