/*
 * Single-method callback that asks an implementer to refresh its page.
 */
package app.exception.simplyprocess;

public interface ExceptionRefreshable {
    void refreshPage();
}
