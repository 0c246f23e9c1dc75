// Stand-in for the OPPO OCS client factory (not served; obfuscated name). The ROM's Wi-Fi settings service is not
// here, so there is no client and callers take the ROM as unsupported.
package app.location.ocs;

import android.content.Context;

public class c_2 {
    public static d_2 a(Context context) {
        return null;
    }
}
