/*
 * Map activity base that hides the action bar's built-in title and shows titles in a TextView from
 * the toolbar layout instead, so each setTitle call also writes that view.
 */
package com.velvafen.mobile.delivery.map;

import android.os.Bundle;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;

public abstract class BaseMapActivity extends ImdadaMapActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a toolbar helper, titleView3 stays null and setTitle only passes the text to the
        // parent.
        if (toolbarHelper != null) {
            titleView3 = (TextView) toolbarHelper.getToolbar().findViewById(R.id.tv_title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView3 != null) {
            titleView3.setText(title);
        }
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_dada;
    }

    public TextView titleView3;
}
