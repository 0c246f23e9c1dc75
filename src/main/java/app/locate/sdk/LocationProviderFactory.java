/*
 * Picks and builds the LocationProvider named by Config2.provider.
 */
package app.locate.sdk;

public class LocationProviderFactory {
    /**
     * Maps 1 to AMap, 0 to system GPS, 4 to Jd and 2 to Tencent; any other value, e.g. 3, returns
     * null, so callers must check the result. userId is set only on the Jd provider, and only when
     * it is non-null.
     */
    public static LocationProvider create(LocationCache.Config2 config, LocationProvider.LocationCallback listener) {

        // 0 系统GPS, 1 高德, 2 腾讯, 4 京东
        switch (config.getProvider()) {
            case 1:
                return new AmapLocationProvider(config.getContext(), listener);
            case 0:
                return new SystemLocationProvider(config.getContext(), listener);
            case 4:
                JdLocationProvider provider = new JdLocationProvider(config.getContext(), listener, config.getDeviceId(), config.getExceptionListener(), config.getEventListener());
                if (config.getUserId() != null) {
                    provider.setUserId(config.getUserId());
                }
                return provider;
            case 2:
                return new TencentLocationProvider(config.getContext(), listener, config.getDeviceId());

        }
        return null;
    }

}
