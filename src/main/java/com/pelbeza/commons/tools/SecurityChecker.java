/*
 * Checks that an APK or patch file is signed with the same certificate as the running app. init
 * must run first: it reads the app's first signing certificate and keeps its public key. verifyApk
 * walks each non-directory entry outside META-INF/ and reads it fully so the jar's signature data
 * attaches certificates to it. Every such entry must then carry a certificate that verifies
 * against that key. asyncVerifyApk runs the same check on a BaseAsyncTask and reports through
 * VerifyApkCallback, and one lazily created instance holds the key.
 */
package com.pelbeza.commons.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SecurityChecker {

    private final String TAG = "Hotpatch";

    /**
     * Set by init; while it is null, check throws on its first line, verifyApk catches that as a
     * Throwable and returns false.
     */
    private PublicKey mPublicKey;

    private static SecurityChecker instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SecurityChecker getInstance(){
        if(instance == null){
            instance = new SecurityChecker();
        }
        return instance;
    }

    private SecurityChecker(){
    }


    public void init(Context context) {
        try {
            // GET_SIGNATURES fills pi.signatures; only signatures[0] is used as the reference
            // certificate.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // The signature bytes are the encoded certificate, parsed back into an X509Certificate
            // to obtain its public key.
            X509Certificate x509 = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(pi.signatures[0].toByteArray()));
            mPublicKey = x509.getPublicKey();
        } catch (PackageManager.NameNotFoundException e) {
            // On either failure mPublicKey keeps whatever value it had before.
            DevUtil.d(TAG, "init");
        } catch (CertificateException e) {
            DevUtil.d(TAG, "init");
        }
    }

    /**
     * 获取app的public key 校验补丁sign证书
     * 1验证apk未被修改
     * 2判断与app是否同一个 证书签名
     */
    public boolean verifyApk(File apkFile) {
        boolean result = false;
        // Counts verified entries; it stays 0 for an archive with nothing outside META-INF/, which
        // therefore fails.
        int count = 0;
        JarFile jarFile = null;
        try {
            DevUtil.d(TAG, "jar start verify");
            jarFile = new JarFile(apkFile);
            Enumeration<JarEntry> enumeration = jarFile.entries();
            byte[] readBuffer = new byte[8192];
            while (enumeration.hasMoreElements()) {
                JarEntry jarEntry = enumeration.nextElement();
                DevUtil.d(TAG, jarEntry.getName());
                if (jarEntry.isDirectory()) {
                    continue;
                }
                // META-INF/ holds the manifest and signature files themselves, which carry no
                // per-entry certificates of their own.
                if (jarEntry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Must come before getCertificates: a JarFile only verifies an entry and attaches
                // its certificates after the entry's whole stream has been read.
                loadDigestes(jarFile, jarEntry, readBuffer);
                Certificate[] certs = jarEntry.getCertificates();
                // A single unsigned entry fails the whole file at once.
                if (certs == null) {
                    return false;
                } else {
                    // 读取证书 验证
                    if (check(apkFile, certs)) {
                        count++;
                    } else {
                        return false;
                    }
                }
            }
            result = count > 0;
        } catch (IOException e) {
            Log.e(TAG, apkFile.getAbsolutePath(), e);
        } catch (Throwable t) {
            Log.e(TAG, apkFile.getAbsolutePath(), t);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Log.e(TAG, apkFile.getAbsolutePath(), e);
                }
            }
        }
        return result;
    }

    public interface VerifyApkCallback{
        void onSuccess();
        void onFail();
    }

    /**
     * Returns at once; verifyApk runs in workInBackground and the callback receives its result in
     * onPostWork, while a null callback simply discards the result.
     */
    public void asyncVerifyApk(final File apkFile, Activity activity, boolean isDialogCancelable, final VerifyApkCallback callback){

        BaseAsyncTask<Void, Void, Boolean> mAsyncTask = new BaseAsyncTask<Void, Void, Boolean>(activity,
                isDialogCancelable,"请稍后","正在校验安装文件...") {
            @Override
            protected Boolean workInBackground(Void... voids) {
                return verifyApk(apkFile);
            }

            @Override
            protected void onPostWork(Boolean aBoolean) {
                super.onPostWork(aBoolean);
                if(callback != null){
                    if(aBoolean) {
                        callback.onSuccess();
                    }else {
                        callback.onFail();
                    }
                }
            }
        };
        mAsyncTask.exec();
    }

    /**
     * Drains the entry into the shared buffer and discards the bytes; read errors are printed and
     * swallowed, while an exception from close propagates to verifyApk.
     */
    private void loadDigestes(JarFile jarFile, JarEntry je, byte[] readBuffer)
            throws IOException {
        InputStream is = null;
        try {
            is = jarFile.getInputStream(je);
            // 读完整个条目，JarEntry的证书才可用
            while (is.read(readBuffer) > 0) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Tries the certificates from last to first and accepts the entry as soon as one verifies
     * against mPublicKey; a mismatch makes verify throw, which is logged before the next is tried,
     * and an empty array returns false.
     */
    private boolean check(File file, Certificate[] certs) {
        DevUtil.d(TAG, "check publickey = " + mPublicKey.toString());
        boolean isCorrect = false;
        if (certs.length > 0) {
            for (int i = certs.length - 1; i >= 0; i--) {
                try {
                    certs[i].verify(mPublicKey);
                    isCorrect = true;
                    break;
                } catch (Exception e) {
                    Log.e(TAG, file.getAbsolutePath(), e);
                }
            }
        }
        return isCorrect;
    }
}
