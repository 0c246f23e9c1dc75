/*
 * Adds a text filter to the package list. loadData shows the search row and collapses the app bar
 * when the box gains focus. Each text change toggles the clear icon, stores the text in filterText
 * and passes it to the adapter's filter. The clear icon only empties the box, which fires the
 * text-change callback again and so refilters with an empty string.
 */
package com.velvafen.mobile.delivery.samecity.filter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.samecity.base.BasePackageListActivity;

public abstract class FilterPackageListActivity<T> extends BasePackageListActivity<T> {
    protected String filterText = "";

    @Override
    public void loadData() {
        rlPackageListEdit.setVisibility(View.VISIBLE);
        etPackageList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Collapses the app bar with animation so the list has more room while typing.
                    ablPackageList.setExpanded(false, true);
                }
            }
        });
    }

    @OnTextChanged(value = R.id.et_package_list, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterLoginCodeTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            ivPackageListClear.setVisibility(View.GONE);
        } else {
            ivPackageListClear.setVisibility(View.VISIBLE);
        }
        filterText = s.toString();
        refreshFilter();
    }

    @OnClick(R.id.iv_package_list_clear)
    public void onEditClearClick() {
        etPackageList.setText("");
    }

    @OnClick(R.id.et_package_list)
    public void expendAppBarLayout() {
        ablPackageList.setExpanded(false, true);
    }

    /**
     * Filtering only happens when the subclass's adapter is a FilterPackageListAdapter; for any
     * other adapter this does nothing.
     */
    protected void refreshFilter() {
        if (adapter instanceof FilterPackageListAdapter) {
            ((FilterPackageListAdapter) adapter).getFilter().filter(filterText);
        }
    }
}
