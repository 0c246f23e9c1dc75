package eva.config.callback;

/**
 * Also lets the store rewrite a module's id before storing it.
 */
public interface IdSanitizer extends ModuleDataFilter {

    int sanitizeId(int id);
}
