/*
 * Links ActivityBalance to its presenter: bind attaches the activity as the view, and unbind calls
 * onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;

public class BalanceBinder implements app.main.lifecycle.ViewBinder<ActivityBalance> {

    @Override
    public void bind(ActivityBalance t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(ActivityBalance t) {
        t.presenter.onDestroy();
    }
}
