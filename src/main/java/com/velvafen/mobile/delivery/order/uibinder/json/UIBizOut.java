/*
 * Annotation that marks types and is kept at runtime so it can be read by reflection; it carries
 * no values.
 */
package com.velvafen.mobile.delivery.order.uibinder.json;

import common.annotation.ClassMarker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@ClassMarker
public @interface UIBizOut {
}
