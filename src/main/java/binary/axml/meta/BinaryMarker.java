package binary.axml.meta;

/**
 * This marks a marker class as a binary structure.
 */
public interface BinaryMarker {
}
