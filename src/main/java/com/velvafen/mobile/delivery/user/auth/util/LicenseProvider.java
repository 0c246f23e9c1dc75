package com.velvafen.mobile.delivery.user.auth.util;

import android.content.Context;

import com.velvafen.mobile.delivery.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the liveness detector's licensed model from the app's raw resources; null when it cannot
 * be read, which fails the detector's license check.
 */
public final class LicenseProvider {
    private LicenseProvider() {
    }

    public static byte[] getLicense(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.livenessmodel)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
