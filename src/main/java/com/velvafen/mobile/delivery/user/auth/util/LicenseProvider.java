package com.velvafen.mobile.delivery.user.auth.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the liveness detector's licensed model (raw resource "livenessmodel", which the SDK's vendor
 * issues and this build does not hold); null when it cannot be read, which fails the detector's license check.
 */
public final class LicenseProvider {
    private LicenseProvider() {
    }

    public static byte[] getLicense(Context context) {
        int model = context.getResources().getIdentifier("livenessmodel", "raw", context.getPackageName());
        if (model == 0) {
            return null;
        }
        try (InputStream in = context.getResources().openRawResource(model)) {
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
