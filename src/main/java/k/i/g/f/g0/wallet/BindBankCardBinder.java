/*
 * Binds ActivityBindBankCard to its presenter: bind attaches the activity as the view, and unbind
 * calls onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityBindBankCard;

public class BindBankCardBinder implements app.main.lifecycle.ViewBinder<ActivityBindBankCard> {
    @Override
    public void bind(ActivityBindBankCard t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(ActivityBindBankCard t) {
        t.presenter.onDestroy();
    }
}
