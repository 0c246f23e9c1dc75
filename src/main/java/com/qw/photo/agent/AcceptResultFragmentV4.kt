/*
 * A support Fragment that starts an activity for a result and passes that result back to one
 * stored callback. startForResult saves the request code and callback, then launches the intent.
 * onActivityResult forwards a result only when its code matches and the host activity is still
 * alive. onDestroy drops the callback.
 */
package com.qw.photo.agent

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import com.qw.photo.ActivityUtils
import com.qw.photo.Logger

class AcceptResultFragmentV4:Fragment(), ActivityResultAgent {

    override fun getHostActivity(): Activity? {
        return activity
    }

    private var requestCode = 0

    private var callback: ((Int, Int, Intent?) -> Unit)? = null

    override fun startForResult(intent: Intent, requestCode: Int, callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        // Only one request is tracked at a time, so a second call replaces the first request's
        // code and callback.
        this.requestCode = requestCode
        this.callback = callback
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (callback != null && this.requestCode == requestCode) {
            if (!ActivityUtils.isAlive(activity)) {
                Logger.warn("CoCo", "activity already dead ,did not callback")
                return
            }
            callback!!.invoke(requestCode, resultCode, data)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        this.callback = null
    }
}
