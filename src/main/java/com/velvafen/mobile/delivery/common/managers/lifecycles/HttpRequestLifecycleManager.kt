/*
 * Hooks OkHttp's per-call events so that app-wide UrlObserver instances hear when a call starts,
 * ends or fails. wrapFactory builds a factory that gives each call a ForwardingEventListener
 * around the listener the original factory would have made. Every event goes first to that inner
 * listener. Only the three call-level events then go on, through the notify helpers, to
 * UrlObserver.compose over the shared observer list. Observers can be added or removed at any
 * time, and failed TLS handshakes are also sent to NetworkProtocol.
 */
package com.velvafen.mobile.delivery.common.managers.lifecycles

import app.launch.observer.UrlObserver
import app.network.protocol.NetworkProtocol
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLHandshakeException
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object HttpRequestLifecycleManager {

    /**
     * Copy-on-write list; OkHttp events may arrive on many threads while observers
     * are added or removed, and each iteration sees a stable snapshot.
     */
    private val observers: MutableList<UrlObserver> by lazy { CopyOnWriteArrayList<UrlObserver>() }

    @JvmStatic
    fun addObserver(observer: UrlObserver) {
        // Duplicates are not filtered, so adding the same observer twice puts it in the list
        // twice.
        observers.add(observer)
    }

    @JvmStatic
    fun removeObserver(observer: UrlObserver) {
        // Drops only the first matching entry and does nothing if the observer is absent.
        observers.remove(observer)
    }

    // Wraps the given factory so every call's lifecycle is also reported to the observers
    @JvmStatic
    fun wrapFactory(factory: EventListener.Factory?) = object : EventListener.Factory {
        // A new wrapper is made for each call and holds that call's own delegate.
        override fun create(call: Call): ForwardingEventListener {
            // With a null factory this falls back to EventListener.NONE, so observers are still
            // told about calls on a client that had no listener of its own.
            val listener = (factory?.create(call) ?: EventListener.NONE)
            return ForwardingEventListener(listener)
        }
    }

    /**
     * compose is called afresh on every event with the current list rather than being cached.
     */
    internal fun notifyRequestEnd(url: HttpUrl) {
        UrlObserver.compose(observers)
                .onFinish(url)
    }

    internal fun notifyRequestFailed(url: HttpUrl, e: IOException) {
        UrlObserver.compose(observers)
                .onFailure(url, e)
    }

    internal fun notifyRequestStart(url: HttpUrl) {
        UrlObserver.compose(observers)
                .onStart(url)
    }

    class ForwardingEventListener(private val delegate: EventListener) : EventListener() {

        override fun callEnd(call: Call) {
            // The delegate runs before the observers; if it throws, the observers are not notified
            // of this event.
            delegate.callEnd(call)
            // call.request() is the request the call was created with, so start, end and failure
            // all report the same URL.
            val url = call.request().url()
            notifyRequestEnd(url)
        }

        override fun callFailed(call: Call, e: IOException) {
            delegate.callFailed(call, e)
            val url = call.request().url()
            notifyRequestFailed(url, e)
        }

        override fun callStart(call: Call) {
            delegate.callStart(call)
            val url = call.request().url()
            notifyRequestStart(url)
        }


        /**
         * This override and every one below it except connectFailed only pass the event on, so
         * observers hear nothing of connection, DNS, header or body events.
         */
        override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) = delegate.connectEnd(call, inetSocketAddress, proxy, protocol)

        override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, e: IOException) {
            delegate.connectFailed(call, inetSocketAddress, proxy, protocol, e)
            // TLS handshake failures are reported together with the request path
            if (e is SSLHandshakeException || e.cause is SSLHandshakeException) {
                // Only the encoded path, without host or query, is sent with the exception. A
                // handshake exception nested two causes deep is not matched by the check above.
                NetworkProtocol.getInstance().reportException(1102041, e, call.request().url().encodedPath())
            }
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = delegate.connectStart(call, inetSocketAddress, proxy)

        override fun connectionAcquired(call: Call, connection: Connection) = delegate.connectionAcquired(call, connection)

        override fun connectionReleased(call: Call, connection: Connection) = delegate.connectionReleased(call, connection)

        override fun dnsEnd(call: Call, hostname: String, inetAddressList: List<InetAddress>) = delegate.dnsEnd(call, hostname, inetAddressList)

        override fun dnsStart(call: Call, hostname: String) = delegate.dnsStart(call, hostname)

        override fun requestBodyEnd(call: Call, byteCount: Long) = delegate.requestBodyEnd(call, byteCount)

        override fun requestBodyStart(call: Call) = delegate.requestBodyStart(call)

        override fun requestFailed(call: Call, e: IOException) = delegate.requestFailed(call, e)

        override fun requestHeadersEnd(call: Call, request: Request) = delegate.requestHeadersEnd(call, request)

        override fun requestHeadersStart(call: Call) = delegate.requestHeadersStart(call)

        override fun responseBodyEnd(call: Call, byteCount: Long) = delegate.responseBodyEnd(call, byteCount)

        override fun responseBodyStart(call: Call) = delegate.responseBodyStart(call)

        override fun responseFailed(call: Call, e: IOException) = delegate.responseFailed(call, e)

        override fun responseHeadersEnd(call: Call, response: Response) = delegate.responseHeadersEnd(call, response)

        override fun responseHeadersStart(call: Call) = delegate.responseHeadersStart(call)

        override fun secureConnectEnd(call: Call, handshake: Handshake?) = delegate.secureConnectEnd(call, handshake)

        override fun secureConnectStart(call: Call) = delegate.secureConnectStart(call)

    }
}
