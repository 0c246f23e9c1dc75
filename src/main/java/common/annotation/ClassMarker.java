package common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class or member that must keep its name (the shrinker's keep rules look for it): callbacks and data
 * classes that are reached by reflection or across module boundaries.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ClassMarker {
}
