/*
 * Callback that receives the ProcessActionButton that was clicked, marked NotNull.
 */
package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton;

import org.jetbrains.annotations.NotNull;

public interface ActionButtonListener {

    public void onActionButtonClick(@NotNull ProcessActionButton button);
}
