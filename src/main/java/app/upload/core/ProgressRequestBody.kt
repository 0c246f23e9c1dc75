/*
 * Wraps a request body so that each chunk written to the network is counted and reported to the
 * observer as percent progress. Length and type come from the wrapped body.
 */
package app.upload.core

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

class ProgressRequestBody<T>(private val body: RequestBody, private val listener: DadaUploadObserver<T>) : RequestBody() {

    override fun contentLength(): Long {
        return body.contentLength()
    }

    override fun contentType(): MediaType? {
        return body.contentType()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val progressSink = ProgressSink(sink)
        val bufferedSink = progressSink.buffer()
        body.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes through ProgressSink so that they are counted
        // too.
        bufferedSink.flush()
    }

    inner class ProgressSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten: Long = 0
        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            // The count accumulates within one writeTo call; each call starts a new sink at zero.
            bytesWritten += byteCount
            listener.updateProgress(bytesWritten, contentLength())
        }
    }
}
