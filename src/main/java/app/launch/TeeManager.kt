/*
 * Wraps the CloudControl service in a singleton. initTee checks a remote switch, maps the
 * lowercased device manufacturer to a DeviceType with a non-empty url, checks device support and
 * then starts CloudControl with that url. Readiness arrives later through TeeInitCallback, which
 * lets JMA use the service, while init errors also go to the real-time log. isTeeAvailable and
 * getTeeMeta query CloudControl and fall back to false or an empty string. invokeTee forwards a
 * method id and payload and adapts CloudControl's result callback to the caller's DataCallback, so
 * failures are logged rather than thrown.
 */
package app.launch

import android.content.Context
import android.os.Build
import android.util.Pair
import com.velvafen.mobile.delivery.common.managers.DeviceType
import com.jd.stat.common.callback.DataCallback
import com.pelbeza.commons.tools.DevUtil
import java.util.Locale
import cloud.jalrorex.CloudControl
import cloud.jalrorex.InitCallback
import cloud.jalrorex.InvokeCallback
import app.config.ConfigKeys
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.jd.stat.security.jma.JMA

object TeeManager {

    /**
     * 服务是否可用
     */
    fun isTeeAvailable(): Boolean {
        // Any Throwable from the query counts as not available instead of propagating.
        val result = try {
            CloudControl.isInitialized()
        } catch (e: Throwable) {
            false
        }
        DevUtil.d("DadaTeeCCC", "ccManagerInitSuccess result:$result")
        return result
    }

    /**
     * 调用方法
     */
    fun invokeTee(callback: DataCallback<ByteArray?, Pair<Int, String>?>?, methodId: Int, param: ByteArray?) {
        // A failed invoke is logged and reported to the callback as a failure without details.
        try {
            // Success and error arrive later through TeeResultCallback, not through this call's
            // return.
            CloudControl.invoke(TeeResultCallback(callback), methodId, param)
        } catch (e: Throwable) {
            DevUtil.e("DadaTeeCCC", "invoke tee fail e:$e")
            try {
                // Guarded on its own so an exception thrown by the caller's callback does not
                // escape invokeTee.
                callback?.onFailed(null)
            } catch (t: Throwable) {
                DevUtil.e("DadaTeeCCC", "invoke tee error e:$t")
            }
        }
    }

    /**
     * 描述元信息
     */
    fun getTeeMeta(context: Context): String {
        val result = try {
            // On any Throwable the caller receives an empty string rather than an exception.
            CloudControl.describeStatus(context)
        } catch (e: Throwable) {
            ""
        }
        DevUtil.d("DadaTeeCCC", "ccManagerTeeMeta result:$result")
        return result
    }

    /**
     * 初始化
     */
    fun initTee(context: Context) {
        try {
            DevUtil.d("DadaTeeCCC", "tee start init")
            // The remote switch is checked first; when it is off, no device or support checks are
            // made.
            if (!ConfigKeys.isTeeCcUsed()) {
                DevUtil.d("DadaTeeCCC", "config not use tee cc")
                return
            }

            //获取tee服务地址
            val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            DevUtil.d("DadaTeeCCC", "manufacturer: $manufacturer")
            // The first DeviceType whose isMatch accepts the manufacturer wins, so enum order
            // decides when several match.
            val deviceType = DeviceType.values().firstOrNull { it.isMatch(manufacturer) }
            DevUtil.d("DadaTeeCCC", "deviceType: $deviceType")
            if (deviceType == null) {
                DevUtil.d("DadaTeeCCC", "not match device type")
                return
            }
            if (deviceType.url.isEmpty()) {
                DevUtil.d("DadaTeeCCC", "deviceType url is empty")
                return
            }

            // Support is checked only once a url has been found, and init then receives that url.
            if (!CloudControl.isSupported(context)) {
                DevUtil.d("DadaTeeCCC", "unsupported tee cc")
                return
            }

            CloudControl.init(TeeInitCallback(), deviceType!!.url, context)
            // Logged as soon as init returns; actual readiness is reported later through
            // TeeInitCallback.onReady.
            DevUtil.d("DadaTeeCCC", "init tee success")
        } catch (e: Exception) {
            // Only Exception is caught here, unlike the Throwable catches in the other entry
            // points.
            e.printStackTrace()
            DevUtil.e("DadaTeeCCC", "init tee fail e:$e")
        }
    }

    /**
     * Adapts CloudControl's result callback to DataCallback; with a null callback, both outcomes
     * are only logged.
     */
    class TeeResultCallback(private val callback: DataCallback<ByteArray?, Pair<Int, String>?>?) : InvokeCallback {
        override fun onResult(bs: ByteArray?) {
            try {
                DevUtil.d("DadaTeeCCC", "invoke tee success  bytes:${bs?.size}")
                callback?.onSuccess(bs)
            } catch (e: Throwable) {
                DevUtil.e("DadaTeeCCC", "invoke tee fail e:$e")
            }
        }

        override fun onError(i: Int, s: String?) {
            try {
                DevUtil.e("DadaTeeCCC", "invoke tee error i:$i s:$s")
                // The error code and message are handed over as a Pair, and the message may be
                // null.
                callback?.onFailed(Pair(i, s))
            } catch (e: Throwable) {
                DevUtil.e("DadaTeeCCC", "invoke tee error e:$e")
            }
        }

    }

    class TeeInitCallback : InitCallback {
        override fun onError(errorCode: Int, message: String?) {
            // Init failures go to the real-time log under a fixed event id as well as to the debug
            // log.
            AppLogSender.setRealTimeLog("1202101", "errorCode:$errorCode  message:$message")
            DevUtil.e("DadaTeeCCC", "init tree error errorCode:$errorCode  message:$message")
        }

        override fun onReady() {
            DevUtil.e("DadaTeeCCC", "init tree onReady")
            // JMA may use the service only after onReady, and nothing here sets it back to false.
            JMA.setCanTouchTee(true)
        }

    }
}
