/*
 * Marker annotation without members, kept at runtime so reflection can read it.
 */
package com.velvafen.mobile.android.di.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
