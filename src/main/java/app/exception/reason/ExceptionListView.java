/*
 * Extends the binding list view with a refreshList hook.
 */
package app.exception.reason;

public interface ExceptionListView extends app.exception.binding.view.ExceptionListView {

    /**
     * The default passes to an empty helper, so it does nothing unless overridden.
     */
    default void refreshList() {
        ListViewDefaults.applyDefaults(this);
    }

    public static final class ListViewDefaults {
        public static void applyDefaults(ExceptionListView exceptionListView) {
        }
    }
}
