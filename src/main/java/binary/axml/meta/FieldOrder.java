package binary.axml.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used for indicating the order of fields in a {@link binary.axml.meta.BinaryStruct BinaryStruct}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOrder {
    /**
     * Fields of a BinaryStruct are placed by ascending order value. The annotation is kept at
     * runtime, so it can be read by reflection.
     */
    int order();
}
