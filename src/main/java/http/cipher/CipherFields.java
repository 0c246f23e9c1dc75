/*
 * Default set of parameter names whose values are compressed and encoded before an encrypted
 * request is signed.
 */
package http.cipher;

import java.util.Arrays;
import java.util.HashSet;

public interface CipherFields {

    HashSet encryptedKeys = new HashSet<>(Arrays.asList(
            "uuid", "aid",
            "openudid", "wifiBssid", "d_brand", "d_model",
            "osVersion", "screen", "networkType", "body"));
}
