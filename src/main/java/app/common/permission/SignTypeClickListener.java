/*
 * Handles a tap on one sign type row. Repeated taps are dropped via ClickGuard. Otherwise, if the
 * adapter has a callback, that callback receives the SignType at the stored position and the
 * adapter's dialog.
 */
package app.common.permission;

import android.view.View;

import com.velvafen.mobile.delivery.pojo.SignType;

import app.core.click.ClickGuard;
public class SignTypeClickListener implements View.OnClickListener {
    public final SignTypeAdapter adapter;
    public final int position;

    public SignTypeClickListener(SignTypeAdapter signTypeAdapter, int position) {
        this.adapter = signTypeAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRepeatClick(v)) {
            return;
        }
        if (this.adapter.callback != null) {
            this.adapter.callback.onSignTypeSelected((SignType) this.adapter.signTypes.get(this.position), this.adapter.dialog);
        }
    }
}
