/*
 * Stores and reads a per-user "only show recommended tasks" flag through one shared instance. The
 * setter writes the value and then posts an update event on the default EventBus.
 */
package app.alignment.tip;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.timely.event.OrdinaryNewTaskFilterUpdateEvent;

import app.util3.SharedPrefs;
import org.greenrobot.eventbus.EventBus;

/**
 * 按用户保存的“只显示推荐任务”筛选开关
 */
public final class RecommendTaskFilter {

  public static final RecommendTaskFilter instance = new RecommendTaskFilter();

  public final boolean isOnlyShowRecommend() {
    // The key ends with the user id, so each user keeps a separate flag; when nothing is stored
    // yet, this reads false.
    return SharedPrefs.Companion.getInstance().getBoolean("only_show_recommend_task_flag_" + Transporter.getUserId(), false);
  }

  public final void setOnlyShowRecommend(boolean flag) {
    SharedPrefs.Companion.getInstance().putBoolean("only_show_recommend_task_flag_" + Transporter.getUserId(), flag);
    // The event is posted only after the new value has been written.
    EventBus.getDefault().post(new OrdinaryNewTaskFilterUpdateEvent());
  }

}
