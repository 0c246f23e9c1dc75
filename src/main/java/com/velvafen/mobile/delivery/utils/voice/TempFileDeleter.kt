/*
 * Deletes the given file when run, if it still exists, and logs its path.
 */
package com.velvafen.mobile.delivery.utils.voice

import com.pelbeza.commons.tools.DevUtil
import java.io.File

class TempFileDeleter(private val file: File) : Runnable {
    override fun run() {
        if (file.exists()) {
            file.delete()
            DevUtil.d("VoiceManager", "临时音频文件已删除: ${file.absolutePath}")
        }
    }
}
