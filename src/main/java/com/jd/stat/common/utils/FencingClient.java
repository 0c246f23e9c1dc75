/*
 * Builds a JSON report of app signing data for repackage checks, reading package info both through
 * the regular PackageManager API and through a hand-built binder transaction to the package
 * service. getIpcSignature finds the service binder by reflection, resolves the getPackageInfo
 * transaction code once and caches it in a static field, writes the call arguments itself and
 * parses the reply. getRepackageInfo stores the app's own results from both paths side by side and
 * adds the signature of one system package, trying settings, then bluetooth, then webview. Both
 * public entry points return a placeholder when either SecurityConfig switch is off.
 */
package com.jd.stat.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.jd.stat.common.utils.entity.NewPackageInfo;
import com.jd.stat.security.SecurityConfig;
import com.jd.stat.security.hiddenapi.HiddenApiHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

public class FencingClient {

    /**
     * Cached transaction code. -1 means not yet resolved, and it stays -1 after a failed lookup,
     * so the next call tries again.
     */
    private static int transactionCode = -1;

    /**
     * 根据签名算md5值
     */
    private static String getCertMd5(Signature[] signatures) {

        // Only the first signature is used. A null or empty array yields an empty string, and so
        // does a certificate that fails to parse.
        if (signatures == null || signatures.length <= 0) {
            return "";
        }

        X509Certificate cert = null;
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(signatures[0].toByteArray());
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) certificateFactory
                    .generateCertificate(stream);
            // Hashes the DER encoding of the parsed certificate through SystemUtils.md5Hex.
            byte[] md5bytes = cert.getEncoded();
            return SystemUtils.md5Hex(md5bytes);
        } catch (CertificateException e) {
            JLog.logInfo2("JDMob.Security.RepackageUtil", "getCertMd5FromSignature CertificateException : " + e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    JLog.logError2("JDMob.Security.RepackageUtil", e);
                }
            }
        }
        return "";
    }


    /**
     * 根据签名算sha1值
     */
    private static String getSha1Signature(byte[] signatureString) {
        String result = "";
        try {
            // Any failure, including an unavailable algorithm, is logged and leaves the
            // empty-string result.
            byte[] sha1 = MessageDigest.getInstance("SHA1").digest(
                    signatureString);
            result = toHex(sha1);
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.RepackageUtil", "getEncryptSignature error : " + e);
        }
        return result;
    }

    public static String getRepackageInfo(Context context) {
        // Returns the literal "a" instead of JSON when either the repackage check or the IPC
        // signature switch is disabled.
        if (!SecurityConfig.getInstance().isRepackageCheckEnabled()) {
            return "a";
        }
        if (!SecurityConfig.getInstance().isIpcSignatureEnabled()) {
            return "a";
        }
        JSONObject json = new JSONObject();
        String ownSignatureWithPackageName = getIpcSignature(context, context.getPackageName());
        String ipcmd5 = "";
        String packageName = "";
        String signatureCodeOwn = "";

        if (!TextUtils.isEmpty(ownSignatureWithPackageName)) {
            // Own-package results from getIpcSignature take the form hash##md5##packageName. Any
            // other split count leaves all three fields empty.
            String[] strArray = ownSignatureWithPackageName.split("##");

            if (strArray.length == 3) {
                signatureCodeOwn = strArray[0];
                ipcmd5 = strArray[1];
                packageName = strArray[2];
            }
        }
        try {
            // Certificate MD5 from the regular API is stored next to the binder-path values. If
            // this lookup throws, none of the four own_* keys are written.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            String ownSignature = getCertMd5(info.signatures);
            json.put("own_p_s_c_md5", ownSignature);
            json.put("ownSign", signatureCodeOwn);
            json.put("own_i_s_c_md5", ipcmd5);
            json.put("own_i_p_name", packageName);
        } catch (Exception e) {
            JLog.logError2("JDMob.Security.RepackageUtil", e);
        }

        // The bluetooth and webview fallbacks run when signature1 is empty or the put for settings
        // throws.
        String signature1 = getIpcSignature(context, "com.android.settings");
        try {
            if (TextUtils.isEmpty(signature1)) {
                throw new IllegalStateException("empty signature: com.android.settings");
            }
            json.put("pg", "com.android.settings");
            json.put("sg", signature1);
        } catch (Exception e) {
            JLog.logError2("JDMob.Security.RepackageUtil", e);

            String signature2 = getIpcSignature(context, "com.android.bluetooth");
            try {
                if (TextUtils.isEmpty(signature2)) {
                    throw new IllegalStateException("empty signature: com.android.bluetooth");
                }
                json.put("pg", "com.android.bluetooth");
                json.put("sg", signature2);
            } catch (Exception e2) {
                JLog.logError2("JDMob.Security.RepackageUtil", e2);

                String signature3 = getIpcSignature(context, "com.android.webview");
                try {
                    // This last fallback is stored even when signature3 is empty.
                    json.put("pg", "com.android.webview");
                    json.put("sg", signature3);
                } catch (Exception e3) {
                    JLog.logError2("JDMob.Security.RepackageUtil", e3);
                }
            }
        }

        return json.toString();
    }

    public static String getIpcSignature(Context context, String targetPackageName) {
        if (!SecurityConfig.getInstance().isRepackageCheckEnabled()) {
            return "";
        }

        if (!SecurityConfig.getInstance().isIpcSignatureEnabled()) {
            return "";
        }
        String ipcSign = "";
        Parcel data = null;
        Parcel reply = null;
        try {

            // A failed ServiceManager lookup gives a null binder and an empty result.
            IBinder binder = getPackageManagerBinder();
            if (binder == null) {
                return "";
            }
            data = Parcel.obtain();
            reply = Parcel.obtain();

            // Calls IPackageManager.getPackageInfo directly over the binder, bypassing the framework proxy
            data.writeInterfaceToken("android.content.pm.IPackageManager");
            // The argument order must match the getPackageInfo interface: interface token, package
            // name, flags, user id.
            data.writeString(targetPackageName);
            // Flags are an int up to API 32 and a long after it. The written width must match the
            // running platform, or the user id that follows is read from the wrong offset.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                data.writeInt(PackageManager.GET_SIGNATURES);
            } else {
                data.writeLong(PackageManager.GET_SIGNATURES);
            }
            // The user id argument is filled with the calling process's user id.
            android.os.Process.myUserHandle().writeToParcel(data, 0);


            // Flag 0 makes this a synchronous call that fills reply before returning.
            binder.transact(getTransactionCode(), data, reply, 0);

            // readException rethrows any remote exception into the catch below. After it, a
            // non-zero int marks a present PackageInfo and zero means a null result.
            reply.readException();
            NewPackageInfo packageInfo = null;
            if (reply.readInt() != 0) {
                packageInfo = NewPackageInfo.CREATOR.createFromParcel(reply);
            }
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                // For the app itself, the result joins the first signature's hashCode, the
                // certificate MD5 and the package name with ##, which is the format
                // getRepackageInfo splits. For other packages it is the SHA-1 hex of the first
                // signature.
                if (context.getPackageName().equals(targetPackageName)) {
                    ipcSign = String.valueOf(packageInfo.signatures[0].hashCode());
                    ipcSign += "##" + getCertMd5(packageInfo.signatures);
                    ipcSign += "##" + packageInfo.packageName;

                } else {
                    ipcSign = getSha1Signature(packageInfo.signatures[0].toByteArray());
                }
            }
        } catch (Throwable e) {
            // Any failure, reflective or remote, is logged and leaves ipcSign empty.
            JLog.logInfo2("JDMob.Security.RepackageUtil", "getIPCSignatureWithPackageName error " + e);
        } finally {
            // Parcels are recycled whenever they were obtained, including after a failed
            // transaction.
            if (data != null) {
                data.recycle();
            }
            if (reply != null) {
                reply.recycle();
            }
        }
        return ipcSign;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public static int getTransactionCode() {
        if (transactionCode == -1) {
            try {
                // Binder transaction code of IPackageManager.getPackageInfo, read from the hidden stub
                Class<?> clas = Class.forName("android.content.pm.IPackageManager$Stub");
                Field field = HiddenApiHelper.findDeclaredField(clas, "TRANSACTION_getPackageInfo");
                // Assertions are normally off on Android, so a null field shows up as an exception
                // on the next line and is caught below.
                assert field != null;
                field.setAccessible(true);
                // The field is static, so getInt takes a null receiver.
                FencingClient.transactionCode = field.getInt(null);
            } catch (Throwable ex) {
                JLog.logInfo2("JDMob.Security.RepackageUtil", "getCode error " + ex.getMessage());
            }
        }
        return FencingClient.transactionCode;
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int j = 0; j < data.length; j++) {
            // Integer.toHexString sign-extends negative bytes, so only the last two digits are
            // kept. For example, byte -1 gives ffffffff, trimmed to ff, and byte 10 gives a,
            // padded to 0a.
            String s = Integer.toHexString(data[j]);
            int len = s.length();
            if (len == 1) {
                s = "0" + s;
            }
            if (len > 2) {
                s = s.substring(len - 2, len);
            }
            sb.append(s.toLowerCase());
        }
        return sb.toString();
    }


    @SuppressLint("PrivateApi")
    private static IBinder getPackageManagerBinder() {
        IBinder binder = null;
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getDeclaredMethod("getService", String.class);
            // Fetches the raw binder registered under the name package, which is the service
            // PackageManager talks to.
            binder = (IBinder) getService.invoke(null, "package");
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.RepackageUtil", e);
        }
        return binder;
    }

}
