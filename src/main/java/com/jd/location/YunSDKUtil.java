/*
 * Lazily builds, then reuses, an S3 credential provider, S3 client and TransferUtility held in
 * each YunSDKUtil instance, plus helpers that format transfer progress. getTransferUtility() calls
 * getS3Client(), which calls getCredProvider(), so asking for the utility builds all three in that
 * order. The key pair, signer name and endpoint all come from ShareDataManager.
 */
package com.jd.location;

import android.content.Context;

import com.amazonaws.Protocol;
import com.amazonaws.services.s3.AmazonS3Client;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.SignerFactory;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.S3ClientOptions;

import java.util.Map;

public class YunSDKUtil {

    private StaticCredentialsProvider sCredProvider;
    private AmazonS3Client sS3Client;
    private TransferUtility sTransferUtility;

    private StaticCredentialsProvider getCredProvider(Context context) {
        // Built only once, so key changes made later in ShareDataManager do not reach this
        // instance.
        if (sCredProvider == null) {
            String yunAk = ShareDataManager.getInstance().getYunAk();
            String yunSk = ShareDataManager.getInstance().getYunSk();
            BasicAWSCredentials basicCred = new BasicAWSCredentials(yunAk, yunSk);
            sCredProvider = new StaticCredentialsProvider(basicCred);
        }
        return sCredProvider;
    }

    public void fillMap(Map<String, Object> map, TransferObserver observer, boolean isListening) {
        // The int cast truncates: 150 of 400 bytes gives 37.5, stored as 37.
        int percentage = (int) (observer.getBytesTransferred() * 100.0 / observer.getBytesTotal());
        map.put("id", observer.getId());
        map.put("checked", isListening);
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("progress", percentage);
        map.put("bytes",
            getBytesString(observer.getBytesTransferred()) + "/" +
                getBytesString(observer.getBytesTotal()));
        map.put("state", observer.getState());
        map.put("percentage", percentage + "%");
    }

    public String getBytesString(long size) {

        String sizeList[] = new String[]{"KB", "MB", "GB", "TB"};
        double longkb = size;
        for (int i = 0; i < 4; i++) {
            // Divides by 1024 until the value drops below 512. For example, 1572864 bytes gives
            // 1536 KB, then 1.5 MB, so the output is "1.50 MB"; formatting uses the default
            // locale.
            longkb = longkb / 1024;
            if (longkb < 512)
                return String.format("%.2f", longkb) + " " + sizeList[i];
        }
        // Reached only when the value is still 512 or more after four divisions, that is, 512 TB
        // or more.
        return "";
    }

    public AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            // The signer class must be registered under the configured name before the client is
            // built, because setSignerOverride below selects the signer by that same name.
            SignerFactory.registerSigner(ShareDataManager.getInstance().getYunSigner(), JdAWSS3V4Signer.class);
            System.setProperty("com.amazonaws.services.s3.enableV4", "true");
            ClientConfiguration conf = new ClientConfiguration();
            conf.setProtocol(Protocol.HTTP);
            conf.setSignerOverride(ShareDataManager.getInstance().getYunSigner());
            sS3Client = new AmazonS3Client(getCredProvider(context.getApplicationContext()), conf);
            sS3Client.setEndpoint(ShareDataManager.getInstance().getYunUrl());
            // Path-style access puts the bucket in the URL path, and disabling chunked encoding
            // sends each payload in a single signed request.
            S3ClientOptions options = S3ClientOptions.builder().disableChunkedEncoding().setPathStyleAccess(true).build();
            sS3Client.setS3ClientOptions(options);
        }
        return sS3Client;
    }

    public TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            // Uses the application context so no caller's Activity is retained; "fw3a" is the
            // bucket used when a transfer names none.
            sTransferUtility = TransferUtility.builder().context(context.getApplicationContext())
                .s3Client(getS3Client(context.getApplicationContext())).defaultBucket("fw3a").build();
        }
        return sTransferUtility;
    }

}
