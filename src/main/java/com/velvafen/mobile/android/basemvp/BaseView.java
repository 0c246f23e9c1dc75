/*
 * Marker type with no members that bounds which view a BasePresenter can attach.
 */
package com.velvafen.mobile.android.basemvp;

public interface BaseView {
}
