package app.camera.save

import android.content.Context
import android.os.Bundle

abstract class ChainHandler {
    var reporter: SaveResultListener?=null
    var next: ChainHandler? = null

    abstract fun process(context: Context, action: String, data: Bundle? = null)

    companion object {
        fun dispatch(context: Context, action: String,reporter: SaveResultListener, data: Bundle? = null) {
            val handlers = listOf<ChainHandler>(
                PrimaryHandler(),
                SaveResultHandler()
            )
            // Links the handlers in list order: each one's next is the following handler, and the
            // last gets null, so the chain ends after SaveResultHandler.
            handlers.forEachIndexed { index, handler ->
                handler.reporter = reporter
                handler.next = handlers.getOrNull(index + 1)
            }
            // Only the first handler is called here; any later handler runs only if an earlier one
            // calls next.
            handlers.first().process(context, action, data)
        }
    }
}
