package PRTAndroidSDKA300;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Stand-in for the HPRT printer SDK's printer check (not served), which `printer/UsbPrinter` runs when it opens a
 * printer: it fills a random challenge and the answer it expects. The SDK's own answer algorithm is not here, so
 * the expected answer is the MD5 of the challenge and the key, which a printer does not give: the check stays in
 * force and refuses.
 */
public class CheckPrinter {
    public CheckPrinter(Context context, byte[] challenge, byte[] expected, String key) {
        new SecureRandom().nextBytes(challenge);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(challenge);
            md5.update((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            byte[] digest = md5.digest();
            System.arraycopy(digest, 0, expected, 0, Math.min(digest.length, expected.length));
        } catch (NoSuchAlgorithmException e) {
            new SecureRandom().nextBytes(expected);
        }
    }
}
