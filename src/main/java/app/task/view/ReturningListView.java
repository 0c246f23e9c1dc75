/*
 * Returning-list view contract: adds refresh indicator control and a login redirect.
 */
package app.task.view;

public interface ReturningListView extends ListView2 {
    void setRefreshing(boolean refreshing);

    void goToLogin();
}
