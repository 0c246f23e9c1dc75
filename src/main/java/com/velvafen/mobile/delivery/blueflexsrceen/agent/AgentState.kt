/*
 * Lists the stages that one slot agent moves through per delivery session.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.agent

/**
 * SlotAgent 状态机
 */
internal enum class AgentState {
    IDLE,
    SCANNING,
    PROBING,
    CONNECTING,
    SENDING,
    /** 重试定时器挂着 */
    RETRY_PENDING,
    DONE
}
