package com.weltetia.wireless.libs.jdperformancesdk2.stream;

/** Stand-in for the performance SDK's HTTP instrumentation (not served): told when an observed stream ends or fails. */
public interface StreamListener {
    void onStreamError(StreamEvent event);

    void onStreamComplete(StreamEvent event);
}
