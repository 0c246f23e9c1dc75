/*
 * Initializes six security SDK modules by name through VM.Init, taking each module's parameter
 * string from a JSON object stored in security preferences. Each module is initialized in its own
 * try block, so a failure is printed and added to the shared static error list without stopping
 * the modules after it. A module whose key is missing from the JSON gets a null parameter, and so
 * does every module when parsing fails; FACE_VERIFY always gets null.
 */
package app.security.init;

import android.content.Context;

import com.velvafen.mobile.delivery.utils.security.SecurityPreferences;
import com.jd.security.jdmp.VM;

import java.util.ArrayList;
import java.util.List;


import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 安全SDK统一初始化
 */
public final class SecuritySdkInitializer {

    /**
     * Static and never cleared, so errors build up across repeated initSdks calls; callers read it
     * through instance.getInitErrors.
     */
    @NotNull
    public static List<Exception> initErrors = new ArrayList<>();

    @NotNull
    public final List<Exception> getInitErrors() {
        return this.initErrors;
    }

    public static final SecuritySdkInitializer instance;

    /**
     * 初始化安全相关的SDK
     */
    @JvmStatic
    public static final void initSdks(@NotNull Context context) {
        String sdkParams = null;
        String managerParams = null;
        String vmParams = null;
        String netParams = null;
        String riskParams = null;

        try {
            String vmKeyString = SecurityPreferences.INSTANCE.getVmKey();
            // A missing stored value is treated as an empty JSON object, so every module then
            // receives null parameters instead of a parse error.
            if (vmKeyString== null) vmKeyString = "{}";
            JSONObject jsonObject = new JSONObject(vmKeyString);

            // has is checked first, so an absent key leaves its parameter null rather than taking
            // the empty-string default.
            if (jsonObject.has("DADA_SDK")) {
                sdkParams = jsonObject.optString("DADA_SDK", "");
            }
            if (jsonObject.has("DADA_PROTECT_MANAGER")) {
                managerParams = jsonObject.optString("DADA_PROTECT_MANAGER", "");
            }
            if (jsonObject.has("DADA_NET")) {
                netParams = jsonObject.optString("DADA_NET", "");
            }
            if (jsonObject.has("DADA_ENCRYPT")) {
                // The DADA_ENCRYPT value goes into vmParams, which is passed to the DADA_ENCRYPT
                // module below.
                vmParams = jsonObject.optString("DADA_ENCRYPT", "");
            }
            if (jsonObject.has("DADA_RISK")) {
                riskParams = jsonObject.optString("DADA_RISK", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }

        try {
            VM.Init(context, "DADA_SDK", sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }

        try {
            VM.Init(context, "DADA_PROTECT_MANAGER", managerParams);
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }

        try {
            VM.Init(context, "DADA_NET", netParams);
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }

        try {
            VM.Init(context, "DADA_ENCRYPT", vmParams);
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }

        try {
            VM.Init(context, "DADA_RISK", riskParams);
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }

        try {
            VM.Init(context, "FACE_VERIFY", null);
        } catch (Exception e) {
            e.printStackTrace();
            instance.getInitErrors().add(e);
        }
    }

    static {
        instance = new SecuritySdkInitializer();
    }
}
