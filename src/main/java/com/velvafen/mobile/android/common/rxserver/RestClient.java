package com.velvafen.mobile.android.common.rxserver;

/**
 * The older screens' entry to the APIs that ApiFactory makes, reached as RestClient.Companion
 * (the form its Kotlin callers wrote).
 */
public class RestClient {

    public static final Companion Companion = new Companion();

    private static final RestClient INSTANCE = new RestClient();

    public ApiFactory.SimCardApi getSimCardApi() {
        return ApiFactory.getInstance().getSimCardApi();
    }

    public static final class Companion {
        private Companion() {
        }

        public RestClient getApiInStance() {
            return INSTANCE;
        }
    }
}
