/*
 * Exception built on the xUtils base exception that only carries a detail message.
 */
package com.velvafen.mobile.android.samecity.cityexpress;

import com.lidroid.xutils.exception.BaseException;

public class CityExpressUploadException extends BaseException {
    public CityExpressUploadException(String detailMessage) {
        super(detailMessage);
    }
}
