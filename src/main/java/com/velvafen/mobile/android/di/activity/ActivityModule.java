/*
 * Declares an empty public class with no fields, methods or bindings.
 */
package com.velvafen.mobile.android.di.activity;

public class ActivityModule {
}
