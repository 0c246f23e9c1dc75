/*
 * Base class exposing greenrobot's single default EventBus instance to all its subclasses.
 */
package com.velvafen.mobile.android.server;

import org.greenrobot.eventbus.EventBus;

abstract class DadaApiService {
    protected final static EventBus eventBus = EventBus.getDefault();
}
