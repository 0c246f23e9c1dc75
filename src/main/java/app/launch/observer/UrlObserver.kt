/*
 * Declares start, finish and failure callbacks for requests to an HttpUrl, plus a factory that
 * wraps several observers in one HttpObserverGroup.
 */
package app.launch.observer

import java.io.IOException
import java.util.Collections
import okhttp3.HttpUrl

interface UrlObserver {
    fun onStart(httpUrl: HttpUrl)
    fun onFinish(httpUrl: HttpUrl)
    fun onFailure(httpUrl: HttpUrl, ioException: IOException)

    companion object Factory {
        @JvmStatic
        fun compose(observers: List<UrlObserver>): UrlObserver {
            return HttpObserverGroup(Collections.unmodifiableList(observers))
        }
    }
}
