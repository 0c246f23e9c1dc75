/*
 * Declares an empty class with no fields or methods, so its instances hold no state.
 */
package com.velvafen.mobile.delivery.pojo.dialog;

public class FetchOperationMessage {
}
