/*
 * Binds ActivityDepositRecharge to its presenter: bind attaches the activity as the view, and
 * unbind calls the presenter's onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityDepositRecharge;

public class DepositRechargeBinder implements app.main.lifecycle.ViewBinder<ActivityDepositRecharge> {


    @Override
    public void bind(ActivityDepositRecharge t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(ActivityDepositRecharge t) {
        t.presenter.onDestroy();
    }
}
