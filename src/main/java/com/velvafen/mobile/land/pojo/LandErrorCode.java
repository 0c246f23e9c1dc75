package com.velvafen.mobile.land.pojo;

/**
 * Server error codes are compared as strings, so they must match the server text exactly.
 */
public interface LandErrorCode {
    /* Order status is abnormal */
    String ORDER_STATUS_ABNORMAL = "160400";
    /**
     * This shares its value with ORDER_IS_FETCHING, so a check against either constant also
     * matches the other.
     */
    String COUPON_DISCOUNT_ERROR = "160067";

    /* Order is being picked up */
    String ORDER_IS_FETCHING = "160400";

    /* Order is not assigned to oneself */
    String ORDER_NOT_BELONG_YOU = "160402";

    /* The order has been picked up by another knight */
    String FETCH_BY_OTHER = "160152";

    String ORDER_STATUS_HAS_FETCHED = "160351";

}
