/*
 * Map activity base that uses the toolbar_dada toolbar and shows the title in its tv_title view,
 * not in the action bar's own title.
 */
package com.velvafen.mobile.android.common.base;

import android.os.Bundle;
import android.widget.TextView;

import com.velvafen.mobile.android.R;

public abstract class BaseMapActivity extends ImdadaMapActivity {

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When toolbarHelper is null, titleView stays null and setTitle updates only the default
        // title.
        if (toolbarHelper!=null) {
            titleView = toolbarHelper.getToolbar().findViewById(R.id.tv_title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_dada;
    }


    @Override public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Null before onCreate has found the view, or when there is no toolbar.
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }
}
