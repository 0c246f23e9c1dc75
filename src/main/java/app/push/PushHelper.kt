/*
 * Registers the device for push delivery and binds its push token to the server. The companion's
 * initPush and unbindClient forward to one shared PushController. bindIfLoggedIn starts the push
 * SDKs in the main process when remote config allows, then replays the last saved PushClientInfo
 * through bindToServer. BindCallback reports back through that same controller, so retries share
 * the companion's retryCount and successful binds update lastBindTime. Unbinding sends the stored
 * token with the device id and handles only the success case itself.
 */
package app.push

import android.content.Context
import android.os.Build
import android.os.Process
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.RxHelper
import app.plugin2.PluginStatus
import app.util3.DeviceUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.push.PushClientInfo
import com.igexin.push.config.d_2
import com.igexin.sdk.IUserLoggerInterface
import com.igexin.sdk.PushManager
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.zx.sdk.api.ZXManager

class PushHelper private constructor() {

    class PushController{
        fun initSdk(context: Context){
            // Runs only when this pid belongs to the application's main process, so other
            // processes of the app skip SDK startup entirely.
            if(DeviceUtils.isMainProcess(DadaApplication.getInstance(), Process.myPid())){
                ZXManager.init(context)
                // Called before initialize, so the reflected config change is already in place
                // when the SDK starts.
                fixVivoPushConfig()
                val pushManager = PushManager.getInstance()
                pushManager.initialize(context)
                pushManager.turnOnPush(context)
                // The debug logger is attached only in debug builds; PushLogger forwards SDK
                // messages to the debug log.
                if(DevUtil.isDebug()){
                    pushManager.setDebugLogger(context, PushLogger.instance)
                }
            }
        }

        // On vivo devices, clears the SDK's "P" config field via reflection
        fun fixVivoPushConfig(){
            // Applies only when the plugin is enabled and the brand matches vivo ignoring case;
            // any reflection failure is caught and logged, never rethrown.
            if(PluginStatus.isEnabled() && Build.BRAND.equals("vivo", true)){
                try{
                    DevUtil.d("pushService", "机型配置修改前: "+d_2.P)
                    // The field is static, which is why set receives a null instance; isAccessible
                    // lifts the access check first.
                    val field = d_2::class.java.getDeclaredField("P")
                    field.isAccessible = true
                    field.set(null, "")
                    DevUtil.d("pushService", "机型配置修改前: "+d_2.P)
                } catch (e: Exception){
                    DevUtil.d("pushService", "机型配置修改失败: "+e)
                }
            }
        }
        fun bindIfLoggedIn(context: Context){
            // A logged-out user gets neither SDK init nor a rebind.
            if (!Transporter.isLogin()) return
            // A push_config of 2, which is also the fallback passed to getInt, starts the SDK
            // here; any other value skips init but still attempts the rebind below.
            if (RemoteConfig.Companion.getInt("push_config", 2) == 2) {
                initSdk(context)
            }
            val pushClient = PushClientInfo.Companion.load()
            // Only a previously saved client that reports itself available is rebound.
            if (pushClient.isAvailable){
                DevUtil.d("pushService", "尝试绑定上次绑定成功的信息: "+pushClient)
                bindToServer(pushClient)
            }
        }

        fun bindToServer(pushClient: PushClientInfo){
            // Every request, first or retry, spends one shared retry before it is sent: from 3,
            // the first bind leaves 2 and the retries leave 1 then 0, and an error after the
            // request that left 0 is logged instead. Nothing here refills the counter.
            retryCount -= 1
            // The client's token must be non-null; the !! throws before any request is built.
            ApiContainer.getInstance()
                .getPushBindApi()
                .bindPush(pushClient.provider, pushClient.accountId,
                    pushClient.token!!, PhoneInfo.uniqueDeviceId)
                .compose(RxHelper.retryAndShowDialog(null, false))
                .subscribe(BindCallback(pushClient, false))
        }

        /**
         * Stores the time of the last successful bind in the companion.
         */
        fun saveBindTime(ts: Long){
            lastBindTime = ts
        }
        fun unbindFromServer(client: PushClientInfo){
            val elem = client.token
            // A client without a token is skipped and no request is sent.
            if(elem != null){
                ApiContainer.getInstance()
                    .getPushBindApi()
                    .unbindPush(
                        client.provider, client.accountId,
                        elem, PhoneInfo.uniqueDeviceId)
                    .compose(RxHelper.retryAndShowDialog(null, false))
                    .subscribe(UnbindCallback(false, client))
            }
        }

        /**
         * Handles the bind response for one client: errors and failures resend the same client
         * while retries remain, otherwise they end in logBindFailure.
         */
        class BindCallback(private val info: PushClientInfo, showDialog: Boolean):
            DadaApiSubscriber<ResponseBody>(showDialog) {
            override fun onDadaSuccess(data: ResponseBody?) {
                DevUtil.d("pushService", info.name+"token绑定达达平台成功了")
                controller.saveBindTime(System.currentTimeMillis())
            }

            override fun onDadaError(e: Throwable?) {
                if(retryCount > 0){
                    controller.bindToServer(info)
                    return
                }
                // Transport errors carry no code, so an empty errorCode is logged.
                controller.logBindFailure(e?.message, "")
            }
            override fun onDadaFailure(response: ApiResponse<*>?) {
                if (retryCount > 0) {
                    controller.bindToServer(info)
                    return
                }
                // A null failure response is dropped without logging once retries are spent.
                if(response != null){
                    controller.logBindFailure(response.errorMsg, response.errorCode)
                }
            }
        }

        /**
         * Only success is overridden here.
         */
        class UnbindCallback(showDialog: Boolean, private val info: PushClientInfo):
            DadaApiSubscriber<ResponseBody>(showDialog) {
            override fun onDadaSuccess(data: ResponseBody?) {
                DevUtil.d("pushService", info.name+"token解绑达达平台成功了")
            }

        }

        /**
         * A null message or code is sent as an empty string, next to a fixed reason.
         */
        fun logBindFailure(msg: String?, errCode: String?){
            AppLogSender.sendLogNew(
                1106187,
                EventParams.factory
                    .create()
                    .put("reason", "bind dada fail")
                    .put("errorMsg", msg?.ifEmpty { "" } ?: "")
                    .put("errorCode", errCode?.ifEmpty { "" } ?: "")
                    .params
            )
        }
        class PushLogger: IUserLoggerInterface {
            companion object{
                /**
                 * One shared logger, exposed as a static field for Java callers.
                 */
                @JvmField
                val instance = PushLogger()
            }
            override fun log(message: String?) {
                DevUtil.d("个推 PUSH_LOG", message)
            }
        }
    }

    companion object {
        @JvmField
        val controller = PushHelper.PushController()
        private var lastBindTime = 0L
        private var retryCount: Int = 3

        @JvmStatic
        fun initPush(context: Context){
            this.controller.bindIfLoggedIn(context)
        }

        @JvmStatic
        fun unbindClient(info: PushClientInfo){
            controller.unbindFromServer(info)
        }
    }
}
