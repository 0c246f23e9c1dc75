/*
 * Drives the order-accept flow. acceptWithTypes logs the accept type and info, then takes the
 * first unmet scan step from the list. If that step is terminal, the accept request is built and
 * handed to the AcceptOrderTask together with the activity reference. Otherwise the step's action
 * runs instead. The activity is held only weakly, so the manager does not keep it alive.
 */
package app.order.accept;

import android.app.Activity;

import com.velvafen.mobile.delivery.event.PullTaskOperationEvent;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.RequestBuilder;
import app.scan.step.ScanStep;
import app.common.permission.WorkModeUtils;
import org.greenrobot.eventbus.EventBus;

public class AcceptOrderManager {
   public final AcceptOrderTask task;
   public WeakReference<Activity> activityRef;
   public final NecessaryInfo info;
   public final int type;

   public AcceptOrderManager(Activity activity, int type, NecessaryInfo info, AcceptOrderTask task) {
      this.type = type;
      this.info = info;
      this.task = task;
      this.activityRef = new WeakReference<>(activity);
   }

   /**
    * Posts a PullTaskOperationEvent with code 100 before building anything. Work mode "1" routes
    * through BaseTaskCardPresenter, and any other mode goes through AcceptOrderRequest, whose
    * execute picks the endpoint from type.
    */
   public final RequestBuilder<String> requestAccept(NecessaryInfo info, int type) {
      EventBus.getDefault().post(new PullTaskOperationEvent(100));
      return "1".equals(WorkModeUtils.getCurrentWorkMode()) ? (new BaseTaskCardPresenter(info, type)).execute() : (new AcceptOrderRequest(info, type)).execute();
   }

   public void accept() {
      List<ScanStep> steps = new ArrayList<>();
      steps.add(ScanStep.NONE);
      this.acceptWithTypes(steps);
   }

   public void acceptWithTypes(List<ScanStep> steps) {
      StringBuilder message = new StringBuilder();
      message.append("AcceptOrderType = ");
      message.append(this.type);
      message.append("\n");
      message.append(this.info.toString());
      DevUtil.d("AcceptOrderManager", message.toString());
      // run the first pending step, or send the request once none is left
      ScanStep step = ScanStep.findFirstUnmet(steps);
      if (step.isTerminal()) {
         this.notifyResult();
      } else {
         step.getAction().run();
      }

   }

   /**
    * The request is built at call time, so the event in requestAccept is posted again on each
    * call.
    */
   public final void notifyResult() {
      this.task.start(this.activityRef, this.requestAccept(this.info, this.type), this.info);
   }
}
