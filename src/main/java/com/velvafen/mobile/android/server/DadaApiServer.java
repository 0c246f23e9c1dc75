/*
 * Base class giving every subclass one shared handle to the process-wide default EventBus.
 */
package com.velvafen.mobile.android.server;

import org.greenrobot.eventbus.EventBus;

abstract class DadaApiServer {
    protected final static EventBus eventBus = EventBus.getDefault();
}
