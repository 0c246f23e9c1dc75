package com.jd.security.jdmp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the protection SDK's class marker (native SDK, which no registry serves): names the
 * protection module a class belongs to. Nothing here reads it; the native protection is not present.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface JDMP {
    String id();
}
