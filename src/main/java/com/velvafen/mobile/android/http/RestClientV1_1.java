/*
 * Declares an empty interface with no methods or constants.
 */
package com.velvafen.mobile.android.http;

public interface RestClientV1_1 {
}
