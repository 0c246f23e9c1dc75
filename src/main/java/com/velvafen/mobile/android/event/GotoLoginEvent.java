/*
 * Carries no data, and its explicit constructor does no more than a default one.
 */
package com.velvafen.mobile.android.event;

/**
 * 跳转登录啊
 *
 */
public class GotoLoginEvent {


    public GotoLoginEvent() {
    }
}
