package jd.jszt.cservice.config;

/**
 * Stand-in for the network settings contract of the jd.jszt IM SDK (its other parts are copied in
 * src/main/java/jd/jszt), which no registry serves: the members that the IM core reads, as the SDK's own
 * implementation in the tree (jd.jszt.im.service.JDIMConfigServiceImpl) overrides them.
 */
public interface CoreNetConfig {

    boolean isTestEnv();

    String getTCPServer();

    int getTCPPort();

    String getTestServer();

    String getA2();

    String getDvc();

    int getDwAppID();

    String getTrackerUrl();

    String getAuthKey();

    String getTrackerKey();

    String getTrackerClientType();

    String getHttpServer();

    String[] getHttpServerArray();

    String getFromClientType();

    String getAuthBodyClientType();

    int getSsl();

    boolean isReadOpen();

    String getLoginTokenAspId();

    String getLoginTokenAccessToken();

    boolean enableRecent();

    boolean enableTask();

    long taskInterval();

    boolean checkLoginToken();

    String getMessageToken();

    String formatImageMsgUrl(String path);

    String getTcpDnsIp(String url);

    void onKickOut(String spid, String grp, String msg);

    boolean shouldPullAfterSync();
}
