/*
 * MVP view contract for changing work status, a start-work dialog with a status, title and
 * content, and showNewGuyChain.
 */
package freight.home;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface WorkStatusView extends BaseView {

    void changeWorkStatus();

    void showStartWorkDialog(int status, @NotNull String title, @NotNull String content);

    void showNewGuyChain();
}
