package com.pelbeza.commons.androidquery;

import com.androidquery.callback.AjaxCallback;

/**
 * The callback that {@link AndQuery}'s ajax helpers take: android-query's AjaxCallback for the result type.
 */
public class HttpCallback<T> extends AjaxCallback<T> {
}
