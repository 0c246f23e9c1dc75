// Stand-in for the dialing-test SDK (network probe tasks; not served): no key is known here, so nothing is encrypted and the result is empty.
package com.weltetia.wireless.libs.jddtsdk.crypto;

public class EncryptUtils {
    public static String encrypt(String content) {
        return "";
    }
}
