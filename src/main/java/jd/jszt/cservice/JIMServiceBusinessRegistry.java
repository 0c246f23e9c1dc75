/*
 * A static registry for the integrating app's callbacks and utilities. Http, upload and
 * notify-config getters create a default instance on first use if none was registered. The login,
 * event, receive and task getters return only what was registered, or null. Each regist or
 * register method replaces the stored value, and later getters see it.
 */
package jd.jszt.cservice;

import jd.jszt.chatmodel.wapper.DefaultHttpUtils;
import jd.jszt.chatmodel.wapper.DefaultNotifyConfig;
import jd.jszt.chatmodel.wapper.DefaultUploadUtils;
import jd.jszt.chatmodel.wapper.IHttpUtils;
import jd.jszt.chatmodel.wapper.ILoginCallBack;
import jd.jszt.chatmodel.wapper.IMsgEvent;
import jd.jszt.chatmodel.wapper.IMsgReceive;
import jd.jszt.chatmodel.wapper.IMsgTask;
import jd.jszt.chatmodel.wapper.INotifyConfig;
import jd.jszt.chatmodel.wapper.IUploadUtils;

public class JIMServiceBusinessRegistry {

    private static IHttpUtils sHttpUtils;
    private static IUploadUtils sUploadUtils;
    private static INotifyConfig sNotifyConfig;

    private static ILoginCallBack sLoginCallBack;
    private static IMsgEvent sMsgEvent;
    private static IMsgReceive sMsgConfig;
    private static IMsgTask sMsgTask;

    /**
     * A default is created on the first call without a registration and kept for later calls.
     */
    public static IHttpUtils getHttpUtils() {
        if (sHttpUtils == null) {
            sHttpUtils = new DefaultHttpUtils();
        }
        return sHttpUtils;
    }

    /**
     * No default: returns null until registLoginCallBack is called.
     */
    public static ILoginCallBack getLoginCallBack() {
        return sLoginCallBack;
    }

    public static IMsgEvent getMsgEvent() {
        return sMsgEvent;
    }

    public static IMsgReceive getMsgReceive() {
        return sMsgConfig;
    }

    public static IMsgTask getMsgTask() {
        return sMsgTask;
    }

    public static INotifyConfig getNotifyConfig() {
        if (sNotifyConfig == null) {
            sNotifyConfig = new DefaultNotifyConfig();
        }

        return sNotifyConfig;
    }

    public static IUploadUtils getUploadUtils() {
        if (sUploadUtils == null) {
            sUploadUtils = new DefaultUploadUtils();
        }
        return sUploadUtils;
    }

    public static void registLoginCallBack(ILoginCallBack sLoginCallBack) {
        JIMServiceBusinessRegistry.sLoginCallBack = sLoginCallBack;
    }

    public static void registMsgEvent(IMsgEvent sMsgEvent) {
        JIMServiceBusinessRegistry.sMsgEvent = sMsgEvent;
    }

    /**
     * The receive handler is stored in sMsgConfig, which getMsgReceive returns.
     */
    public static void registMsgReceive(IMsgReceive sMsgConfig) {
        JIMServiceBusinessRegistry.sMsgConfig = sMsgConfig;
    }

    public static void registMsgTask(IMsgTask sMsgTask) {
        JIMServiceBusinessRegistry.sMsgTask = sMsgTask;
    }

    /**
     * Registering null makes the next getHttpUtils call create a new default; the upload and
     * notify setters behave the same way.
     */
    public static void registerHttpUtils(IHttpUtils sHttpUtils) {
        JIMServiceBusinessRegistry.sHttpUtils = sHttpUtils;
    }

    public static void registerNotifyConfig(INotifyConfig sNotifyConfig) {
        JIMServiceBusinessRegistry.sNotifyConfig = sNotifyConfig;
    }

    public static void registerUploadUtils(IUploadUtils sUploadUtils) {
        JIMServiceBusinessRegistry.sUploadUtils = sUploadUtils;
    }
}
