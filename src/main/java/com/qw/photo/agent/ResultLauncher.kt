package com.qw.photo.agent

import android.app.Activity
import android.content.Intent
import com.qw.photo.callback.Host

/**
 * Launches an activity for a result and hands it to the callback, and reports the host whose
 * lifecycle the result depends on (implemented by AcceptResultSupportFragment).
 */
interface ResultLauncher {

    val hostActivity: Activity?

    fun launchForResult(intent: Intent, requestCode: Int, callback: (Int, Int, Intent?) -> Unit)

    fun asHost(): Host
}
