package com.pelbeza.commons.saferunnable;

/**
 * A component (activity, fragment) whose state says whether a posted callback may still run.
 */
public interface ContainerState {

    State state();

    /**
     * 状态枚举类
     */
    enum State {
        /**
         * READY and DEAD are the only states.
         */
        READY, DEAD
    }
}
