package com.jd.location;

/** Receives the SDK's statistics events (network timing, exceptions), see {@link StatData}. */
public interface JDStatDataListener {
    void onStatEvent(StatData stat);
}
