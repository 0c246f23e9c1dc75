package app.exception.reason;

import app.core.rider.module.order.exception.binding.ExceptionPageView;

public interface ExceptionListView extends ExceptionPageView {

    /**
     * Called to reload the list contents.
     */
    void refreshList();

    public static final class ListViewDefaults {
        public static void applyDefaults(ExceptionListView exceptionListView) {
        }
    }
}
