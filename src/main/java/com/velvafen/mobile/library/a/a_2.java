package com.velvafen.mobile.library.a;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * The older version's base screen, under the obfuscated name its subclasses import: it shows the
 * layout that contentView() names and binds the screen's views (its _ViewBinding, if it has one).
 */
public abstract class a_2 extends AppCompatActivity {

    protected abstract int contentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView());
        ButterKnife.bind(this);
    }

    public AppCompatActivity getActivity() {
        return this;
    }
}
