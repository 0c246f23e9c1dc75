/*
 * Base for map screens that shows the title in the toolbar layout's own TextView instead of the
 * action bar's built-in title, and gives subclasses the app's dependency-injection component.
 * onCreate binds that TextView only when the parent has set up a toolbar helper.
 */
package com.velvafen.mobile.android.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaMapActivity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.di.app.AppComponent;

public abstract class BaseMapActivity extends ImdadaMapActivity {

    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a toolbar helper, titleView stays null and setTitle updates only the default
        // title.
        if (toolbarHelper != null) {
            View customView = toolbarHelper.getToolbar();
            titleView = (TextView) customView.findViewById(R.id.tv_title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_dada;
    }

    /**
     * Returns null, printing the stack trace, when the application is not a DadaApplication or the
     * lookup throws, so callers must handle null.
     */
    protected AppComponent getAppComponent() {
        AppComponent appComponent = null;
        try {
            appComponent = ((DadaApplication) getApplication()).getAppComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appComponent;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }
}
