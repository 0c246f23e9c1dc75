package com.velvafen.mobile.library.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * The older version's base fragment: it inflates
 * the layout that contentView() names and binds its views (the subclass's _ViewBinding, if any).
 */
public abstract class BaseLayoutFragment extends Fragment {

    protected abstract int contentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(contentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    /** The host activity, as the support action bar activity that it is. */
    protected AppCompatActivity getActionBarActivity() {
        return (AppCompatActivity) getActivity();
    }
}
