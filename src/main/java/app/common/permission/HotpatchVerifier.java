/*
 * Checks that a patch jar is signed with the same key as the running app. loadPublicKey must run
 * first to read the app's signing certificate into publicKey. verifyJar then reads each jar entry
 * so its signers are known and hands their certificates to verifyCertificates, which compares them
 * against that key. verifyInBackground runs verifyJar on the IO scheduler and reports the boolean
 * on the main thread through HotpatchCallback. reportEnvironment separately sends an environment
 * log from a background executor.
 */
package app.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.android.security.DSecurity;
import com.velvafen.mobile.delivery.pojo.DSecurityLogInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RxHelper;
import app.executor.TaskExecutor;
public class HotpatchVerifier {
    public static HotpatchVerifier sInstance;
    public final String TAG = "Hotpatch";
    public PublicKey publicKey;

    public HotpatchVerifier() {
    }

    /**
     * The instance is created on the first call and reused afterwards, so a publicKey loaded once
     * stays available to later verifications.
     */
    public static HotpatchVerifier getInstance() {
        if (sInstance == null) {
            sInstance = new HotpatchVerifier();
        }
        return sInstance;
    }

    public void verifyInBackground(final File hotpatch,final Activity activity, final boolean reMd5, final HotpatchCallback callback) {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                // verifyJar catches every Throwable itself and returns false, so a failed check
                // arrives as false in onSuccess rather than through onError.
                e.onNext(verifyJar(hotpatch));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(RxHelper.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegacyApiSubscriber<Boolean>() {
                               @Override
                               public void onSuccess(Boolean result) {
                                   // A null callback drops the result; true maps to onSuccess and
                                   // false to onFail.
                                   if(callback != null){
                                       if (result) {
                                           callback.onSuccess();
                                       } else {
                                           callback.onFail();
                                       }
                                   }

                               }

                               @Override
                               public void onError(Throwable e) {
                                   DDToast.show(e.getMessage());
                               }
                           }
                );
    }

    public final boolean verifyCertificates(File file, Certificate[] certs) {
        boolean result = false;

        // publicKey is read without a null check, so loadPublicKey must have set it. Otherwise
        // this throws, and when called from verifyJar the throw is caught there and the jar counts
        // as not verified.
        DevUtil.d(TAG, "check publickey = " + publicKey.toString() );

        if (certs.length > 0) {
            // Walks the array from the end; one certificate whose key equals the app key is
            // enough. An empty array or all-null entries give false. An exception on one
            // certificate is logged and the loop moves on.
            for (int i = certs.length - 1; i >= 0; --i) {
                try {
                    if (certs[i] != null && publicKey.equals(certs[i].getPublicKey())) {
                        result = true;
                        break;
                    }
                } catch (Exception e) {
                    DevUtil.e(TAG, file.getAbsolutePath(), e);
                }
            }
        }

        return result;
    }

    public void reportEnvironment() {
        TaskExecutor.getInstance().execute(() -> {
            // The state sent is 1 when that directory exists and 0 otherwise, together with the
            // environment string from DSecurity. The file check runs on the executor, not on the
            // caller's thread.
            boolean tampered = new File("/data/local/tmp/da/").exists();
            final int profileState = tampered ? 1 : 0;

            DevUtil.d("DSecurity", "version=" + DSecurity.getVersion() + ",exists=" + tampered);
            AppLogSender.sendLogNew(1202008, new DSecurityLogInfo(
                    DSecurity.getEnvironment(), profileState));
        });
    }

    public void loadPublicKey(Context context) {
        InputStream inStream = null;
        try {
            // Only the first signature of the app's own package is used, and its X.509 public key
            // becomes the reference for verifyCertificates. On a lookup or certificate error the
            // failure is only logged, and publicKey keeps its previous value, which is null if it
            // was never loaded.
            PackageInfo pkinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            inStream = new ByteArrayInputStream(pkinfo.signatures[0].toByteArray());
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(inStream);
            publicKey = cert.getPublicKey();

        } catch (PackageManager.NameNotFoundException e) {
            DevUtil.d(TAG, "init");
        } catch (CertificateException e) {
            DevUtil.d(TAG, "init");
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void readEntry(JarFile jar, JarEntry entry, byte[] buffer) throws IOException {
        InputStream is = null;
        try {
            is = jar.getInputStream(entry);
            // the entry must be read fully before its certificates are available
            while (is.read(buffer) > 0) ;
        } catch (Throwable th) {
            // Read errors are printed and swallowed, so an entry that failed to read still goes on
            // to the signer check. A failure in close still propagates as IOException.
            th.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    public boolean verifyJar(File file) {
        JarFile jar = null;
        try {
            DevUtil.d(TAG, "jar start verify");
            jar = new JarFile(file);

            Enumeration<JarEntry> entries = jar.entries();
            // One 8 KB buffer is reused across entries because the bytes themselves are discarded;
            // only the act of reading matters.
            byte[] buffer = new byte[8192];
            int count = 0;
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                DevUtil.d(TAG, entry.getName());

                // Directories and META-INF entries are skipped, since the manifest and signature
                // files are not themselves signed. Every other entry must carry signers. The first
                // entry that is unsigned or fails verifyCertificates rejects the whole jar.
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                    readEntry(jar, entry, buffer);
                    CodeSigner[] signers = entry.getCodeSigners();
                    if (signers != null) {
                        Certificate[] certs = new Certificate[signers.length];
                        for (int i = 0; i < signers.length; i++) {
                            // get(0) takes the first certificate of each signer's path, which is
                            // the signer's own certificate, so only those keys are compared.
                            certs[i] = signers[i].getSignerCertPath().getCertificates().get(0);
                        }
                        if (verifyCertificates(file, certs)) {
                            ++count;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }

            // A jar with no entries besides directories and META-INF has count 0 and is rejected,
            // even though no entry failed.
            return count > 0;
        } catch (IOException e) {
            DevUtil.e(TAG, file.getAbsolutePath(), e);
        } catch (Throwable e) {
            DevUtil.e(TAG, file.getAbsolutePath(), e);
        } finally {
            if (null != jar) {
                try {
                    jar.close();
                } catch (IOException e) {
                    DevUtil.e(TAG, file.getAbsolutePath(), e);
                }
            }
        }
        // Any exception, including a missing file or an unset publicKey, ends in false once
        // finally has closed the jar.
        return false;
    }

    public interface HotpatchCallback {
        void onSuccess();

        void onFail();
    }
}
