package core.app.base.module.process.logic

import java.util.concurrent.ConcurrentHashMap

/**
 * State shared by the pages of one process node. MainProcessManager.initProcess resets it before
 * every node; the first commit has no page that stores into it, so only the reset is here.
 */
object ProcessStateHolder {

    private val states = ConcurrentHashMap<String, Any>()

    fun reset() {
        states.clear()
    }
}
