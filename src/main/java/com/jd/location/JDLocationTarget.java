package com.jd.location;

/** A location source of the SDK (system GPS, Tencent, sensor clients): interval, listener, start/stop. */
public interface JDLocationTarget {
    /** Default interval (ms) of a source. */
    int INTERVAL = 2000;

    void setInterval(int interval);

    void setLoctionListener(JDLocationListener locationListener);

    void start();

    void stop();
}
