/*
 * Full-screen loading screen that installs MultiDex in a background task and then ends the whole
 * process. onCreate shows layout_load with no transition animation and starts LoadDexTask. The
 * task marks the install as done only when MultiDex.install returns normally. On completion, it
 * finishes the activity and calls System.exit(0), whether or not the install succeeded.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.utils.DexInstallUtils;

public class LoadMultiDexResActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.layout_load);

        LoadDexTask loadDexTask = new LoadDexTask();
        loadDexTask.execute();

    }

    /**
     * The back key is ignored, so the user cannot leave while the install runs.
     */
    @Override
    public void onBackPressed() {

    }

    private class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                MultiDex.install(getApplication());
                Log.d("LoadMultiDex", "loadDex=install finish");
                // Skipped when install throws, because the exception jumps straight to the catch.
                DexInstallUtils.markInstalled(getApplication());
            } catch (Exception e) {
                Log.e("LoadMultiDex", "loadDex is error", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            Log.d("LoadMultiDex", "loadDex=get install finish");
            finish();
            // Exits the process right after finish, so nothing in this process runs past this
            // point.
            System.exit(0);
        }
    }

}
