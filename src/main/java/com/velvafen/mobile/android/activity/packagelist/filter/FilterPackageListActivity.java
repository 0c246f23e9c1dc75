/*
 * Shows the package list's search box and filters the adapter as the user types. Each text change
 * updates the clear icon, stores the text in filterKeyword and passes it to the adapter's filter.
 * Clearing the box sets the text to empty, which runs the same path and so resets the filter.
 * Filtering only happens when the adapter is a FilterPackageListAdapter; otherwise typing updates
 * only the icon and the keyword.
 */
package com.velvafen.mobile.android.activity.packagelist.filter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.packagelist.BasePackageListActivity;

public abstract class FilterPackageListActivity<T> extends BasePackageListActivity<T> {

    /**
     * Starts empty, so applyFilter run before any typing filters with an empty keyword.
     */
    protected String filterKeyword = "";

    @Override public void initViews() {
        rlPackageListEdit.setVisibility(View.VISIBLE);
        etPackageList.setOnFocusChangeListener(new PackageListFocusListener(this));
    }

    @OnTextChanged(value = R.id.et_package_list, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterLoginCodeTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            ivPackageListClear.setVisibility(View.GONE);
        } else {
            ivPackageListClear.setVisibility(View.VISIBLE);
        }

        filterKeyword = editable.toString();
        applyFilter();
    }

    @OnClick(R.id.iv_package_list_clear) public void onEditClearClick() {
        etPackageList.setText("");
    }


    @OnClick(R.id.et_package_list)
    public void expendAppBarLayout() {
        // Passing false collapses the app bar, with animation, when the edit field is tapped.
        ablPackageList.setExpanded(false, true);
    }

    protected void applyFilter() {
        if (adapter instanceof FilterPackageListAdapter) {
            ((FilterPackageListAdapter) adapter).getFilter().filter(filterKeyword);
        }
    }

}
