/*
 * A single callback that receives possibly null JDA3TongBiz data together with a visibility flag.
 */
package land.task.tabs.view;

import com.velvafen.mobile.land.pojo.JDA3TongBiz;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface TongBizView extends BaseView {
    void showTongBiz(@Nullable JDA3TongBiz tongBiz, boolean visible);
}
