package com.jd.sec;

/**
 * Stand-in for the security SDK's init parameters (served by no registry; obfuscated accessors as
 * `sdk/config/SecConfig` calls them): a() app id, b() device-id config, c() channel, d() enabled, e() token.
 */
public final class InitParams {
    private final String appId;
    private final LogoManager.a logoConfig;
    private final String channel;
    private final boolean enabled;
    private final String token;

    public InitParams(String appId, LogoManager.a logoConfig, String channel, boolean enabled, String token) {
        this.appId = appId;
        this.logoConfig = logoConfig;
        this.channel = channel;
        this.enabled = enabled;
        this.token = token;
    }

    public String a() { return appId; }
    public LogoManager.a b() { return logoConfig; }
    public String c() { return channel; }
    public boolean d() { return enabled; }
    public String e() { return token; }
}
