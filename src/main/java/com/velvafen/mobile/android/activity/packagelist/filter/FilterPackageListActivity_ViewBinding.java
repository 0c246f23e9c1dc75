/*
 * Connects the filter activity's views to its handlers and detaches them again. The constructor
 * finds the clear icon and the edit field. It gives each one a click listener built from this
 * binding and the target, and adds a text watcher to the edit field. unbind undoes each step and
 * then lets the base binding clean up.
 */
package com.velvafen.mobile.android.activity.packagelist.filter;

import android.support.annotation.UiThread;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity_ViewBinding;

public class FilterPackageListActivity_ViewBinding extends BasePackageListActivity_ViewBinding {

    private FilterPackageListActivity target;

    private View clearView;
    private View editView;
    private TextWatcher editTW;

    @UiThread
    public FilterPackageListActivity_ViewBinding(FilterPackageListActivity target, View source) {
        super(target, source);
        this.target = target;

        // Both views are required; the text names the bound methods in the error raised when the
        // view is missing from the layout.
        clearView = Utils.findRequiredView(source, R.id.iv_package_list_clear, "method 'onEditClearClick'");
        clearView.setOnClickListener(new ClearClickListener(this, target));

        View view;
        editView = view = Utils.findRequiredView(source, R.id.et_package_list, "method 'expendAppBarLayout' and method 'afterLoginCodeTextChanged'");
        // The edit field must be a TextView or subclass, since it is cast for the text watcher
        // here and in unbind.
        view.setOnClickListener(new EditClickListener(this, target));

        // Kept in a field because removeTextChangedListener in unbind needs this same watcher
        // instance.
        editTW = new EditTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(editTW);
    }

    @Override public void unbind() {
        // A second unbind call fails here because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;

            clearView.setOnClickListener(null);
            clearView = null;

            editView.setOnClickListener(null);
            ((TextView) editView).removeTextChangedListener(editTW);
            editTW = null;
            editView = null;

            super.unbind();
        }
    }
}
