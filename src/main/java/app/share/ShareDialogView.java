/*
 * Contract for share dialog content: a view built for a given dialog, plus a preparation step that
 * uses a context.
 */
package app.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ShareDialogView {
  @NotNull
  View createView(@NotNull Context context, @NotNull Dialog dialog);

  void prepare(@NotNull Context context);
}
