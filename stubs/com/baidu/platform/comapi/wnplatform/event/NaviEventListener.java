package com.baidu.platform.comapi.wnplatform.event;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls. */
public interface NaviEventListener {
}
