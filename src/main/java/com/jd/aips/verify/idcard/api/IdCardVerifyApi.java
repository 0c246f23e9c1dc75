/*
 * Sends ID card images and details to the verification backend and turns each JSON reply into a
 * result entity. Every request first goes through buildPostContent, which serializes it with Gson,
 * encrypts the UTF-8 JSON through AksUtils and places the Base64 text in a VerifyRequestWrapper.
 * It is then posted by one of two toRequest overloads to ApiHelper's base URL plus a fixed path.
 * requestRecognize and requestVerify use the synchronous overload and return an entity whose code
 * and serverCode record which step stopped the flow; requestCompareCardInfo and requestUpload use
 * the callback overload and leave the reply to the caller. The card type read from the session
 * decides which OCR object of a recognition reply is checked.
 */
package com.jd.aips.verify.idcard.api;

import android.content.Context;
import android.text.TextUtils;

import com.jd.aips.common.network.httpclient.INetworkCallback;
import com.jd.aips.common.network.httpclient.JDCNHttpCaller;
import com.jd.aips.common.network.httpclient.JDCNHttpClient;
import com.jd.aips.common.network.httpclient.JDCNHttpResponse;
import com.jd.aips.common.utils.AksUtils;
import com.jd.aips.common.utils.FsGsonUtil;
import com.jd.aips.verify.api.ApiHelper;
import com.jd.aips.verify.api.VerifyRequest;
import com.jd.aips.verify.api.VerifyRequestWrapper;
import com.jd.aips.verify.idcard.IdCardVerifySession;
import com.jd.aips.verify.idcard.R;
import com.jd.aips.verify.idcard.entity.IdCardCompareRequest;
import com.jd.aips.verify.idcard.entity.IdCardRecognizeRequest;
import com.jd.aips.verify.idcard.entity.IdCardUploadRequest;
import com.jd.aips.verify.idcard.entity.IdCardVerifyRequest;
import com.jd.aips.verify.idcard.entity.RecognizeEntity;
import com.jd.aips.verify.idcard.entity.VerifyEntity;
import com.jd.aips.verify.idcard.utils.IdCardImageUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdCardVerifyApi {
    /**
     * Each path is appended to ApiHelper's base URL, and each is used by exactly one public method
     * of this class.
     */
    private static final String PATH_ID_AUTH = "/f/aksAutoIdAuth";
    private static final String PATH_IDCARD_VERIFY = "/f/aksIdCard";
    private static final String PATH_IDCARD_OCR = "/f/aksIdCardOCR";
    private static final String PATH_UPLOAD_OCR_INFO = "/f/aksSaveModifiedOcrInfo";

    private IdCardVerifyApi() {}

    /**
     * 识别个人证件信息
     * @param context
     * @param base64Image
     * @param session
     * @return
     */
    public static RecognizeEntity requestRecognize(Context context, String base64Image, IdCardVerifySession session){
        // The entity starts at code -1 and cardType copied from the session; every handled branch
        // below overwrites code with its own value.
        RecognizeEntity entity =  new RecognizeEntity();
        int cardType = session.getCardType();
        entity.cardType = cardType;
        entity.code = -1;
        try {
            IdCardRecognizeRequest recognizeRequest = new IdCardRecognizeRequest(context, session, "jdcn", "1.5", base64Image, cardType);
            JDCNHttpResponse response = toRequest(PATH_IDCARD_OCR, buildPostContent(context, recognizeRequest));
            String info = String.format("response code: %s, message: %s, body: %s", response.code(), response.message(), response.body());
            if (response.success()) {
                JSONObject body = new JSONObject(response.body());
                // optInt yields 0 when "code" is absent, so a body without a code enters the
                // success branch and then depends on "data" being present.
                entity.serverCode = body.optInt("code");
                JSONObject jsonObject = body.optJSONObject("data");
                if(jsonObject != null){
                    // verifyId is read before the code checks, so it is kept on the entity even
                    // when the server reports failure.
                    entity.serverVerifyId = jsonObject.optString("verifyId");
                }
                // Server code 0 with no "data" object is treated as a malformed reply: code -3,
                // serverCode 10003.
                if (entity.serverCode == 0) {
                    if(jsonObject==null){
                        entity.code = -3;
                        entity.serverCode = 10003;
                        return entity;
                    }
                    JSONObject ocrJson = null;
                    // Card type 1 reads "idCardOcrInfo"; any other value, not just 2, reads
                    // "idCardBackInfo".
                    if(1==cardType){
                        ocrJson = jsonObject.optJSONObject("idCardOcrInfo");
                    }else{
                        ocrJson = jsonObject.optJSONObject("idCardBackInfo");
                    }
                    if(ocrJson == null){
                        entity.code = -6;
                        return entity;
                    }
                    boolean result = ocrJson.optBoolean("result", false);
                    if(result){
                        // The whole reply body is stored, not only the OCR object, so callers read
                        // fields from under "data".
                        entity.ocrResult = body;
                        if(1 == cardType){
                            String idNumber = ocrJson.optString("idCard_No");
                            String reqId = session.verifyParams.getIdNumber();
                            // The number match is enforced only when the caller supplied an ID
                            // number; with an empty requested number any recognized front side
                            // passes with code 0.
                            if (!TextUtils.isEmpty(reqId) && !TextUtils.equals(reqId, idNumber)) {
                                entity.code = -4;
                                // Only the first character of the expected name is shown in the
                                // message, or nothing when no name was given.
                                String capName = TextUtils.isEmpty(session.verifyParams.getIdName())?"":session.verifyParams.getIdName().substring(0,1);
                                entity.msg = "请确保是"+capName+"xx本人的证件";
                            }else{
                                entity.code = 0;
                            }
                        }else{
                            // The back side passes only when the server flag "isOverdue" is false.
                            // A missing flag reads as false and passes.
                            boolean isOverdue = ocrJson.optBoolean("isOverdue");
                            entity.overDue = isOverdue;
                            if(!isOverdue) {
                                entity.code = 0;
                            } else {
                                entity.code = -4;
                                entity.msg = "很遗憾，证件已失效";
                            }
                        }
                    }else {
                        // The OCR object exists but its "result" flag is false or missing: code -4
                        // with serverCode 10005 and a side-specific message.
                        if(1 == cardType){
                            entity.msg = "人像面识别失败";
                        }else{
                            entity.msg = "国徽面识别失败";
                        }
                        entity.code = -4;
                        entity.serverCode = 10005;
                    }
                } else {
                    entity.code = -4;
                    // The server's showMessage is preferred; an empty or missing one falls back to
                    // the aips_idvf_warning string.
                    String msg = jsonObject!=null?jsonObject.optString("showMessage"):"";
                    entity.msg = TextUtils.isEmpty(msg)?context.getString(R.string.aips_idvf_warning):msg;
                }
            } else {
                entity.code = -5;
                // Status codes above 500 map to 10003 and everything else to 10002, so a plain 500
                // gives 10002 while 502 gives 10003.
                if (response.code() > 500) {
                    entity.serverCode = 10003;
                } else {
                    entity.serverCode = 10002;
                }
            }
        } catch (JSONException e) {
            // Only JSON parsing errors are caught here; other exceptions thrown while building or
            // sending the request leave this method.
            entity.code = -2;
            entity.serverCode = 10003;
        }
        return entity;
    }

    /**
     * 人证核验
     * @param context
     * @param session
     * @param frontData
     * @return 请求失败时 VerifyEntity.code=-1，VerifyEntity.serverCode 为 10002 或 10003
     */
    public static VerifyEntity requestVerify(Context context, IdCardVerifySession session, byte[] frontData, byte[] backData) {
        VerifyEntity verifyEntity = new VerifyEntity();
        int cardType = session.getCardType();
        verifyEntity.cardType = cardType;
        try {
            IdCardVerifyRequest idCardVerifyRequest = new IdCardVerifyRequest(context, session, "jdcn", "1.5");
            // The front image is wrapped with the tag "IDP"; the back image uses "IDPBF" and is
            // sent only when backData is non-null, otherwise bfFaceData stays unset.
            String riskImageData = IdCardImageUtils.buildRiskImageData(context, "IDP", frontData, "jdcn", "1.5");
            idCardVerifyRequest.faceData = riskImageData;
            if(backData != null) {
                String riskImageBfData = IdCardImageUtils.buildRiskImageData(context, "IDPBF", backData, "jdcn", "1.5");
                idCardVerifyRequest.bfFaceData = riskImageBfData;
            }
            idCardVerifyRequest.idImageType = String.valueOf(cardType);
            Map<String, Object> extra = new HashMap<>(1);
            // The downgrade flag travels as the string "true" or "false" inside the extra map, not
            // as a boolean.
            extra.put("idcardDetectSdkDowngraded", String.valueOf(session.isDowngraded()));
            idCardVerifyRequest.extra = extra;
            JDCNHttpResponse response = toRequest(PATH_IDCARD_VERIFY, buildPostContent(context, idCardVerifyRequest));
            String info = String.format("response code: %s, message: %s, body: %s", response.code(), response.message(), response.body());
            if (response.success()) {
                try {
                    JSONObject body = new JSONObject(response.body());
                    // A missing "code" gives an empty string, which makes parseInt throw; the
                    // inner catch then sets code -5 and serverCode 10003.
                    verifyEntity.serverCode = Integer.parseInt(body.optString("code"));
                    JSONObject jsonObject = body.optJSONObject("data");
                    if(jsonObject!=null){
                        verifyEntity.serverVerifyId = jsonObject.optString("verifyId");
                    }
                    if (verifyEntity.serverCode == 0) {
                        if(jsonObject != null){
                            String cardTypeName = jsonObject.optString("cardTypeName");
                            String showMessage = jsonObject.optString("showMessage");
                            // Even with server code 0, a cardTypeName of "other_card" or
                            // "not_card" is rejected with code -4 and serverCode 10004; any other
                            // name, including an empty one, counts as success.
                            if(TextUtils.equals("other_card", cardTypeName)){
                                verifyEntity.code = -4;
                                verifyEntity.msg = "非身份证，请重新扫描";
                                verifyEntity.serverCode = 10004;
                            }else if(TextUtils.equals("not_card", cardTypeName)) {
                                verifyEntity.code = -4;
                                verifyEntity.msg = "非有效证件，请重新扫描";
                                verifyEntity.serverCode = 10004;
                            }else{
                                verifyEntity.code = 0;
                                verifyEntity.idCardToken = jsonObject.optString("idCardToken");
                                verifyEntity.msg = showMessage;
                            }
                            // The full body is stored for all three outcomes once "data" is
                            // present, including the rejected card types.
                            verifyEntity.verifyResult = body;
                        }else {
                            verifyEntity.code = -3;
                            verifyEntity.serverCode = 10003;
                            verifyEntity.msg = context.getString(R.string.aips_idvf_warning);
                        }
                    } else {
                        String msg = jsonObject!=null?jsonObject.optString("showMessage"):"";
                        verifyEntity.code = -4;
                        verifyEntity.msg = TextUtils.isEmpty(msg)?context.getString(R.string.aips_idvf_warning):msg;
                    }
                } catch (Exception e) {
                    verifyEntity.code = -5;
                    verifyEntity.serverCode = 10003;
                    verifyEntity.msg = context.getString(R.string.aips_idvf_warning);
                }
            } else {
                // Same threshold as in recognition: above 500 gives 10003, else 10002.
                if (response.code() > 500){
                    verifyEntity.serverCode = 10003;
                } else{
                    verifyEntity.serverCode = 10002;
                }
                verifyEntity.code = -1;
            }
        } catch (Exception e) {
            // Failures before or during the network call, such as building the image data, set
            // only code -2; serverCode and msg are not assigned on this path.
            verifyEntity.code = -2;
        }
        return verifyEntity;
    }

    /**
     * 人证对照
     * @param context
     * @param session
     * @param idName
     * @param idNo
     */
    public static void requestCompareCardInfo(Context context, IdCardVerifySession session, String idName, String idNo, INetworkCallback networkCallback) throws JSONException {
        // Carries the name and number to compare against, built with the same "jdcn" and "1.5"
        // arguments as the other requests.
        IdCardCompareRequest request = new IdCardCompareRequest(context, session, "jdcn", "1.5", idName, idNo);
        Map<String, Object> strategyParams = new HashMap<>(1);
        // A single-entry strategy map sends the pair "IDP" to "MP" as given.
        strategyParams.put("IDP","MP");
        request.verifyStrategy = strategyParams;
        String content = buildPostContent(context, request);
        // The returned request sequence is discarded, so the outcome reaches the caller only
        // through networkCallback.
        toRequest(PATH_ID_AUTH, content, networkCallback);
    }


    /**
     * The request is serialized twice: once as the plain JSON that gets encrypted, and once more
     * as part of the wrapper that forms the HTTP body.
     */
    private static String buildPostContent(Context context, VerifyRequest verifyRequest) {
        VerifyRequestWrapper wrapper = new VerifyRequestWrapper(verifyRequest);
        String json = FsGsonUtil.toJson(verifyRequest);
        String data;
        try {
            // The JSON is encoded as UTF-8 before encryption, matching the charset declared in the
            // Content-type header.
            data = AksUtils.encryptAndBase64(context, json.getBytes("UTF-8"));
            wrapper.data = data;
        } catch (Exception e) {

        }
        return FsGsonUtil.toJson(wrapper);
    }

    /**
     * Blocking variant: 10-second connect and read timeouts, 15-second write timeout, one retry,
     * JSON headers and a POST body.
     */
    private static JDCNHttpResponse toRequest(String url, String content) {
        String urlString = String.format("%s%s", ApiHelper.getApiBaseUrl(), url);
        JDCNHttpCaller.NetworkRequest.Builder builder = new JDCNHttpCaller.NetworkRequest.Builder();
        JDCNHttpCaller.NetworkRequest request = builder.setConnectionTimeout(10 * 1000)
                .setReadTimeout(10 * 1000)
                .setWriteTimeout(15 * 1000)
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Accept", "application/json")
                .addHeader("Content-type", "application/json;charset=utf-8")
                .setIsPost()
                .setRetryCount(1)
                .setPostContent(content)
                .setUrl(urlString)
                .build();
        // startRequestSync hands back the response directly, so the calling thread waits for the
        // whole exchange including the retry.
        return JDCNHttpClient.getNetworkClient(17).startRequestSync(request);
    }

    /**
     * Same settings as the blocking variant plus a thread strategy; it returns the request
     * sequence number instead of a response.
     */
    private static int toRequest(String url, String content, INetworkCallback callback) {
        String urlString = String.format("%s%s", ApiHelper.getApiBaseUrl(), url);
        JDCNHttpCaller.NetworkRequest.Builder builder = new JDCNHttpCaller.NetworkRequest.Builder();
        JDCNHttpCaller.NetworkRequest request = builder.setConnectionTimeout(10 * 1000)
                .setReadTimeout(10 * 1000)
                .setWriteTimeout(15 * 1000)
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Accept", "application/json")
                .addHeader("Content-type", "application/json;charset=utf-8")
                .setIsPost()
                .setRetryCount(1)
                .setPostContent(content)
                .setThreadStrategy(16)
                .setUrl(urlString)
                .build();
        // The response is delivered to the callback; this method returns once the request has been
        // started.
        int requestSeq = JDCNHttpClient.getNetworkClient(17).startRequest(request, callback);
        return requestSeq;
    }


    /**
     * 上传矫正后的OCR结果
     * @param idCardVerifySession
     */
    public static void requestUpload(Context context, IdCardVerifySession idCardVerifySession, String idCard_Name, String idCard_No, String idCard_Nation,
                                     String idCard_Sex, String idCard_Addr, String validDate, String issuingAuthority, INetworkCallback networkCallback) throws Exception {
        // Each corrected field is copied as given onto the upload request, with no checks here, so
        // null or empty values are serialized unchanged.
        IdCardUploadRequest request = new IdCardUploadRequest(context, idCardVerifySession);
        request.idCard_Name = idCard_Name;
        request.idCard_No = idCard_No;
        request.idCard_Nation = idCard_Nation;
        request.idCard_Sex = idCard_Sex;
        request.idCard_Addr = idCard_Addr;
        request.validDate = validDate;
        request.issuingAuthority = issuingAuthority;
        // The upload is asynchronous and its result reaches networkCallback; the sequence number
        // from toRequest is not returned.
        toRequest(PATH_UPLOAD_OCR_INFO, buildPostContent(context, request), networkCallback);
    }
}
