/*
 * Shows a full-screen loading layout while a background task installs the app's secondary dex
 * files through MultiDex. The activity then finishes and ends the whole process, whether or not
 * the install succeeded.
 */
package com.velvafen.mobile.android.home.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.utils.DexInstallUtils;

public class LoadMultiDexResActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        this.setContentView(R.layout.layout_load);
        (new LoadMultiDexResActivity.LoadDexTask()).execute();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the dex is loading
    }

    private class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            try {
                MultiDex.install(getApplication());
                Log.d("LoadMultiDex", "loadDex=install finish");
                // Reached only when install returns without throwing, so a failed install is never
                // marked.
                DexInstallUtils.markInstalled(getApplication());
            } catch (Exception e) {
                // The error is only logged; onPostExecute still runs and ends the process.
                Log.e("LoadMultiDex", "loadDex is error", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            Log.d("LoadMultiDex", "loadDex=get install finish");
            LoadMultiDexResActivity.this.finish();
            // Ends the process right after finish, so no more code in this process runs.
            System.exit(0);
        }
    }
}
