/*
 * Connects ActivityDepositLevel to its layout. It finds the rights list by id, stores it in
 * listView, and forwards each item click to the activity's onItemClick with the same arguments.
 * unbind clears the field, removes the click listener, and throws if the binding was already
 * cleared.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityDepositLevel_ViewBinding implements Unbinder {
    private ActivityDepositLevel target;
    private View viewRights;

    @UiThread
    public ActivityDepositLevel_ViewBinding(final ActivityDepositLevel target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_rights, "field 'listView' and method 'onItemClick'");
        target.listView = Utils.castView(view, R.id.lv_rights, "field 'listView'", ListView.class);
        // Kept so unbind can remove the item listener after the activity's listView field is
        // nulled.
        this.viewRights = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemClick(parent, itemView, position, id);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityDepositLevel target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;

        ((AdapterView<?>) this.viewRights).setOnItemClickListener(null);
        this.viewRights = null;
    }
}
