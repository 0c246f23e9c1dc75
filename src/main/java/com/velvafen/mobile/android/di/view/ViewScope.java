/*
 * A marker annotation kept at runtime and applied to ViewComponent, with no elements.
 */
package com.velvafen.mobile.android.di.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewScope {
}
