/**
 * Stand-in for the environment configuration of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry
 * serves: the settings that the app hands the IM service (app/chat/listener/EnvironmentConfig),
 * as JDIMConfigServiceImpl reads them.
 */
package jd.jszt.im.config;

public interface JDIMEnvironmentConfig {
    int getSsl();

    int getTCPPort();

    String getTCPServer();

    String getTestServer();

    String getFromClientType();

    boolean enableTask();

    String getAuthBodyClientType();

    String getTrackerClientType();

    String getDvc();

    String getA2();

    int getDwAppID();

    long taskInterval();

    String getTrackerUrl();

    String formatImageMsgUrl(String url);

    boolean checkLoginToken();

    void onKickOut(String pin, String appId, String aid);

    String getImageUploadUrl();

    String getFileUploadUrl();

    boolean isReadOpen();

    boolean enableRecent();

    String getTcpDnsIp(String origin);
}
