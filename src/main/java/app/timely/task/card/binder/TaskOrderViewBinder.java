/*
 * Order view binder for task cards that decides, per order, whether to show the expected-score
 * fraction and the grab-rights logo.
 */
package app.timely.task.card.binder;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderViewBinder;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView;

import org.jetbrains.annotations.NotNull;

import tag.display.CardComponentContact;

public final class TaskOrderViewBinder extends BasicOrderViewBinder<OrderTaskInfo> {

  @Override
  public boolean shouldShowExponentialFraction(@NotNull Order order) {
    // The fraction shows only for status 1 or 8 with a positive countdown; for example, status 8
    // with a countdown of 0 gives false.
    boolean statusMatches = order.getOrder_status() == 1 || order.getOrder_status() == 8;
    boolean hasCountDown = order.getRecommendScoreCountDown() > 0;
    return statusMatches && hasCountDown;
  }

  @Override
  public boolean shouldShowGrabRights(@NotNull Order order) {
    CharSequence grabRightsLogo = order.getGrabRightsLogo();
    // Both null and empty logos hide it; any non-empty text shows it.
    return !(grabRightsLogo == null || grabRightsLogo.length() == 0);
  }

  public TaskOrderViewBinder(@NotNull BasicTaskCardOrderView orderView, @NotNull CardComponentContact<OrderTaskInfo> contact) {
    super(orderView, contact);
  }
}
