package com.jd.location;

import android.content.Context;

import com.amazonaws.Protocol;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.Map;

import k.d.d_2;
import k.d.j.i_2;
import k.d.j.u;
import k.d.n.e_2;
import k.d.r.a.a.g_2;
import k.d.r.a.a.l_2;
import k.d.u.a.b;

public class YunSDKUtil {

    private e_2 sCredProvider;
    private AmazonS3Client sS3Client;
    private l_2 sTransferUtility;

    private e_2 getCredProvider(Context context) {
        if (sCredProvider == null) {
            String yunAk = ShareDataManager.getInstance().getYunAk();
            String yunSk = ShareDataManager.getInstance().getYunSk();
            i_2 basicCred = new i_2(yunAk, yunSk);
            sCredProvider = new e_2(basicCred);
        }
        return sCredProvider;
    }

    public void fillMap(Map<String, Object> map, g_2 observer, boolean isListening) {
        int percentage = (int) (observer.g() * 100.0 / observer.f());
        map.put("id", observer.h());
        map.put("checked", isListening);
        map.put("fileName", observer.e());
        map.put("progress", percentage);
        map.put("bytes",
            getBytesString(observer.g()) + "/" +
                getBytesString(observer.f()));
        map.put("state", observer.i());
        map.put("percentage", percentage + "%");
    }

    public String getBytesString(long size) {

        String sizeList[] = new String[]{"KB", "MB", "GB", "TB"};
        double longkb = size;
        for (int i = 0; i < 4; i++) {
            longkb = longkb / 1024;
            if (longkb < 512)
                return String.format("%.2f", longkb) + " " + sizeList[i];
        }
        return "";
    }

    public AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            u.e(ShareDataManager.getInstance().getYunSigner(), JdAWSS3V4Signer.class);
            System.setProperty("com.amazonaws.services.s3.enableV4", "true");
            d_2 conf = new d_2();
            conf.k(Protocol.HTTP);
            conf.l(ShareDataManager.getInstance().getYunSigner());
            sS3Client = new AmazonS3Client(getCredProvider(context.getApplicationContext()), conf);
            sS3Client.u(ShareDataManager.getInstance().getYunUrl());
            b options = b.a().b().c(true).a();
            sS3Client.Z(options);
        }
        return sS3Client;
    }

    public l_2 getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            sTransferUtility = l_2.c().b(context.getApplicationContext())
                .d(getS3Client(context.getApplicationContext())).c("fw3a").a();
        }
        return sTransferUtility;
    }

}
