/*
 * Groups error codes as string constants of an interface, so code can use them without an
 * instance.
 */
package com.velvafen.mobile.resident.pojo;

/** 下一笔订单是否是店内/是否在转单时间    有没有可转单运者 */
public interface InShopErrorCode {
    String ERROR_NOT_INSHOP_TIME = "122";

    String ERROR_NOT_MULTI_INSHOP_TIME = "132";

    String ERROR_NO_TRANSFER_COUNT = "101";

    /** 没有可转单运者 */
    String ERROR_NO_TRANSFER_TRANSPORTER = "102";

    String ERROR_NEXT_IS_SINGLE_INSHOP = "131";

    String ERROR_NEXT_IS_MULTI_INSHOP = "121";
}
