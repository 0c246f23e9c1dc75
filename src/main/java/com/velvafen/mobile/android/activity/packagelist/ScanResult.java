/*
 * Contract for an object that reports a scan result as a String.
 */
package com.velvafen.mobile.android.activity.packagelist;

public interface ScanResult {

	public String getScanResult();
}
