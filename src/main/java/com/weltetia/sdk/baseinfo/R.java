package com.weltetia.sdk.baseinfo;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886218;
        public static final int aes_seed;
        public static final int privateKeyP2;

        static {
            aes_seed = 2131886145;
            privateKeyP2 = 2131887997;
        }
    }

}
