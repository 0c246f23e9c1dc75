/*
 * Creates a remote work map for a destination and then opens a route plan for it in an external
 * map app through a deep-link URI. isOpenAllowed() must run first, because it fills the shared
 * settings field that createWorkMap() reads for the key, token, secret and endpoint.
 * createWorkMap() signs a request, posts it off the main thread and passes the returned encrypted
 * code to the caller's ResultCallback. The caller then hands that code to launchRoutePlan(), which
 * starts the external app either through the plugin helper or directly. Both methods call the
 * supplied fallback when they cannot continue.
 */
package app.map.geo

import android.content.Context
import android.content.Intent
import app.mvp.BaseView
import k.i.k.file.LogUtil
import k.i.k.file.SchemaEncoder
import app.delivery.map.presenter.ResultCallback
import app.net.api.ApiContainer
import app.delivery.api.PostUrlApi
import app.plugin2.PluginStatus
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.pojo.lightmap.AmapMiniProgramSettings
import com.velvafen.mobile.delivery.pojo.lightmap.CreateLightMapResult
import com.velvafen.mobile.delivery.pojo.lightmap.LightMapSchemaParam
import com.velvafen.mobile.delivery.pojo.lightmap.OpenMapResourceDTO
import com.velvafen.mobile.delivery.pojo.lightmap.OpenSubPointDTO
import com.velvafen.mobile.delivery.pojo.lightmap.PointInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

object AmapNaviLauncher {

    @JvmField
    val TAG = AmapNaviLauncher::class.java.simpleName

    // Filled by isOpenAllowed(); createWorkMap() falls back while it is null
    @JvmField
    var settings: AmapMiniProgramSettings? = null

    /**
     * Re-reads the remote config on every call and overwrites settings, so a missing or unparsable
     * config leaves settings null and returns false.
     */
    fun isOpenAllowed(): Boolean {
        settings = JsonUtil2.parseObject(
            RemoteConfig.get("a_dada_gaode_mini_program_settings"),
            AmapMiniProgramSettings::class.java
        )
        return settings?.allowOpen() ?: false
    }

    @JvmStatic
    fun createWorkMap(
        context: Context?,
        lat: String?,
        lng: String?,
        addr: String?,
        callback: ResultCallback,
        fallback: () -> Unit
    ) {
        val currentSettings = settings
        // With no settings there is no key, secret or endpoint to call, so the caller's fallback
        // runs and the callback is never invoked.
        if (currentSettings == null) {
            fallback()
            return
        }

        // The business id joins the user id and the current time in milliseconds, so user 42 at
        // time 123456 gives "42-123456". It is sent both in the query and in the body, and it is
        // signed.
        val cpBizId = "${Transporter.getUserId()}-${System.currentTimeMillis()}"
        // The signature covers the business id and the token under the secret from the settings,
        // so changing either value in the query would invalidate it.
        val bizSign = SignatureHelper.calcSign(
            currentSettings.secret,
            arrayOf(cpBizId, currentSettings.bizToken)
        )
        val queryParams = mapOf(
            "bizSign" to bizSign,
            "key" to currentSettings.gaodeKey,
            "cpBizId" to cpBizId,
            "bizToken" to currentSettings.bizToken
        )
        val body = mapOf(
            "mapTitle" to "示例骑手",
            "cpBizId" to cpBizId,
            "bizToken" to currentSettings.bizToken,
            "cpCode" to currentSettings.cpCode,
            "iconImageUrl" to "https://images.example/899afb1438fb428989083420184cec46.png",
            "resources" to listOf(OpenMapResourceDTO().apply {
                // Builds a single resource that holds a single sub-point. The address is reused as
                // its title and description, and the raw lat/lng strings go unchanged into the
                // point's JSON.
                resourceType = 4
                resourceTitle = addr
                resourceDesc = addr
                iconColorValue = "#7E97FF,#4265FF"
                bizResourceTag = 1
                subPoints = listOf(OpenSubPointDTO().apply {
                    pointTitle = addr
                    pointDesc = addr
                    pointInfoStr = JsonUtil2.toJson(PointInfo(lat = lat, lon = lng, name = addr))
                    iconOutline = "1"
                    iconFiller = "1"
                })
            })
        )

        ApiContainer.getInstance().createApi(PostUrlApi::class.java)
            .postUrl(currentSettings.gaodeURL, queryParams, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .apply {
                // Lifecycle-bound disposal applies only when the context is a BaseView. Any other
                // context, or a null one, leaves the request running until it completes or fails.
                val baseView = context as? BaseView
                baseView?.let { `as`(it.bindAutoDisposable()) }
            }
            .subscribe(object : DisposableSubscriber<ResponseBody?>() {
                override fun onNext(response: ResponseBody?) {
                    // A response code of 1 counts as success. If the data does not parse, the
                    // caller still gets onSuccess, but with an empty code.
                    if (response?.code == 1) {
                        val result = JsonUtil2.parseObject(
                            response.data,
                            CreateLightMapResult::class.java
                        )
                        callback.onSuccess(result?.workMapEncryptCode ?: "")
                    } else {
                        // A null response reports code -1 with an empty message.
                        callback.onFailure(response?.code ?: -1, response?.message ?: "")
                    }
                }

                override fun onError(t: Throwable?) {
                    // Network and parse errors share code -1 with non-1 server responses. The
                    // message comes from the throwable and may be null.
                    callback.onFailure(-1, t?.message)
                }

                override fun onComplete() {}
            })
    }

    @JvmStatic
    fun launchRoutePlan(
        context: Context,
        workMapEncryptCode: String,
        navigationType: Int,
        fallback: () -> Unit
    ) {
        try {
            val param = LightMapSchemaParam().apply {
                this.navigationType = navigationType
                this.workMapEncryptCode = workMapEncryptCode
            }
            // The parameter object is first encoded by SchemaEncoder and then URL-encoded as
            // UTF-8, so its output can sit safely as the data query value.
            val schemaUrl = "amapquickuri://workInAmap/routePlan?data=" +
                    URLEncoder.encode(SchemaEncoder.encode(param), "UTF-8")
            LogUtil.logLong(TAG, "schemaUrl=$schemaUrl")
            // With the plugin enabled, the URI and the new-task flag go to the plugin helper as a
            // map. Otherwise the intent is built from the URI and started from the given context.
            if (PluginStatus.isEnabled()) {
                APKCareUtil.startActivity(
                    HashMap<String, Any?>().apply {
                        this["uri"] = schemaUrl
                        this["flags"] = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                )
            } else {
                val intent = Intent.parseUri(schemaUrl, Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // Reached only when starting the activity did not throw, so the navigation manager is
            // notified only of launches that were handed off.
            MapNaviManager.onNaviLaunched()
        } catch (e: Exception) {
            e.printStackTrace()
            fallback()
        }
    }
}
