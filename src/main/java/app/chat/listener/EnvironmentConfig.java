/*
 * Supplies the chat SDK's connection, upload, tracking and feature settings. Most of them are
 * constants. The test server depends on whether Logger2 reports a debug build, and task enabling
 * and the task interval are read from ChatManager on every call, so changes there take effect the
 * next time the SDK asks. A kick-out reported through this config ends the local session quietly
 * through ChatSessionManager, and image URLs are passed back unchanged.
 */
package app.chat.listener;

import jd.jszt.im.config.JDIMEnvironmentConfig;
import jd.jszt.jimcommonsdk.log.LogProxy;

import app.chat.ChatManager;
import app.chat.ChatSessionManager;
import app.logging.Logger2;
public class EnvironmentConfig implements JDIMEnvironmentConfig {

    @Override
    public int getSsl() {
        return 1;
    }

    @Override
    public int getTCPPort() {
        //设置整个SDK的长连接端口
        return 443;
    }

    @Override
    public String getTCPServer() {
        //设置整个SDK的长连接地址
        return "im-gateway.example";
    }

    @Override
    public String getTestServer() {
        // Outside debug builds an empty string is returned instead of a host.
        if (Logger2.isDebug()) {
            return "im-test.example";
        } else {
            return "";
        }
    }

    @Override
    public String getFromClientType() {
        //设置发送短消息的clientType
        return "android";
    }

    @Override
    public boolean enableTask() {
        return ChatManager.getInstance().isTaskEnabled();
    }

    @Override
    public String getAuthBodyClientType() {
        return "";
    }

    @Override
    public String getTrackerClientType() {
        //设置埋点的clientType
        return "jd_doctor_sdk_apk";

    }

    @Override
    public String getDvc() {
        return "null";
    }

    @Override
    public String getA2() {
        return null;
    }

    @Override
    public int getDwAppID() {
        return 0;
    }

    @Override
    public long taskInterval() {
        // The interval is read from ChatManager at each call and is not cached here.
        return ChatManager.getInstance().getTaskIntervalMillis();
    }

    @Override
    public String getTrackerUrl() {
        //设置埋点地址
        return "tracker-host.example/locate";
    }

    @Override
    public String formatImageMsgUrl(String url) {
        //设置图片地址，可以在这里加相关参数
        LogProxy.d("测试图片", " url: " + url);
        return url;
    }

    @Override
    public boolean checkLoginToken() {
        return true;
    }

    @Override
    public void onKickOut(String pin, String appId, String aid) {
        // The pin, appId and aid arguments are ignored, so every kick-out ends the local session.
        ChatSessionManager.getInstance().logoutQuietly();
    }

    @Override
    public String getImageUploadUrl() {
        return "https://upload-host.example/file/uploadImg.action";
    }

    @Override
    public String getFileUploadUrl() {
        return "https://upload-host.example/file/uploadFile.action";
    }

    @Override
    public boolean isReadOpen() {
        return true;
    }

    @Override
    public boolean enableRecent() {
        return true;
    }

    @Override
    public String getTcpDnsIp(String origin) {
        return null;
    }
}
