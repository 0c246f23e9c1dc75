package com.pelbeza.commons.saferunnable;

/**
 * 状态枚举类
 */
public enum ContainerState$State {
    /**
     * READY and DEAD are the only states.
     */
    READY, DEAD
}
