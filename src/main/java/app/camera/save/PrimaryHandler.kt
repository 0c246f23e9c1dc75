package app.camera.save

import android.content.Context
import android.os.Bundle
import k.i.k.file.ImageUtils2
import java.io.File

/**
 * First step of the save chain: compresses the photo at the given path (ImageUtils2: shorter side
 * at most 800 px, JPEG quality 80) into a "_compress" file beside it and hands the new path to the
 * next handler, or reports it as saved when there is none. A photo that cannot be compressed is
 * reported through onError with its original path, and the chain stops there.
 */
class PrimaryHandler : ChainHandler() {

    override fun process(context: Context, action: String, data: Bundle?) {
        val source = File(action)
        val extension = source.extension.lowercase()
        val output = File(source.parentFile, source.nameWithoutExtension + "_compress.jpg")
        val compressed = try {
            ImageUtils2.compressImageFile(extension, action, output)
        } catch (e: Exception) {
            reporter?.onError(action, "compress", e)
            return
        }
        if (!compressed) {
            reporter?.onError(action, "compress", null)
            return
        }
        val nextHandler = next
        if (nextHandler != null) {
            nextHandler.process(context, output.absolutePath, data)
        } else {
            reporter?.onSuccess(output.absolutePath)
        }
    }
}
