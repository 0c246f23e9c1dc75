/*
 * Marks a ViewHolder class with the layout ModelRecyclerAdapter inflates for each real row, kept
 * at runtime so the adapter can read it by reflection.
 */
package com.pelbeza.commons.adapter.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ViewHolder 设置mLayoutId
 */

@Retention(value = RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
public @interface ItemViewId {
    int value();
}
