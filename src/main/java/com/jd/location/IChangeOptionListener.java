package com.jd.location;

/** Told by UploadManager when the server changed the location interval or the location type. */
public interface IChangeOptionListener {
    void onLocationIntervalChange();

    void onLocationTypeChange();
}
