/*
 * Ties a FaceVerifyPrepareActivity to its presenter: bind attaches the activity as the view, and
 * unbind calls the presenter's onDestroy.
 */
package k.i.g.f.g0.verify;

import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;

public class FaceVerifyPrepareBinder implements app.main.lifecycle.ViewBinder<FaceVerifyPrepareActivity> {
    @Override
    public void bind(FaceVerifyPrepareActivity t) {
        // The presenter field must already be set, or this dereference throws a
        // NullPointerException.
        t.presenter.attachView(t);
    }

    @Override
    public void unbind(FaceVerifyPrepareActivity t) {
        t.presenter.onDestroy();
    }
}
