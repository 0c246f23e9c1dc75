/** Stand-in for the Honor device security API (com.hihonor), which no registry serves: only the members this app calls. This build runs on no Honor device, so MAGIC_SDK_INT is 0 and no detector reports a result. */
package com.hihonor.android.os;

public class Build {
    public static class VERSION {
        /** The Honor system API level; 0 off Honor devices. */
        public static final int MAGIC_SDK_INT = 0;
    }
}
