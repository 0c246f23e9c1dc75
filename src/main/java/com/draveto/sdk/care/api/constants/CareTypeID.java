package com.draveto.sdk.care.api.constants;

/**
 * Event type codes grouped by hundreds: 1xx manager, 2xx install and load, 3xx launching, 4xx
 * closing. New codes should keep to these groups, and existing values must not change once they
 * are in use.
 */
public class CareTypeID {
    /**
     * Care主进程启动
     */
    public static final long TYPE_MANAGER_START = 101L;
    /**
     * Care主进程校验
     */
    public static final long TYPE_MANAGER_CHECK = 102L;

    /**
     * 安装插件
     */
    public static final long TYPE_PLUGIN_INSTALL = 201L;
    /**
     * 卸载插件
     */
    public static final long TYPE_PLUGIN_UNINSTALL = 202L;
    /**
     * 加载插件
     */
    public static final long TYPE_PLUGIN_LOAD = 203L;
    /**
     * 重新加载插件
     */
    public static final long TYPE_PLUGIN_RELOAD = 204L;

    /**
     * 预加载插件
     */
    public static final long TYPE_PLUGIN_PRELOAD = 301L;
    /**
     * 打开新页面
     */
    public static final long TYPE_PLUGIN_START_ACTIVITY = 302L;
    /**
     * 启动服务
     */
    public static final long TYPE_PLUGIN_START_SERVICE = 303L;
    /**
     * 绑定服务
     */
    public static final long TYPE_PLUGIN_BIND_SERVICE = 304L;

    /**
     * 重启页面
     */
    public static final long TYPE_PLUGIN_RESTART_ACTIVITY = 305L;

    /**
     * 关闭页面
     */
    public static final long TYPE_PLUGIN_CLOSE = 401L;


    private CareTypeID() {
    }

}
