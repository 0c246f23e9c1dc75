/** Stand-in for the Luban image compression library, which no registry serves: only the members this app calls. */
package top.zibin.luban;

/** Decides which paths are compressed: a path for which apply returns false is handed back as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
