/*
 * An xUtils BaseException subclass carrying only a detail message for city-express uploads.
 */
package com.velvafen.mobile.delivery.samecity.cityexpress;

import com.lidroid.xutils.exception.BaseException;

public class CityExpressUploadException extends BaseException {
    public CityExpressUploadException(String detailMessage) {
        super(detailMessage);
    }
}
