package com.velvafen.mobile.library.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The older version's base fragment, under the obfuscated name its subclasses import: it inflates
 * the layout that contentView() names.
 */
public abstract class c extends Fragment {

    protected abstract int contentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(contentView(), container, false);
    }
}
