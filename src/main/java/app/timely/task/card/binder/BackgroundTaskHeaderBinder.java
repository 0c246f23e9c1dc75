/*
 * Header binder that, after the base binding, sets the header background according to whether the
 * earning detail is shown. It maps the parent's hooks to OrderTaskInfo fields: the max finish
 * time, the score label position, the task id, the assign-task flag and the task activity tags.
 */
package app.timely.task.card.binder;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tag.display.CardComponentContact;

public final class BackgroundTaskHeaderBinder extends TaskHeaderBinder {

  public BackgroundTaskHeaderBinder(@NotNull BasicTaskCardHeaderView headerView, @NotNull CardComponentContact<OrderTaskInfo> presentContact) {
    super(headerView, presentContact);
  }

  @Override
  public void bind(@NotNull OrderTaskInfo item, @Nullable PageTypeWithCard typeWithCard) {
    // The base binding runs first, so the background set below is the last one applied to the
    // header root.
    super.bind(item, typeWithCard);
    boolean earningDetailShown = this.isEarningDetailShown(item);
    if (earningDetailShown) {
      this.getHeaderView().getHeaderRoot().setBackgroundResource(R.drawable.bg_brown_round_corner_8dp_c73e0c);
    } else {
      // The transparent drawable is set explicitly so that a header bound again for another item
      // does not keep the brown background.
      this.getHeaderView().getHeaderRoot().setBackgroundResource(R.drawable.transparent);
    }

  }

  @Override
  @Nullable
  public String getOnceTime(@NotNull OrderTaskInfo item) {
    return item.getMaxFinishTimeStr();
  }

  @Override
  public int getIncomeFlag(@NotNull OrderTaskInfo item) {
    return item.getScoreLabelPosition();
  }

  @Override
  public long getTagActivityId(@NotNull OrderTaskInfo item) {
    // The task id serves as the activity id used for tags.
    return item.getTaskId();
  }

  @Override
  public boolean isRecommended(@NotNull OrderTaskInfo item) {
    // Recommended status comes directly from whether the item is an assign task.
    return item.isAssignTask();
  }

  @Override
  @Nullable
  public List<Tag> getTaskActivityTags(@NotNull OrderTaskInfo item) {
    return item.getTaskActivityTags();
  }
}
