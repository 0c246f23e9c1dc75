package com.velvafen.mobile.android.samecity.jdzs;

import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.view.PlusAndMinusEditText;

/**
 * Keeps a row's PackageInfo count in step with its counter.
 */
class PackNumberChangeListener implements PlusAndMinusEditText.OnNumberChangedListener {
    final ParcelDialogAdapter adapter;
    final PackageInfo packageInfo;

    PackNumberChangeListener(ParcelDialogAdapter adapter, PackageInfo packageInfo) {
        this.adapter = adapter;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onNumberChanged(String number) {
        packageInfo.setPackageNum(Integer.parseInt(number));
    }
}
