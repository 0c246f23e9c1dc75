package com.velvafen.core;

/**
 * An application that keeps the stack of its open activities.
 */
public interface ActivityStackHolder {
    ActivityStack getActivityStack();
}
