/*
 * View contract for choosing a reason: shows a list of reason strings and can close itself.
 */
package freight.reason;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ReasonSelectView extends BaseView {

    void finish();

    void showReasons(@NotNull List<String> reasons);
}
