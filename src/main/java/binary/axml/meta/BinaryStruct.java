package binary.axml.meta;

/**
 * This marks a structure containing only primitive types, an array, or as a sub structure.
 */
public interface BinaryStruct {
}
