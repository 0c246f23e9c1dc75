/*
 * Action names placed in TransData.action to tell long-connection message kinds apart.
 */
package com.velvafen.basic.module.pojo.netty;

public interface TransAction {
    // 激活连接
    String CHANNEL_ACTIVE = "channel.active";
    // 登录
    String USER_LOGIN = "user.login";
    // 更新设置
    String APP_CONFIG_UPDATE = "app.config.update";
}
