/*
 * Links ActivityDeposit to its presenter: bind attaches the activity as the view, and unbind calls
 * onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityDeposit;

public class DepositBinder implements app.main.lifecycle.ViewBinder<ActivityDeposit> {
    @Override
    public void bind(ActivityDeposit t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(ActivityDeposit t) {
        t.presenter.onDestroy();
    }
}
