package jd.jszt.im.service;

import android.content.Context;

import java.util.Map;

import jd.jszt.im.model.Conversation;
import jd.jszt.im.util.Observable;

/**
 * Conversation list operations for the logged-in pin, including the read, mute and delete actions.
 */
public interface JDIMConversationListService {

    /**
     * 获取会话列表
     * @param context
     * @param pin JIM Pin
     * @param vender 商家 ID
     * @return
     */
    Observable<Map<String, Conversation>> getObservable(Context context, String pin, String vender);


    /**
     * 获取会话列表
     * @param context
     * @param pin JIM Pin
     * @param vender 商家 ID
     * @param accessKey 登录使用的 accessKey，与 secret 同时非空时生效
     * @param secret 登录使用的 secret，与 accessKey 同时非空时生效
     * @return
     */
    Observable<Map<String, Conversation>> getObservable(Context context, String pin, String vender, String accessKey, String secret);

    /**
     * 获取所有会话列表的未读数
     * @return 所有会话列表的未读数
     */
    int getAllUnreadCount();


    /**
     * 销毁会话列表订阅器
     */
    void destroy();

    /**
     * 置为已读
     * @param sessionId 会话 ID
     */
    void markReadWithSessionId(String sessionId);

    /**
     * 全部标为已读
     */
    void markAllAsRead();


    /**
     * 设置会话免打扰
     * @param context 上下文
     * @param sessionId 会话 ID
     * @param mute 是否开启免打扰
     */
    void mute(Context context, String sessionId, boolean mute);


    /**
     * 删除会话
     * @param context 上下文
     * @param pin JIM Pin
     * @param customerId 客户_id
     * @param venderId 商家_id
     */
    void remove(Context context, String pin, String customerId, String venderId);


    /**
     * 删除会话
     * @param context 上下文
     * @param sessionId 会话 ID
     */
    void remove(Context context, String sessionId);


    /**
     * 会话状态是否免打扰
     * @param sessionId 会话 ID
     * @return 是否开启免打扰
     */
    boolean isSessionMute(String sessionId);
}
