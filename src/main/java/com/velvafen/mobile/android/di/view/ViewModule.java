/*
 * An empty class in the view injection package that declares no members.
 */
package com.velvafen.mobile.android.di.view;

public class ViewModule {
}
