/*
 * Hosts an activity-for-result request and forwards the matching result to one stored callback.
 * Its status moves INIT → LIVE → DEAD, letting Host consumers check whether it is still usable.
 */
package com.qw.photo.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.qw.photo.LifecycleChecker
import com.qw.photo.LogHelper
import com.qw.photo.callback.Host

class AcceptResultSupportFragment : Fragment(), ResultLauncher, Host {
    /**
     * Only the latest request is tracked; a new launch replaces both the code and the callback.
     */
    private var pendingRequestCode = 0
    private var resultCallback: ((Int, Int, Intent?) -> Unit)? = null

    override fun launchForResult(intent: Intent, requestCode: Int, callback: (Int, Int, Intent?) -> Unit) {
        pendingRequestCode = requestCode
        resultCallback = callback
        startActivityForResult(intent, pendingRequestCode)
    }

    override val hostActivity: Activity?
        get() = activity

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val cb = resultCallback
        // Results carrying any other request code are ignored.
        if (cb != null && pendingRequestCode == requestCode) {
            if (LifecycleChecker.isAlive(this)) {
                cb(requestCode, resultCode, data)
            } else {
                LogHelper.log("CoCo", " already dead ,did not callback")
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        status = Host.Status.LIVE
    }

    override fun onDestroy() {
        // Marked DEAD before super.onDestroy. The callback is then dropped, so results arriving
        // later are not delivered.
        status = Host.Status.DEAD
        super.onDestroy()
        resultCallback = null
    }

    /**
     * Readable by Host consumers, settable only here; becomes LIVE in onActivityCreated.
     */
    override var status: Host.Status = Host.Status.INIT
        private set

    override fun asHost(): Host = this
}
