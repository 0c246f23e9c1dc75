/*
 * Asks ACRequestManager for a byte token and returns it Base64 encoded, with an empty string when
 * the class or its ACRequest method is absent, the call throws, or it yields no bytes.
 */
package app.device2;

import android.content.Context;
import android.util.Base64;

import com.selroza.acr.ACRequestManager;

/**
 * 获取ACR签名
 */
public class AcrHelper {

    /**
     * 获取ACR请求结果，失败时返回空串
     *
     * @param context   上下文
     * @param ept       ept
     * @param algorithm algorithm
     * @return String
     */
    public static String getAcrToken(Context context, String ept, String algorithm) {
        try {
            // Probing the class and its no-argument ACRequest method first makes a missing
            // dependency surface as a caught Throwable before the real call runs.
            Class.forName("com.selroza.acr.ACRequestManager");
            // 确认方法存在，不存在时抛出异常
            ACRequestManager.class.getMethod("ACRequest");
            byte[] asr = ACRequestManager.newInstance(context,
                    ept, algorithm).ACRequest();
            if (null != asr && asr.length > 0) {
                // base64
                return new String(Base64.encode(asr, Base64.URL_SAFE));
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}
