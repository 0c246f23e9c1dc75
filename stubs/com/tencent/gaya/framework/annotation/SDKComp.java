package com.tencent.gaya.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the Tencent Gaya framework (not served): marks a component type and how it is made. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SDKComp {
    boolean singleton() default true;

    boolean lazyInitialize() default false;
}
