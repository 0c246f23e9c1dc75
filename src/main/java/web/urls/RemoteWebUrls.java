/*
 * Returns web addresses read from remote config; each getter passes its own key and a built-in
 * default to RemoteConfig.getString on every call.
 */
package web.urls;

import app.util3.RemoteConfig;

/**
 * web路径统一后台配置
 */
public class RemoteWebUrls extends WebUrls {

    /**
     * 老快送仓帮助
     */
    public static String getFetchOldHelpUrl() {
        return RemoteConfig.getString("fetch_old_help_web_v2", "https://page.riderapp.example/static/htmls/770/");
    }

    /**
     * 白名单设置文档url
     */
    public static String getWhiteListSettingUrl() {
        return RemoteConfig.getString("a_white_setting_by_self_web", "https://fe.riderapp.example/hawthorn/1.4.1/htmls/self-check/whiteList.html");
    }

    /**
     * 违禁物品说明url
     */
    public static String getRulesOfContrabandUrl() {
        // The default here is built from getMpHost at call time, so it follows the build type and
        // environment.
        return RemoteConfig.getString("a_rules_of_contraband", WebUrls.getMpHost() + "/st/contraband_rules/");
    }

    /**
     * 登录帮助
     */
    public static String getLoginHelpUrl() {
        return RemoteConfig.getString("a_login_help_web_v2", "https://knight.riderapp.example/app/#/crowd/faq");
    }
}
