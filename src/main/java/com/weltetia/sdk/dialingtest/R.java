package com.weltetia.sdk.dialingtest;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int jdsdk_name = 2131887320;
        public static final int app_name = 2131886218;
    }
}
