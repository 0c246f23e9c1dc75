/*
 * Fetches the verification step configuration from the server on a loader thread and returns it in
 * a Bundle. The constructor stores the request Bundle and starts loading at once. loadInBackground
 * hands the Bundle to requestPolicyConfig, which builds a JSON body, encodes it through the
 * security channel, posts it, and then turns the reply into a PolicyConfigForServer. The result
 * carries an int under code and, when parsed, the config under policy_config. Exceptions set code
 * -1 and send a tracking event through exceptionTracker.
 */
package com.selroza.risk.identity.verify.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.selroza.risk.identity.verify.IdentityVerityEngine;
import com.selroza.risk.identity.verify.bean.GetPolicyConfigReqParams;
import com.selroza.risk.identity.verify.bean.PolicyConfigForServer;
import com.selroza.risk.identity.verify.tracker.IdentityTracker;
import com.selroza.risk.jdcn.common.network.FsHttpManager;
import com.selroza.risk.jdcn.common.utils.FsBaseInfoUtils;
import com.selroza.risk.jdcn.common.utils.FsBiometricTokenGetUtil;
import com.selroza.risk.jdcn.common.utils.FsGsonUtil;
import com.selroza.risk.jdcn.common.utils.PhoneInfoUtil;
import com.selroza.risk.jdcn.security.FsSecurityChannelUtils;

import org.json.JSONObject;

/**
 * 类说明:获取云端配置数据
 */

public class ReqPolicyConfigLoader extends AsyncTaskLoader<Bundle> {

    /**
     * The request arguments, expected to hold a GetPolicyConfigReqParams under the key
     * GetPolicyConfigReqParams.
     */
    private Bundle reqBundle;

    /**
     * Stores away the application context associated with context.
     * Since Loaders can be used across multiple activities it's dangerous to
     * store the context directly; always use {@link #getContext()} to retrieve
     * the Loader's Context, don't use the constructor argument directly.
     * The Context returned by {@link #getContext} is safe to use across
     * Activity instances.
     *
     * @param context   used to retrieve the application context.
     * @param extraArgs
     */
    public ReqPolicyConfigLoader(Context context, Bundle extraArgs) {
        super(context);
        reqBundle = extraArgs;
        // Starts the background load immediately, so the request runs as soon as the loader is
        // built.
        forceLoad();
    }

    @Override
    public Bundle loadInBackground() {
        // Uses the Context kept by the loader base class rather than the constructor argument.
        return requestPolicyConfig(getContext(), reqBundle);
    }

    /**
     * 请求 请求步骤的配置信息 代码块。导入数据：在通过Loader中的线程异步加载时loadInBackground()方法调用。
     */
    Bundle requestPolicyConfig(Context context, Bundle extraArgs) {

        // This Bundle is returned on every path, and the keys it holds tell the outcome. The early
        // returns leave it empty, with no code key.
        Bundle bundle = new Bundle();

        // Default timeout in seconds, applied to all three timeouts of the post unless the
        // extension overrides it.
        int timeSeconds = 10;
        if (extraArgs == null) {
            return bundle;
        }

        //get params
        GetPolicyConfigReqParams reqParams = (GetPolicyConfigReqParams) extraArgs.getSerializable("GetPolicyConfigReqParams");

        String resultJsonStr = "";
        JSONObject requestSerialDataJsObj = new JSONObject();//请求接口，需要序列化生成

        try {
            //===========requestBodyDataJsObj数据===============
            requestSerialDataJsObj.put("appName", reqParams.getAppName());
            requestSerialDataJsObj.put("appAuthorityKey", reqParams.getAppAuthorityKey());
            requestSerialDataJsObj.put("businessId", reqParams.getBusinessId());
            requestSerialDataJsObj.put("configType", "verificationSDK");/*这个值是传给云端的*/
            // org.json removes a key whose value is null, so deviceInfo appears in the body only
            // if it is replaced below.
            requestSerialDataJsObj.put("deviceInfo", null);

            String sdkToken = "";
            //获取加密包
            try{
                sdkToken =   FsBiometricTokenGetUtil.buildBiometricToken(
                        context,reqParams.getBusinessId(),
                        IdentityVerityEngine.getInstance().getIdentitySdkParams().getUserId() );

                // The token is never empty in the body. An empty result becomes
                // BiometricManagerError and a thrown exception becomes BiometricManagerException,
                // so the request still goes out.
                if(TextUtils.isEmpty(sdkToken)){
                    sdkToken ="BiometricManagerError";
                }
            }catch(Exception e){
                e.printStackTrace();
                sdkToken ="BiometricManagerException";
            }
            requestSerialDataJsObj.put("sdkToken", sdkToken);

            //添加自定义扩展参数
            JSONObject extra = new JSONObject();
            extra.put("verificationSDK",  "verification_sdk");
            extra.put("verificationSDKVersion", "1.6.02");
            extra.put("token", reqParams.getVerifyToken());

            //获取系统api的设备信息
            JSONObject deviceInfo = PhoneInfoUtil.getPhoneInfo(context).toJson();
            // Device details are added only when the phone info converts to JSON; otherwise the
            // body carries no deviceInfo key.
            if (deviceInfo != null) {
                // 采集SDK版本号
                deviceInfo.put("sdkName", "verification_sdk");
                deviceInfo.put("sdkVersion", "1.6.02");
                deviceInfo.put("phoneModel", FsBaseInfoUtils.getModel());
                deviceInfo.put("platform", "android");
                deviceInfo.put("androidSdkVersion", FsBaseInfoUtils.getAndroidSDKVersion());
                deviceInfo.put("androidManufacturer", FsBaseInfoUtils.getManufacture());
                deviceInfo.put("appPackageName", context.getPackageName());

                requestSerialDataJsObj.put("deviceInfo", deviceInfo);
            }
            //===========END requestBodyDataJsObj数据===============

            requestSerialDataJsObj.put("extra", extra);

            // The whole inner body is encoded here. The outer object built below repeats appName,
            // appAuthorityKey and businessId in plain form beside the encoded data.
            byte[] request_data = FsSecurityChannelUtils.encodeDataToServer(context.getApplicationContext(), requestSerialDataJsObj.toString());
            // If encoding fails, the method returns the empty Bundle with no code set and skips
            // the post.
            if (request_data == null) {
                return bundle;
            }
            String requestSerialData = new String(request_data);
            JSONObject requestJsObj = new JSONObject();
            requestJsObj.put("appName", reqParams.getAppName());
            requestJsObj.put("appAuthorityKey", reqParams.getAppAuthorityKey());
            requestJsObj.put("businessId", reqParams.getBusinessId());
            requestJsObj.put("data", requestSerialData);

            // For example, a configRequestTimeout of 8 sets all three timeouts to 8 seconds, while
            // 5, 0 or a null extension leave them at 10.
            if(reqParams.getExtension()!=null && reqParams.getExtension().getConfigRequestTimeout()>5){
                //步骤配置请求接口超时时长参数
                timeSeconds = reqParams.getExtension().getConfigRequestTimeout();
            }

            //真正接口数据传输
            resultJsonStr = FsHttpManager.postJsonString2("https://identity-service.example/f/securityQueryConfig", requestJsObj.toString(), false,
                    timeSeconds, timeSeconds, timeSeconds);
            //请求完毕

            if (TextUtils.isEmpty(resultJsonStr)) {
                //data数据为空串，赋值错误码为-1
                bundle.putInt("code", -1);
            } else {
                //解包，取得code,然后取得data的密文，进行解密
                JSONObject dataBaseEntityJsObj = new JSONObject(resultJsonStr);
                // optInt gives 0 when code is missing or not a number, so such a reply takes the
                // success branch.
                int code = dataBaseEntityJsObj.optInt("code");
                String msg = dataBaseEntityJsObj.optString("data");
                // With a non-zero code, the code is passed through and the data field is parsed
                // directly as a config, without decoding.
                if (code != 0) {

                    //赋值错误码
                    bundle.putInt("code", code);
                    //赋值错误信息
                    PolicyConfigForServer policy_config = FsGsonUtil.gsonToBean(msg, PolicyConfigForServer.class);
                    bundle.putSerializable("policy_config", policy_config);
                } else {
                    // On success, data holds the encoded payload. It decodes to JSON whose own
                    // data field is the config JSON.
                    String encodeBase64Data = dataBaseEntityJsObj.optString("data");
                    //这里来进行解密操作
                    byte[] temp_decode_data = FsSecurityChannelUtils.decodeDataFromServer(context.getApplicationContext(), encodeBase64Data);
                    // If decoding fails, the method returns the Bundle without a code.
                    if(temp_decode_data==null)
                        return bundle;
                    String decodeStr_base64 = new String(temp_decode_data);
                    // 提取data
                    JSONObject dataInnerJsObj = new JSONObject(decodeStr_base64);
                    // getString throws when data is absent, which lands in the catch below and
                    // sets code -1.
                    String data = dataInnerJsObj.getString("data");
                    //定义错误码
                    bundle.putInt("code", 0);
                    //赋值操作
                    PolicyConfigForServer policy_config = FsGsonUtil.gsonToBean(data, PolicyConfigForServer.class);
                    bundle.putSerializable("policy_config", policy_config);

                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Any exception, including JSON parse errors, is tracked with the raw reply text. That
            // text is empty if the failure came before the reply arrived.
            exceptionTracker(resultJsonStr, e.toString(), context);
            //异常错误码
            bundle.putInt("code", -1);
        }

        return bundle;
    }

    //埋点上传
    private void exceptionTracker(String paramStr, String exception, Context context) {
        // Builds the event from the engine's current session and request parameters. Its own catch
        // keeps a tracking failure from escaping the loader's catch block.
        try{
            JSONObject obj = new JSONObject();
            obj.put("sdkVerifyid", IdentityVerityEngine.getInstance().getIdentitySdkParams().getSessionId() );
            obj.put("verifyToken",  IdentityVerityEngine.getInstance().getPolicyConfigReqParams().getVerifyToken() );
            obj.put("businessId",  IdentityVerityEngine.getInstance().getPolicyConfigReqParams().getBusinessId() );
            obj.put("errorResultStr", paramStr);
            obj.put("exceptionMsg", exception);
            IdentityTracker.tracker(context, "fs_risk_network_warn", obj);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
