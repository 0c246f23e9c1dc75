package com.velvafen.mobile.delivery.blacktech.sp

import com.pelbeza.commons.tools.DevUtil

import java.util.LinkedList

class WorkRunner(private val work: LinkedList<Runnable>) : Runnable {
    override fun run() {
        DevUtil.d("SPQueuedWorkHook", "ProxySWork do works")
        // Tasks run in queue order on the handler thread; a throwing task stops the rest of this
        // batch.
        for (w in work){
            w!!.run()
        }
    }
}
