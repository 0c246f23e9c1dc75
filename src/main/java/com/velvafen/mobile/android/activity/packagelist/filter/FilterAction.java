/*
 * Supplies the text CityExpressPackageListFilter matches constraints against.
 */
package com.velvafen.mobile.android.activity.packagelist.filter;

public interface FilterAction {

    String getFilterString();
}
