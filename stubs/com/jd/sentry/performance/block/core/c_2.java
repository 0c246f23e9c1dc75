package com.jd.sentry.performance.block.core;

import android.util.Printer;

/**
 * Stand-in for the Sentry SDK's main-looper printer (its name as the tree's copy calls it; not served): it sees
 * each message's dispatch lines and, with no block report to send anywhere here, keeps nothing of them.
 */
public final class c_2 implements Printer {
    @Override
    public void println(String x) {
    }
}
