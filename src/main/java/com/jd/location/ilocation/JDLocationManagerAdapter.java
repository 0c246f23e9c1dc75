/*
 * Contract for a location engine: callers set loc type, interval, threshold, listener, licence and
 * foreground state, drive it with start, stop and restart calls, and query GPS and motion status.
 */
package com.jd.location.ilocation;

public interface JDLocationManagerAdapter {
    void setClientLocType(int locType);

    void setInterval(int interval);

    void setAccuracyThreshold(int threshold);

    void setLocationChangeListener(ISourceLocationListener listener);
    void setRTKLicence(String licence);

    void setForeground(boolean foreground);

    void reStart();

    void start();

    void stop();

    void stopForver();

    GpsSateStat getGpsSateStat();

    int getLeastStatus();
    int getStairsStatus();

}
