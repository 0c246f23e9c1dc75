package com.jd.aips.verify;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.aips.verify.config.VerifyConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.InvalidParameterException;

/**
 * Stand-in for the verify SDK (not served): the parameters of one SDK's verification. The Bundle form takes the
 * host's app name, authority key, business and user ids and the server config as JSON ("configJson", read into
 * the subclass's config type); a config that is missing, unreadable or without its verification entry is refused.
 */
public class SdkVerifyParams<C extends VerifyConfig> extends BaseVerifyParams<C> {

    public String businessId = "";
    public String appName = "";
    public String appAuthorityKey = "";
    public String userId = "";
    public String verifyBusinessType = "";

    public SdkVerifyParams() {
    }

    @SuppressWarnings("unchecked")
    public SdkVerifyParams(Bundle args) throws InvalidParameterException {
        businessId = args.getString("businessId", "");
        appName = args.getString("appName", "");
        appAuthorityKey = args.getString("appAuthorityKey", "");
        userId = args.getString("userId", "");
        String configJson = args.getString("configJson", "");
        if (TextUtils.isEmpty(configJson)) {
            throw new InvalidParameterException("verify config is empty!");
        }
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            throw new InvalidParameterException("verify config type is unknown!");
        }
        try {
            verifyConfig = (C) new Gson().fromJson(configJson, ((ParameterizedType) type).getActualTypeArguments()[0]);
        } catch (RuntimeException e) {
            throw new InvalidParameterException("verify config is invalid!");
        }
        if (verifyConfig == null || verifyConfig.verificationSdk == null || verifyConfig.verificationSdk.config == null) {
            throw new InvalidParameterException("verify config is invalid!");
        }
    }

    /** The host's ids and a config with its verification entry are all there. */
    public boolean validateParams() {
        return !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appAuthorityKey) && !TextUtils.isEmpty(businessId)
                && verifyConfig != null && verifyConfig.verificationSdk != null && verifyConfig.verificationSdk.config != null;
    }
}
