/*
 * Paging contract: turns further loading on or off, or asks for a reload.
 */
package app.task.view;

public interface PagingView {

    void setLoadEnabled(boolean enabled);

    void reload();
}
