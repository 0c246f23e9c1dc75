/*
 * Supplies the expected score for a task card header by checking three sources in order. All other
 * header behaviour comes from OrderTaskCardPresenter.
 */
package app.timely.task.card.binder;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tag.display.CardComponentContact;
import app.taskcard.header.OrderTaskCardPresenter;

public class TaskHeaderBinder extends OrderTaskCardPresenter {

  public TaskHeaderBinder(@NotNull BasicTaskCardHeaderView headerView, @NotNull CardComponentContact<OrderTaskInfo> presentContact) {
    super(headerView, presentContact);
  }

  @Override
  @Nullable
  public ExpectDadaScoreVo getExponentialScore(@NotNull OrderTaskInfo item) {
    // First source: the score on the system assignment, if the item has one.
    TaskSystemAssign assignTask = item.getAssignTask();
    ExpectDadaScoreVo assignScore = assignTask != null ? assignTask.getExpectDadaScoreVo() : null;
    ExpectDadaScoreVo exp = assignScore;

    // 依次回退到任务、首个订单上的预期分
    if (exp == null) {
      Task task = item.getTask();
      exp = task != null ? task.getExpectDadaScoreVo() : null;
      if (exp == null) {
        // Last source. If there is no first order, or it carries no score, the method returns
        // null. Example: no assignment, a task without a score and a first order with a score
        // yields the first order's score.
        BaseOrder firstOrder = item.getFirstOrder();
        if (firstOrder != null) {
          exp = firstOrder.getExpectDadaScoreVo();
        }
      }
    }

    return exp;
  }
}
