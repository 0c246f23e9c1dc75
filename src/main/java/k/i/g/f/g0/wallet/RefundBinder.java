/*
 * Links ActivityRefund to its presenter: bind attaches the activity as the view, and unbind calls
 * onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityRefund;

public class RefundBinder implements app.main.lifecycle.ViewBinder<ActivityRefund> {
    @Override
    public void bind(ActivityRefund t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(ActivityRefund t) {
        t.presenter.onDestroy();
    }
}
