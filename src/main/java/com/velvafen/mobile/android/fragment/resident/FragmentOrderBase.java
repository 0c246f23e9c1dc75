/*
 * Abstract fragment base that takes its layout id from the subclass, runs initView and then
 * refreshData once the view exists, and runs refreshData again each time the fragment is reported
 * visible to the user.
 */
package com.velvafen.mobile.android.fragment.resident;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import app.base.fragment.BaseFragment;
import com.pelbeza.commons.tools.DevUtil;

public abstract class FragmentOrderBase extends BaseFragment {

    public FragmentOrderBase() {
        // Hotpatch marker reference; never executed
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public int createLayoutId(){
        return getContentView();
    };

    public abstract void initView() ;

    public abstract int getContentView();

    public abstract void refreshData() ;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView runs first so that refreshData can use the views and adapter it sets up.
        initView();
        refreshData();
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser){
        DevUtil.d("jj","isVisibleToUser:"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers a refresh; a hint of false just passes through to the
        // parent.
        if (isVisibleToUser) {
            refreshData();
        }
    }

}
