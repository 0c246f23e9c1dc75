// Stand-in for the Megvii liveness SDK (native, not served): the detector's config and its builder.
package com.megvii.livenessdetection;

public class a_2 {
    public final long timeout;

    a_2(long timeout) {
        this.timeout = timeout;
    }

    public static class a {
        private long timeout = 10000;

        public a_2 a() {
            return new a_2(timeout);
        }
    }
}
