package com.jd.idcard.entity;

import android.os.Bundle;
import android.text.TextUtils;

import com.jd.aips.detect.idcard.bean.OcrConfig;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import java.io.Serializable;
import java.security.InvalidParameterException;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardParams implements Serializable {
    private String businessId;
    private String appName;
    private String appAuthorityKey;
    private String verifyBusinessType = "SIMPLE_VERIFY"; // 身份认证接口的业务参数
    private boolean isShowGuidePage;
    private int ocrCheckType;
    private double ocrCheckTime;
    private int downgradeTime = 15;
    private String idCard_No;
    private String idCard_Name;
    private boolean isShowResultPage;
    private String pin;
    private int retryCount = 1;    // 重试次数
    private boolean needPlaintext = false;
    private String identitySDKUUID;
    private String degradationTime;
    private String strategy;
    private String verifyToken;

    private String versionName;
    private String logId;
    private String idcard_privacy_statement;
    private final OcrConfig ocrConfig;
    private final OcrConfig ocrDowngradeConfig;
    private final OcrConfig ocrHackConfig;
    private final OcrConfig ocrDowngradeHackConfig;
    private int thumbnailInterval=1;
    private boolean uploadThumbnail= false;
    private boolean needHack = false;

    public String getDegradationTime() {
        return degradationTime;
    }

    public String getStrategy() {
        return strategy;
    }

    public boolean isNeedPlaintext() {
        return this.needPlaintext;
    }

    public String getIdentitySDKUUID() {
        return identitySDKUUID;
    }

    public String getVerifyBusinessType() {
        return verifyBusinessType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getOcrCheckType() {
        return ocrCheckType;
    }

    public double getOcrCheckTime() {
        return ocrCheckTime;
    }

    public String getIdCard_No() {
        return idCard_No;
    }

    public String getIdCard_Name() {
        return idCard_Name;
    }

    public boolean isShowGuidePage() {
        return isShowGuidePage;
    }

    public boolean isShowResultPage() {
        return isShowResultPage;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppAuthorityKey() {
        return appAuthorityKey;
    }

    public String getPin() {
        return pin;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public int getDowngradeTime() {
        return downgradeTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLogId() {
        return logId;
    }

    public OcrConfig getOcrConfig() {
        return ocrConfig;
    }

    public OcrConfig getOcrDowngradeConfig() {
        return ocrDowngradeConfig;
    }

    public int getThumbnailInterval() {
        return thumbnailInterval;
    }

    public boolean isUploadThumbnail() {
        return uploadThumbnail;
    }

    public boolean isNeedHack() {
        return needHack;
    }

    public OcrConfig getOcrDowngradeHackConfig() {
        return ocrDowngradeHackConfig;
    }

    public OcrConfig getOcrHackConfig() {
        return ocrHackConfig;
    }

    public String getIdcard_privacy_statement() {
        return idcard_privacy_statement;
    }

    public void setIdcard_privacy_statement(String idcard_privacy_statement) {
        this.idcard_privacy_statement = idcard_privacy_statement;
    }

    /**
     * This copies every Builder value except businessId's neighbours verifyBusinessType and
     * downgradeTime semantics. verifyBusinessType keeps its field default "SIMPLE_VERIFY".
     * downgradeTime is always overwritten by the Builder value, which defaults to 25000, so the
     * field default of 15 never survives.
     */
    private IDCardParams(Builder builder) {
        businessId = builder.businessId;
        appName = builder.appName;
        appAuthorityKey = builder.appAuthorityKey;
        isShowGuidePage = builder.isShowGuidePage;
        ocrCheckType = builder.ocrCheckType;
        ocrCheckTime = builder.ocrCheckTime;
        idCard_No = builder.idCard_No;
        idCard_Name = builder.idCard_Name;
        isShowResultPage = builder.isShowResultPage;
        // The no-arg Builder leaves retryCount at 0, which overrides the field default of 1. The
        // Bundle constructor defaults it to 1, or to 3 when taken from server data.
        retryCount = builder.retryCount;
        pin = builder.pin;
        needPlaintext = builder.needPlaintext;
        identitySDKUUID = builder.identitySDKUUID;
        degradationTime = builder.degradationTime;
        strategy = builder.strategy;
        verifyToken = builder.verifyToken;
        downgradeTime=builder.downgradeTime;
        thumbnailInterval = builder.thumbnailInterval;
        uploadThumbnail = builder.uploadThumbnail;
        versionName = builder.versionName;
        logId = builder.logId;
        ocrConfig = builder.ocrConfig;
        ocrDowngradeConfig = builder.ocrDowngradeConfig;
        needHack = builder.needHack;
        ocrHackConfig = builder.ocrHackConfig;
        ocrDowngradeHackConfig = builder.ocrDowngradeHackConfig;
        idcard_privacy_statement = builder.idcard_privacy_statement;
    }


    public static class Builder {

        private String businessId;
        private String appName;
        private String appAuthorityKey;
        private boolean isShowGuidePage;
        private int ocrCheckType;
        private double ocrCheckTime = 30000;
        private String idCard_No;
        private String idCard_Name;
        private boolean isShowResultPage;
        private int retryCount;
        private String pin;
        private boolean needPlaintext;
        private String identitySDKUUID;
        private String degradationTime;
        private String strategy;
        private String verifyToken;
        private String idcard_privacy_statement;
        private OcrConfig ocrConfig=new OcrConfig();
        private OcrConfig ocrDowngradeConfig=new OcrConfig();
        private int downgradeTime=25000;
        private int thumbnailInterval=1;
        private boolean uploadThumbnail= false;
        private String logId = "ocr_sdk";
        private String versionName="1.1.0";
        private boolean needHack = false;
        private OcrConfig ocrDowngradeHackConfig=new OcrConfig();
        private OcrConfig ocrHackConfig=new OcrConfig();

        public Builder() {

        }

        /**
         * This builds from flat JSON. Missing strings become "" via optString, and the timeout is
         * read as milliseconds, with zero or less meaning 30000. Only five thresholds of ocrConfig
         * are read; the hack and downgrade configs keep their OcrConfig defaults.
         */
        public Builder(JSONObject params) {
            businessId = params.optString("businessId");
            appName = params.optString("appName");
            appAuthorityKey = params.optString("appAuthorityKey");
            isShowGuidePage = params.optBoolean("isShowGuidePage");
            ocrCheckType = params.optInt("ocrCheckType");
            ocrCheckTime = params.optDouble("sdk_idcard_detection_timeout", 0);
            degradationTime = params.optString("sdk_idcard_detection_degradation_time", "");
            strategy = params.optString("strategy", "");
            if (ocrCheckTime <= 0) {
                ocrCheckTime = 30000;
            }
            idCard_No = params.optString("idCard_No");
            idCard_Name = params.optString("idCard_Name");
            isShowResultPage = params.optBoolean("isShowResultPage");
            pin = params.optString("pin");
            needPlaintext = params.optBoolean("needPlaintext", false);
            try {
                ocrConfig.thIDCard = Float.valueOf(params.optString("idcard_thIDCard", "0.9"));
                ocrConfig.thDistance = Float.valueOf(params.optString("idcard_thDistance", "0.5"));
                ocrConfig.thIncomplete = Float.valueOf(params.optString("idcard_thIncomplete", "0.9"));
                ocrConfig.thOcc = Float.valueOf(params.optString("idcard_thOcc", "0.9"));
                // The default string "0.3f" is valid for Float.valueOf, because a trailing f
                // suffix is accepted.
                ocrConfig.thBlur = Float.valueOf(params.optString("idcard_thBlur", "0.3f"));
            }catch (NumberFormatException e){
                JDCNLogUtils.d("idcard",e.getMessage());
            }


        }

        /**
         * OCR证件类型，1是正面，2是反面，3是正反面
         *
         * @param ocrCheckType ocr证件类型
         * @return builder
         */
        public Builder setOcrCheckType(int ocrCheckType) {
            this.ocrCheckType = ocrCheckType;
            return this;
        }

        public Builder setOcrCheckTime(double ocrCheckTime) {
            this.ocrCheckTime = ocrCheckTime;
            return this;
        }

        /**
         * 《是否展示引导页》true展示、false不展示
         *
         * @param isShowGuidePage true展示、false不展示
         * @return builder
         */
        public Builder setShowGuidePage(boolean isShowGuidePage) {
            this.isShowGuidePage = isShowGuidePage;
            return this;
        }

        /**
         * 身份证号码
         *
         * @param idCard_No 身份证号
         * @return builder
         */
        public Builder setIdCard_No(String idCard_No) {
            this.idCard_No = idCard_No;
            return this;
        }

        /**
         * 《是否展示结果页》true展示、false不展示
         *
         * @param isShowResultPage true展示、false不展示
         * @return builder
         */
        public Builder setShowResultPage(boolean isShowResultPage) {
            this.isShowResultPage = isShowResultPage;
            return this;
        }

        /**
         * 自定义重试次数
         *
         * @param retryCount 重试次数
         * @return builder
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Sets pin.
         *
         * @param pin the pin
         * @return Builder builder
         */
        public Builder setPin(String pin) {
            this.pin = pin;
            return this;
        }

        /**
         * BusinessId
         *
         * @param businessId businessId
         * @return builder
         */
        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * AppName
         *
         * @param appName app名称
         * @return builder
         */
        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * 授权Key
         *
         * @param appAuthorityKey 授权key
         * @return builder
         */
        public Builder setAppAuthorityKey(String appAuthorityKey) {
            this.appAuthorityKey = appAuthorityKey;
            return this;
        }

        /**
         * This builds from launch extras and optional server_data JSON. Any malformed or
         * incomplete server section raises InvalidParameterException, so callers must catch it.
         */
        public Builder(Bundle params) throws InvalidParameterException {
            businessId = params.getString("businessId", "");
            appName = params.getString("appName", "");
            appAuthorityKey = params.getString("appAuthorityKey", "");
            isShowGuidePage = params.getBoolean("isShowGuidePage", false);
            idCard_No = params.getString("idCard_No", "");
            idCard_Name = params.getString("idCard_Name", "");
            isShowResultPage = params.getBoolean("isShowResultPage", false);
            pin = params.getString("pin", "");
            identitySDKUUID = params.getString("identitySDKUUID", "");
            retryCount = params.getInt("retryCount", 1);
            needPlaintext = params.getBoolean("needPlaintext", false);
            //默认为3，正反面都检测
            ocrCheckType = params.getInt("ocrCheckType", 3);
            verifyToken = params.getString("verifyToken", "");
            // The extra key is "trackLogId", but the value is stored as logId.
            logId = params.getString("trackLogId", "ocr_sdk");
            versionName = params.getString("versionName", "1.1.0");
            // The rest of this constructor runs only when "server_data" is present and non-empty;
            // otherwise every value read above plus the field defaults stands, and the
            // ocrCheckTime check at the end still runs.
            String data = params.getString("server_data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject ocrJson = jsonObject.optJSONObject("idcardOcrSdk");
                    if (ocrJson == null) {
                        // An early return here skips the verificationSdk section and the final
                        // ocrCheckTime check. The ocrCheckTime check cannot matter yet, since the
                        // field still holds the 30000 initializer. It also means a missing
                        // idcardOcrSdk or its config does not raise the "verificationSdk null"
                        // error below.
                        return;
                    }
                    //获得普通模式参数
                    JSONObject configJson = ocrJson.optJSONObject("config");
                    if (configJson == null){
                        return;
                    }
                    try {
                        ocrConfig.thIDCard = Float.valueOf(configJson.optString("idcard_thIDCard", "0.9"));
                        // Each normal-mode threshold is copied into ocrHackConfig right after it
                        // is parsed, so both configs share every value except thReflection and
                        // cardType. Reordering a pair so the copy runs before the parse would copy
                        // the OcrConfig default instead.
                        ocrHackConfig.thIDCard=ocrConfig.thIDCard;
                        ocrConfig.thDistance = Float.valueOf(configJson.optString("idcard_thDistance", "0.5"));
                        ocrHackConfig.thDistance=ocrConfig.thDistance;
                        ocrConfig.thIncomplete = Float.valueOf(configJson.optString("idcard_thIncomplete", "0.9"));
                        ocrHackConfig.thIncomplete=ocrConfig.thIncomplete;
                        ocrConfig.thOcc = Float.valueOf(configJson.optString("idcard_thOcc", "0.9"));
                        ocrHackConfig.thOcc = ocrConfig.thOcc;
                        ocrConfig.thBlur = Float.valueOf(configJson.optString("idcard_thBlur", "0.3"));
                        ocrHackConfig.thBlur = ocrConfig.thBlur;
                        ocrConfig.thRotateAngle = Float.valueOf(configJson.optString("idcard_thRotateAngle", "8.0"));
                        ocrHackConfig.thRotateAngle = ocrConfig.thRotateAngle;
                        ocrConfig.thTiltAngle = Float.valueOf(configJson.optString("idcard_thTiltAngle", "35.0"));
                        ocrHackConfig.thTiltAngle = ocrConfig.thTiltAngle;
                        ocrConfig.ocrFrameNum = Integer.valueOf(configJson.optString("idcard_frameNum", "10"));
                        ocrHackConfig.ocrFrameNum = ocrConfig.ocrFrameNum;
                        ocrConfig.hackFrameNum = Integer.valueOf(configJson.optString("idcard_hackFrameNum", "20"));
                        ocrHackConfig.hackFrameNum = ocrConfig.hackFrameNum;
                        ocrConfig.thReflection = Float.valueOf(configJson.optString("idcard_thReflection", "0.6"));
                        // The hack config takes its reflection threshold from its own key,
                        // idcard_thHackReflection, not from idcard_thReflection.
                        ocrHackConfig.thReflection = Float.valueOf(configJson.optString("idcard_thHackReflection", "0.3"));
                        ocrHackConfig.cardType = 1;
                    }catch (NumberFormatException e){
                        // A value that does not parse as a number stops the whole constructor with
                        // InvalidParameterException. The JSONObject constructor, by contrast, only
                        // logs such errors and keeps going.
                        throw new InvalidParameterException(e.getMessage());
                    }

                    //获得降级模式参数
                    JSONObject ocrDowngradeJson = jsonObject.optJSONObject("idcardOcrSdkDowngraded");
                    if (ocrDowngradeJson!=null){
                        // This config is not null-checked. If idcardOcrSdkDowngraded has no
                        // "config" object, the first optString throws NullPointerException, and
                        // the catch below turns it into InvalidParameterException.
                        JSONObject ocrDonwgardeConfigJson = ocrDowngradeJson.optJSONObject("config");
                        try {
                            ocrDowngradeConfig.thIDCard = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thIDCard", "0.9"));
                            ocrDowngradeHackConfig.thIDCard = ocrDowngradeConfig.thIDCard;
                            ocrDowngradeConfig.thDistance = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thDistance", "0.5"));
                            ocrDowngradeHackConfig.thDistance = ocrDowngradeConfig.thDistance;
                            ocrDowngradeConfig.thIncomplete = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thIncomplete", "0.9"));
                            ocrDowngradeHackConfig.thIncomplete = ocrDowngradeConfig.thIncomplete;
                            ocrDowngradeConfig.thOcc = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thOcc", "0.9"));
                            ocrDowngradeHackConfig.thOcc = ocrDowngradeConfig.thOcc;
                            ocrDowngradeConfig.thBlur = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thBlur", "0.3"));
                            ocrDowngradeHackConfig.thBlur = ocrDowngradeConfig.thBlur;
                            // The downgrade defaults are looser than the normal ones: a rotate
                            // angle of 25 against 8.0, and a tilt angle of 90 against 35.0.
                            ocrDowngradeConfig.thRotateAngle = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thRotateAngle", "25"));
                            ocrDowngradeHackConfig.thRotateAngle = ocrDowngradeConfig.thRotateAngle;
                            ocrDowngradeConfig.thTiltAngle = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thTiltAngle", "90"));
                            ocrDowngradeHackConfig.thTiltAngle = ocrDowngradeConfig.thTiltAngle;
                            ocrDowngradeConfig.ocrFrameNum = Integer.valueOf(ocrDonwgardeConfigJson.optString("idcard_frameNum", "10"));
                            ocrDowngradeHackConfig.ocrFrameNum = ocrDowngradeConfig.ocrFrameNum;
                            ocrDowngradeConfig.hackFrameNum = Integer.valueOf(ocrDonwgardeConfigJson.optString("idcard_hackFrameNum", "20"));
                            ocrDowngradeHackConfig.hackFrameNum = ocrDowngradeConfig.hackFrameNum;
                            ocrDowngradeConfig.thReflection = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thReflection", "0.3"));
                            // The default for the downgrade hack reflection is "0", while the
                            // normal hack default is "0.3".
                            ocrDowngradeHackConfig.thReflection = Float.valueOf(ocrDonwgardeConfigJson.optString("idcard_thHackReflection", "0"));
                            ocrDowngradeHackConfig.cardType = 1;
                        }catch (Exception e){
                            throw new InvalidParameterException(e.getMessage());
                        }
                    }


                    //获得身份中台的参数
                    JSONObject verificationJson = jsonObject.optJSONObject("verificationSdk");
                    if (verificationJson != null) {
                        JSONObject configVerificationJson = verificationJson.optJSONObject("config");
                        if (configVerificationJson == null){
                            // Once verificationSdk is present, its config is required. Unlike the
                            // OCR sections, where a missing config just returns, this one fails
                            // loudly.
                            throw new InvalidParameterException("config null");
                        }
                        try {
                            retryCount = Integer.parseInt(configVerificationJson.optString("sdk_verification_retry_count", "3"));
                            // Server timeouts arrive in seconds and are stored in milliseconds.
                            // For example, "30" becomes 30000.0, which matches the fallback of
                            // 30000 used elsewhere.
                            ocrCheckTime = Double.parseDouble(configVerificationJson.optString("sdk_idcard_detection_timeout", "30")) * 1000;
                            ocrCheckType = Integer.parseInt(configVerificationJson.optString("sdk_idcard_strategy", "3"));
                            // This key has no default. If it is absent, optString returns "" and
                            // parseInt throws, so the server must always send
                            // sdk_idcard_detection_degradation_time. For example, "15" becomes
                            // 15000.
                            downgradeTime = Integer.parseInt(configVerificationJson.optString("sdk_idcard_detection_degradation_time")) * 1000;
                            uploadThumbnail = Boolean.parseBoolean(configVerificationJson.optString("sdk_idcard_report_enable","false"));
                            thumbnailInterval=Integer.parseInt(configVerificationJson.optString("sdk_idcard_report_thumbnail_interval", "1"));
                            needHack = Boolean.parseBoolean(configVerificationJson.optString("reflect_flag","false"));
                            idcard_privacy_statement=configVerificationJson.optString("idcard_privacy_statement", "完成身份证识别用于您的身份证信息采集");
                        }catch (Exception e){
                            throw new InvalidParameterException(e.getMessage());
                        }
                    }else {
                        // When server_data holds idcardOcrSdk with a config, verificationSdk must
                        // also be present, or the constructor throws.
                        throw new InvalidParameterException("verificationSdk null");
                    }
                } catch (JSONException e) {
                    throw new InvalidParameterException(e.getMessage());
                }catch (NumberFormatException e){
                    throw  new InvalidParameterException(e.getMessage());
                }
            }

            // A timeout of zero or less falls back to 30000 ms. With server data this check runs
            // only when the constructor reaches this point, not after an early return.
            if (ocrCheckTime <= 0) {
                ocrCheckTime = 30000;
            }
        }

        public Builder setDowngradeTime(int downgradeTime) {
            this.downgradeTime = downgradeTime;
            return this;
        }

        public void setDegradationTime(String degradationTime) {
            this.degradationTime = degradationTime;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }

        public void setIdCard_Name(String idCard_Name) {
            this.idCard_Name = idCard_Name;
        }

        public void setOcrConfig(OcrConfig ocrConfig) {
            this.ocrConfig = ocrConfig;
        }

        /**
         * No validation happens here. Every check, and every InvalidParameterException, comes from
         * the Bundle constructor.
         */
        public IDCardParams build() throws InvalidParameterException {
            return new IDCardParams(this);
        }

    }

    /**
     * Only the identity and display fields are serialized. The thresholds, token, UUID and the
     * other settings are left out. On a JSONException, an empty object "{}" is returned instead.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessId", businessId);
            jsonObject.put("appName", appName);
            jsonObject.put("appAuthorityKey", appAuthorityKey);
            jsonObject.put("isShowGuidePage", isShowGuidePage);
            jsonObject.put("ocrCheckType", ocrCheckType);
            jsonObject.put("ocrCheckTime", ocrCheckTime);
            jsonObject.put("idCard_No", idCard_No);
            jsonObject.put("idCard_Name", idCard_Name);
            jsonObject.put("isShowResultPage", isShowResultPage);
            jsonObject.put("pin", pin);
            return jsonObject.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
