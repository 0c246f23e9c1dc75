package com.velvafen.mobile.android.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout resource of a HolderAdapter row holder, read by reflection. Callers name it as value, layout or
 * layoutId; the first non-zero one is the layout.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
public @interface ItemLayout {
    int value() default 0;

    int layout() default 0;

    int layoutId() default 0;
}
