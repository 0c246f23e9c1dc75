/*
 * Adds text filtering to the package list screen: each edit of the search field shows or hides the
 * clear icon, stores the text and pushes it to the adapter's filter, while focusing or tapping the
 * field collapses the app bar.
 */
package com.velvafen.mobile.android.samecity.filter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.land.order.operation.base.BasePackageListActivity;

public abstract class FilterPackageListActivity<T> extends BasePackageListActivity<T> {

    /**
     * applyFilter reads this, so it can be rerun with the current query at any time.
     */
    protected String filterText = "";

    @Override
    public void onFeedbackSent() {
        /** 选中搜索框隐藏标题栏*/
        rlPackageListEdit.setVisibility(View.VISIBLE);
        etPackageList.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ablPackageList.setExpanded(false, true);
            }
        });
    }

    @OnTextChanged(value = {R.id.et_package_list}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterLoginCodeTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            ivPackageListClear.setVisibility(View.GONE);
        } else {
            ivPackageListClear.setVisibility(View.VISIBLE);
        }

        filterText = editable.toString();
        applyFilter();
    }

    @OnClick(R.id.iv_package_list_clear)
    public void onEditClearClick() {
        // Clearing the text fires the text watcher, which hides the clear icon and refilters with
        // an empty query.
        etPackageList.setText("");
    }

    @OnClick({R.id.et_package_list})
    public void expendAppBarLayout() {
        ablPackageList.setExpanded(false, true);
    }

    protected void applyFilter() {
        // Adapters that are not a FilterPackageListAdapter are left unfiltered, so the query is
        // ignored.
        if (adapter instanceof FilterPackageListAdapter) {
            ((FilterPackageListAdapter) adapter).getFilter().filter(filterText);
        }
    }


}
