/*
 * Binds an ActivityApplyRechange to its presenter: bind attaches the activity as the view, and
 * unbind calls onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityApplyRechange;

public class ApplyRechargeBinder implements app.main.lifecycle.ViewBinder<ActivityApplyRechange> {
    @Override
    public void bind(ActivityApplyRechange t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(ActivityApplyRechange t) {
        t.presenter.onDestroy();
    }
}
