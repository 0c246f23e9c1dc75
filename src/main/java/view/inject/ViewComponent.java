/*
 * Injection contract with one method that fills an UrgeOrderNotification's dependencies.
 */
package view.inject;

import app.common.permission.UrgeOrderNotification;

import org.jetbrains.annotations.NotNull;

public interface ViewComponent {
     void inject(@NotNull UrgeOrderNotification notification);
}
