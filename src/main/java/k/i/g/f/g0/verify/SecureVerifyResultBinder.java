/*
 * Connects a SecureVerifyResultActivity to its presenter: bind attaches the activity as the view,
 * and unbind calls onDestroy on that same presenter.
 */
package k.i.g.f.g0.verify;

import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;

public class SecureVerifyResultBinder implements app.main.lifecycle.ViewBinder<SecureVerifyResultActivity> {
    @Override
    public void bind(SecureVerifyResultActivity t) {
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(SecureVerifyResultActivity t) {
        t.presenter.onDestroy();
    }
}
