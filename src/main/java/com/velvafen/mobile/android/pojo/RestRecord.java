/*
 * Empty class with no fields or methods, so its instances carry only their type.
 */
package com.velvafen.mobile.android.pojo;

public class RestRecord {
}
