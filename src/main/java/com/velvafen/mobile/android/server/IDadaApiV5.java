package com.velvafen.mobile.android.server;

public interface IDadaApiV5 {
    /**
     * show toggles progress display; tag is an opaque object handed through to the implementation.
     */
    void randomAvailableNearList(int cityId, double lon, double lat,
                                 String deliveryId, int limit_km,
                                 String source, int page_size, int offset,
                                 String type, boolean show, Object tag);
}
