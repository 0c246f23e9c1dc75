/** Stand-in for the PKI SDK's Base64 codec (sdk.codec.Base64Codec), which no registry serves: only the members this app calls. */
package sdk.codec;

import android.util.Base64;

/** Plain Base64 without line breaks. */
public class Base64Codec {
    public static byte[] encode(byte[] data) {
        return data == null ? new byte[0] : Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return data == null ? new byte[0] : Base64.decode(data, Base64.DEFAULT);
    }
}
