/*
 * Exception type that only passes a detail message up to xUtils' BaseException, with no fields or
 * behaviour of its own.
 */
package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.lidroid.xutils.exception.BaseException;

public class CityExpressUploadException extends BaseException {
    public CityExpressUploadException(String detailMessage) {
        super(detailMessage);
    }
}
