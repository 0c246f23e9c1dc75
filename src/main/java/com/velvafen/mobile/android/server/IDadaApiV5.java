package com.velvafen.mobile.android.server;

public interface IDadaApiV5 {
    /**
     * show toggles progress display; tag is an opaque object handed through to the implementation.
     */
    void randomAvailableNearList(int cityId, double lon, double lat,
                                 String deliveryId, int limit_km,
                                 String source, int page_size, int offset,
                                 String type, boolean show, Object tag);

    /**
     * The assignment pool's next random task near the courier; listener is handed on with the
     * result, as in randomAvailableNearList.
     */
    void randomTaskPool(int supplierId, double lat, double lng, String adcode, int assignPoint,
                        int limitRunningCount, String refreshId, Object listener);
}
