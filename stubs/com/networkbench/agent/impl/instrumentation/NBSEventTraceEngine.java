// Stand-in for Tingyun's NBSEventTraceEngine (APM SDK, not served): its bytecode plugin wraps click, item-click and
// page-selected handlers between these enter and exit calls. Nothing is traced here, so they do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
