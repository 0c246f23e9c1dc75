/*
 * Holds the verification result callback and SDK params, and turns a finished face verification
 * into a JSON message for that callback. callbackFinishSDK and callbackFinishSDKAttachImg both go
 * through VerityFaceEngine.getInstance() rather than this instance. They build the JSON there,
 * with type "51" and an IdentityCallBackResult object, and notify the engine's callback. Captured
 * images and the face rectangle are read from the static IntentMemoryData fields. Once release has
 * run, finishes deliver nothing until a new callback is set.
 */
package com.selroza.risk.identity.face;

import android.os.Bundle;
import android.text.TextUtils;

import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.utils.FsBase64;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VerityFaceAbstract {
    public static final String jdjrWebJsType = "51";
    public static final String serverCode_Key = "serverCode";
    private VerityFaceCallback verityFaceCallback;
    private IdentitySdkParams identitySdkParams = new IdentitySdkParams();

    VerityFaceCallback getIdentityVerityCallback() {
        return verityFaceCallback;
    }

    void setVerityFaceCallback(VerityFaceCallback verityFaceCallback) {
        // A null argument is ignored, so this cannot clear the callback; release does that.
        if (verityFaceCallback != null) {
            this.verityFaceCallback = verityFaceCallback;
        }
    }

    @Deprecated
    public IdentitySdkParams getIdentitySdkParams() {
        if (identitySdkParams == null) {
            identitySdkParams = new IdentitySdkParams();
        }
        return identitySdkParams;
    }

    /**
     * 人脸识别回调
     *
     * @param bundle   附带扩展参数
     */
    String buildIdentityVerityCallbackJson(int code, String msg, String token, String faceImg, Bundle bundle) {
        JSONObject msgJson = new JSONObject();
        try {
            msgJson.put("type", jdjrWebJsType);
            JSONObject IdentityCallBackResult = new JSONObject();
            // The numeric code is sent as a string, so 0 becomes "0".
            IdentityCallBackResult.put("code", code + "");
            IdentityCallBackResult.put("msg", msg);
            IdentityCallBackResult.put("token", token);
            // With org.json, put with a null value removes the key, so extendMap never appears in
            // the output.
            IdentityCallBackResult.put("extendMap", null);
            // bundle must not be null here; both callers below replace null with a new Bundle. A
            // missing or empty serverCode is sent as "".
            IdentityCallBackResult.put(serverCode_Key,
                    TextUtils.isEmpty(bundle.getString(serverCode_Key)) ? "" : bundle.getString(serverCode_Key));
            IdentityCallBackResult.put("faceImgBase64", !TextUtils.isEmpty(faceImg) ? faceImg : "");
            // The image list is added only on success (code 0) with a non-empty faceImg. Its order
            // is the first check image, then the full face image, then every action image in list
            // order. callbackFinishSDK passes "", so only callbackFinishSDKAttachImg can produce
            // this list.
            if (code == 0 && !TextUtils.isEmpty(faceImg)) {
                JSONArray faceImgArray = new JSONArray();
                if (IntentMemoryData.faceCheckListBytes != null && !IntentMemoryData.faceCheckListBytes.isEmpty()) {
                    faceImgArray.put(FsBase64.encodeBytes(IntentMemoryData.faceCheckListBytes.get(0)));
                }
                if (IntentMemoryData.faceImgBytes != null) {
                    faceImgArray.put(FsBase64.encodeBytes(IntentMemoryData.faceImgBytes));
                }
                // 设置人脸采集动作列表图片
                if (IntentMemoryData.faceActivityListBytes != null && !IntentMemoryData.faceActivityListBytes.isEmpty()) {
                    for (byte[] faceActivityImgBytesTemp : IntentMemoryData.faceActivityListBytes) {
                        faceImgArray.put(FsBase64.encodeBytes(faceActivityImgBytesTemp));
                    }
                }
                // When no image bytes are held, faceImgList is left out rather than sent as an
                // empty array.
                if (faceImgArray.length() > 0) {
                    IdentityCallBackResult.put("faceImgList", faceImgArray);
                }
            }

            // The face frame is added whatever the result code is, whenever a successful face
            // rectangle was stored.
            if (IntentMemoryData.faceRectSuccess != null) {
                try {
                    JSONObject faceFrame = new JSONObject();
                    faceFrame.put("x", IntentMemoryData.faceRectSuccess.getX0());
                    faceFrame.put("y", IntentMemoryData.faceRectSuccess.getY0());
                    faceFrame.put("width", IntentMemoryData.faceRectSuccess.getWidth());
                    faceFrame.put("height", IntentMemoryData.faceRectSuccess.getHeight());
                    IdentityCallBackResult.put("faceFrame", faceFrame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            msgJson.put("IdentityCallBackResult", IdentityCallBackResult);
        } catch (JSONException e) {
            // After a JSONException the partly filled object is still returned, so the string may
            // lack IdentityCallBackResult.
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "buildIdentityVerityCallbackJson", e);
        }

        return msgJson.toString();
    }

    public void callbackFinishSDK(int code, String msg, String token, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        // This stays empty, so the result carries an empty faceImgBase64 and no faceImgList.
        String faceImgBase64 = "";

        // The engine singleton builds the JSON and supplies the callback, so the engine's state is
        // used, not necessarily this object's.
        String callbackJson = VerityFaceEngine.getInstance().buildIdentityVerityCallbackJson(code, msg, token, faceImgBase64, bundle);
        if (VerityFaceEngine.getInstance().getIdentityVerityCallback() != null) {
            VerityFaceEngine.getInstance().getIdentityVerityCallback().onVerifyResult(code, msg, token, bundle, callbackJson);
        }
    }

    public void callbackFinishSDKAttachImg(int code, String msg, String token, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        String faceImgBase64 = "";
        // Only the first check image is attached, as Base64.
        if (IntentMemoryData.faceCheckListBytes != null && IntentMemoryData.faceCheckListBytes.size() > 0) {
            faceImgBase64 = FsBase64.encodeBytes(IntentMemoryData.faceCheckListBytes.get(0));
        }
        String callbackJson = VerityFaceEngine.getInstance().buildIdentityVerityCallbackJson(code, msg, token, faceImgBase64, bundle);
        if (VerityFaceEngine.getInstance().getIdentityVerityCallback() != null) {
            // The listener gets a new empty Bundle rather than the caller's bundle, though
            // serverCode in the JSON was read from the caller's bundle.
            VerityFaceEngine.getInstance().getIdentityVerityCallback().onVerifyResult(code, msg, token, new Bundle(), callbackJson);
        }
    }

    public void release() {
        // After this, both finish methods skip notification because the callback is null.
        if (verityFaceCallback != null) {
            verityFaceCallback = null;
        }
    }
}
