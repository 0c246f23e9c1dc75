/*
 * Dotted string names for the kinds of transactions: user login, channel activation, appointed
 * order push, app config update and two request-monitoring reports.
 */
package com.velvafen.mobile.android.netty.model;

public interface TransAction {

    String USER_LOGIN = "user.login";
    String CHANNEL_ACTIVE = "channel.active";
    String ORDER_APPOINT_PUSH = "order.appoint.push";
    String APP_CONFIG_UPDATE = "app.config.update";
    String REQUEST_MONITOR_TIME = "app.request.monitor.time";
    String REQUEST_MONITOR_TRACEROUTE = "app.request.monitor.traceroute";
}
