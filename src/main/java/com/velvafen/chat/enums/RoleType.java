package com.velvafen.chat.enums;

/**
 * 会话角色
 */
public enum RoleType {
    /**
     * Knight side of a conversation.
     */
    KNIGHT, // 骑士
    BUSINESS, // 商家
    GO_HOME //回家
}
