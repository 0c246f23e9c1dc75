/*
 * A chain step that logs each input string it receives and passes it to the callback, without
 * using the context or tags.
 */
package com.velvafen.mobile.delivery.camera.sam

import android.content.Context
import android.os.Bundle
import app.camera.save.ChainHandler
import com.pelbeza.commons.tools.DevUtil

class NextStepCallback(private val callback: (String) -> Unit) : ChainHandler() {
    override fun process(context: Context, input: String, tags: Bundle?) {
        DevUtil.d("CompressProcessor", "next${input}")
        callback.invoke(input)
    }
}
