/*
 * ID card verification parameters, built either from a JSON object or from the launch Bundle. The
 * Bundle constructor reads the remote config from verifyConfig, turns seconds into milliseconds
 * with fallbacks, and copies thresholds from the normal and downgraded OCR SDK configs into four
 * OcrConfig objects. Each hack config differs from its partner only in its reflection threshold.
 * If either OCR config is missing, it throws InvalidParameterException. The JSON constructor fills
 * only some thresholds, and only in ocrConfig.
 */
package com.jd.aips.verify.idcard;

import android.os.Bundle;
import android.text.TextUtils;

import com.jd.aips.detect.idcard.bean.OcrConfig;
import com.jd.aips.verify.SdkVerifyParams;
import com.jd.aips.verify.config.IdCardOcrSdk;
import com.jd.aips.verify.config.VerificationSdk;

import java.security.InvalidParameterException;

import org.json.JSONObject;

public class IdCardVerifyParams extends SdkVerifyParams<IdCardVerifyConfig> {

    public static final String ID_NUMBER = "idCard_No";
    public static final String ID_NAME = "idCard_Name";
    public static final int VERIFY_TYPE_PIC_ONLY = 0;//图像质量检测
    public static final int VERIFY_TYPE_ANTI_FAKE = 1;//反窃照检测
    public static final int VERIFY_TYPE_OCR = 2;//OCR身份证检测
    public static final int VERIFY_TYPE_OCR_FACE = 3;

    public static final long serialVersionUID = 236450373361769144L;
    public String idName = "";
    public String idNumber = "";
    /**
     * This default holds only for the no-argument constructor: the JSON path reads "ocrCheckType"
     * and the Bundle path reads sdk_idcard_strategy.
     */
    public int verifyType = VERIFY_TYPE_OCR;
    public boolean isShowGuidePage;
    public boolean isShowResultPage;
    public boolean isShowConfirmPage = true;
    /**
     * Both times are in milliseconds: 30000 is 30 s of detection, and 15000 is 15 s before
     * downgrading.
     */
    public long detectTime = 30000;
    public long downgradeTime = 15000;
    public String privacyStatement = "完成身份证识别用于您的身份证信息采集";
    public OcrConfig ocrConfig = new OcrConfig();
    public OcrConfig ocrDowngradeConfig = new OcrConfig();
    public boolean enableFlash;
    public boolean needPlaintext;
    public String saveFilePath = "";
    /**
     * The two hack configs are final and are filled only by the Bundle constructor; the JSON
     * constructor leaves them at OcrConfig defaults.
     */
    public final OcrConfig ocrHackConfig = new OcrConfig();
    public final OcrConfig ocrDowngradeHackConfig = new OcrConfig();

    public IdCardVerifyParams() {
        super();
    }

    public IdCardVerifyParams(JSONObject extra) {
        super();
        businessId = extra.optString("businessId");
        appName = extra.optString("appName");
        appAuthorityKey = extra.optString("appAuthorityKey");
        isShowGuidePage = extra.optBoolean("isShowGuidePage");
        isShowResultPage = extra.optBoolean("isShowResultPage");
        // optInt returns 0 when the key is absent, so a missing "ocrCheckType" gives
        // VERIFY_TYPE_PIC_ONLY rather than the field default.
        verifyType = extra.optInt("ocrCheckType");
        // On this path the value is taken as milliseconds with no scaling: an absent key gives
        // 30000, and zero or a negative value is reset to 30000.
        detectTime = extra.optLong("sdk_idcard_detection_timeout", 30000);
        if (detectTime <= 0) {
            detectTime = 30000;
        }
        // There is no scaling and no fallback here, so an absent key leaves downgradeTime at 30,
        // and 0 stays 0.
        downgradeTime = extra.optInt("sdk_idcard_detection_downgrade_time", 30);
        idNumber = extra.optString(ID_NUMBER);
        idName = extra.optString(ID_NAME);
        userId = extra.optString("userId");
        needPlaintext = extra.optBoolean("needPlaintext", false);
        // Each threshold is parsed from a string. If one fails with NumberFormatException, the
        // ones before it stay set and the rest keep their OcrConfig defaults. Float.valueOf
        // accepts the suffix in "0.3f", so that default parses as 0.3.
        try {
            ocrConfig.thIDCard = Float.valueOf(extra.optString("idcard_thIDCard", "0.9"));
            ocrConfig.thDistance = Float.valueOf(extra.optString("idcard_thDistance", "0.5"));
            ocrConfig.thIncomplete = Float.valueOf(extra.optString("idcard_thIncomplete", "0.9"));
            ocrConfig.thOcc = Float.valueOf(extra.optString("idcard_thOcc", "0.9"));
            ocrConfig.thBlur = Float.valueOf(extra.optString("idcard_thBlur", "0.3f"));
        } catch (NumberFormatException e) {
            e.getMessage();
        }
    }

    @Override
    public boolean validateParams() {
        // Valid only when the base checks pass and both the normal and downgraded OCR SDK entries
        // carry a config.
        if (super.validateParams()
                && verifyConfig.idcardOcrSdk != null
                && verifyConfig.idcardOcrSdk.config != null
                && verifyConfig.idcardOcrSdkDowngraded != null
                && verifyConfig.idcardOcrSdkDowngraded.config != null) {
            return true;
        }
        return false;
    }

    public IdCardVerifyParams(Bundle args) throws InvalidParameterException {
        super(args);
        // A missing verifyBusinessType falls back to "SIMPLE_VERIFY".
        verifyBusinessType = args.getString("verifyBusinessType", "SIMPLE_VERIFY");
        idNumber = args.getString(ID_NUMBER, "");
        idName = args.getString(ID_NAME, "");
        isShowGuidePage = args.getBoolean("isShowGuidePage", false);
        isShowResultPage = args.getBoolean("isShowResultPage", false);
        needPlaintext = args.getBoolean("needPlaintext", false);
        saveFilePath = args.getString("saveFilePath", "");
        extraResourcesPath = args.getString("extra_resources_path", "");
        IdCardOcrSdk.Config sdkConfig;
        // verificationSdk.config is dereferenced with no null check, so super(args) must leave
        // verifyConfig and verificationSdk non-null.
        VerificationSdk.Config config = verifyConfig.verificationSdk.config;
        verifyType = config.sdk_idcard_strategy;
        // The config value is in seconds. The 1000L keeps the product in long arithmetic: 20
        // becomes 20000, and 0 or a negative value falls back to 30000.
        detectTime = config.sdk_idcard_detection_timeout * 1000L;
        if (detectTime <= 0) {
            detectTime = 30000;
        }
        // Same conversion as above, for example 10 becomes 10000, but zero or a negative value
        // falls back to 15000.
        downgradeTime = config.sdk_idcard_detection_degradation_time * 1000L;
        if (downgradeTime <= 0) {
            downgradeTime = 15000;
        }
        enableFlash = config.reflect_flag;
        privacyStatement = config.idcard_privacy_statement;
        // A null or empty statement from the config is replaced by the default text.
        if (TextUtils.isEmpty(privacyStatement)) {
            privacyStatement = "完成身份证识别用于您的身份证信息采集";
        }
        // The config stores a "hide" flag, so true here means the confirm page is not shown.
        isShowConfirmPage = !verifyConfig.verificationSdk.config.sdk_idcard_confirm_page_hide;
        // The check runs after the fields above are already set. It assigns sdkConfig inside the
        // condition, and that assignment happens only when idcardOcrSdk is non-null.
        if (verifyConfig.idcardOcrSdk == null
                || (sdkConfig = verifyConfig.idcardOcrSdk.config) == null
                || verifyConfig.idcardOcrSdkDowngraded == null
                || verifyConfig.idcardOcrSdkDowngraded.config == null) {
            throw new InvalidParameterException("verify config is invalid!");
        }
        //设置配置
        ocrConfig.thIDCard = ocrHackConfig.thIDCard = sdkConfig.idcard_thIDCard;
        ocrConfig.thDistance = ocrHackConfig.thDistance = sdkConfig.idcard_thDistance;
        ocrConfig.thIncomplete = ocrHackConfig.thIncomplete = sdkConfig.idcard_thIncomplete;
        ocrConfig.thOcc = ocrHackConfig.thOcc = sdkConfig.idcard_thOcc;
        ocrConfig.thBlur = ocrHackConfig.thBlur = sdkConfig.idcard_thBlur;
        ocrConfig.thRotateAngle = ocrHackConfig.thRotateAngle = sdkConfig.idcard_thRotateAngle;
        ocrConfig.thTiltAngle = ocrHackConfig.thTiltAngle = sdkConfig.idcard_thTiltAngle;
        ocrConfig.ocrFrameNum = ocrHackConfig.ocrFrameNum = sdkConfig.idcard_frameNum;
        ocrConfig.hackFrameNum = ocrHackConfig.hackFrameNum = sdkConfig.idcard_hackFrameNum;
        // Only reflection differs between the two: the normal config takes idcard_thReflection,
        // and the hack config takes idcard_thHackReflection from the same SDK config.
        ocrConfig.thReflection = sdkConfig.idcard_thReflection;
        ocrHackConfig.thReflection = verifyConfig.idcardOcrSdk.config.idcard_thHackReflection;
        // All four OcrConfig objects get card type 1.
        ocrConfig.cardType = ocrHackConfig.cardType = 1;
        //设置降级配置
        IdCardOcrSdk.Config sdkDowngradeConfig = verifyConfig.idcardOcrSdkDowngraded.config;
        ocrDowngradeConfig.thIDCard = ocrDowngradeHackConfig.thIDCard = sdkDowngradeConfig.idcard_thIDCard;
        ocrDowngradeConfig.thDistance = ocrDowngradeHackConfig.thDistance = sdkDowngradeConfig.idcard_thDistance;
        ocrDowngradeConfig.thIncomplete = ocrDowngradeHackConfig.thIncomplete = sdkDowngradeConfig.idcard_thIncomplete;
        ocrDowngradeConfig.thOcc = ocrDowngradeHackConfig.thOcc = sdkDowngradeConfig.idcard_thOcc;
        ocrDowngradeConfig.thBlur = ocrDowngradeHackConfig.thBlur = sdkDowngradeConfig.idcard_thBlur;
        ocrDowngradeConfig.thRotateAngle = ocrDowngradeHackConfig.thRotateAngle = sdkDowngradeConfig.idcard_thRotateAngle;
        ocrDowngradeConfig.thTiltAngle = ocrDowngradeHackConfig.thTiltAngle = sdkDowngradeConfig.idcard_thTiltAngle;
        ocrDowngradeConfig.ocrFrameNum = ocrDowngradeHackConfig.ocrFrameNum = sdkDowngradeConfig.idcard_frameNum;
        ocrDowngradeConfig.hackFrameNum = ocrDowngradeHackConfig.hackFrameNum = sdkDowngradeConfig.idcard_hackFrameNum;
        ocrDowngradeConfig.thReflection = sdkDowngradeConfig.idcard_thReflection;
        ocrDowngradeHackConfig.thReflection = sdkDowngradeConfig.idcard_thHackReflection;
        ocrDowngradeConfig.cardType = ocrDowngradeHackConfig.cardType = 1;
    }

    public OcrConfig getOcrHackConfig() {
        return ocrHackConfig;
    }

    public OcrConfig getOcrDowngradeHackConfig() {
        return ocrDowngradeHackConfig;
    }

    public boolean isNeedPlaintext() {
        return needPlaintext;
    }

    public OcrConfig getOcrConfig() {
        return ocrConfig;
    }

    public OcrConfig getOcrDowngradeConfig() {
        return ocrDowngradeConfig;
    }

    public boolean isEnableFlash() {
        return enableFlash;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setDetectTime(long detectTime) {
        this.detectTime = detectTime;
    }

    /**
     * The int argument widens to the long field.
     */
    public void setDowngradeTime(int downgradeTime) {
        this.downgradeTime = downgradeTime;
    }

    /**
     * The long millisecond value comes back widened to a double, for example 30000 as 30000.0.
     */
    public double getDetectTime() {
        return detectTime;
    }

    public long getDowngradeTime() {
        return downgradeTime;
    }

    public boolean isShowGuidePage() {
        return isShowGuidePage;
    }

    public boolean isShowResultPage() {
        return isShowResultPage;
    }

    public void setPrivacyStatement(String privacyStatement) {
        this.privacyStatement = privacyStatement;
    }

    public String getPrivacyStatement() {
        return privacyStatement;
    }

    public String getIdName() {
        return idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    /** The host's folder that may hold the detector model ("extra_resources_path"); empty: the app's own copy. */
    public String extraResourcesPath = "";
}
