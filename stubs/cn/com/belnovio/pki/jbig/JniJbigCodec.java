/** Stand-in for the PKI handwriting-signature SDK's native JBIG image codec (JniJbigCodec), which no registry serves: only the members this app calls. */
package cn.com.belnovio.pki.jbig;

import android.graphics.Bitmap;

/** The JBIG encoder lives in the SDK's native library, which the build lacks: encode returns no bytes. */
public class JniJbigCodec {
    public byte[] encode(Bitmap[] bitmaps) {
        return new byte[0];
    }
}
