package com.qw.photo

import com.qw.photo.callback.Host

object LifecycleChecker {

    /**
     * A host is alive once it reports LIVE and until it reports DEAD.
     */
    fun isAlive(host: Host?): Boolean {
        return host != null && host.status == Host.Status.LIVE
    }
}
