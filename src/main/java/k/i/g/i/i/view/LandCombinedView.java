/*
 * View showing a combined list and a list of UnPass entries. Both arguments are marked not null,
 * so empty containers stand for "nothing".
 */
package k.i.g.i.i.view;

import com.velvafen.mobile.delivery.pojo.landdelivery.CombinedList;
import com.velvafen.mobile.delivery.pojo.landdelivery.UnPass;

import java.util.ArrayList;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface LandCombinedView extends BaseView {
  void showCombinedList(@NotNull CombinedList list);

  void showUnPassList(@NotNull ArrayList<UnPass> unPass);
}
