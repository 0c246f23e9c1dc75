/*
 * Full-screen activity that installs MultiDex for the application on a background thread, records
 * the install, then finishes and ends the whole process. The exit follows the install because
 * onPostExecute runs only after doInBackground returns. The back key is ignored, so the screen
 * stays until the task ends.
 */
package com.velvafen.mobile.delivery.home;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.utils.DexInstallUtils;
import com.pelbeza.commons.tools.DevUtil;

/**
 * 在后台加载 MultiDex，完成后结束自身并退出进程
 */
public class LoadMultiDexResActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.layout_load);
        new LoadDexTask().execute();
    }

    @Override
    public void onBackPressed() {
        // 加载期间屏蔽返回键
    }

    private class LoadDexTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                MultiDex.install(getApplication());
                DevUtil.d("LoadMultiDex", "loadDex=install finish");
                // Runs only if install did not throw, so a failed install is not recorded.
                DexInstallUtils.markInstalled(getApplication());
            } catch (Exception e) {
                // The error is logged and swallowed, so onPostExecute still runs.
                DevUtil.e("LoadMultiDex", "loadDex is error", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            DevUtil.d("LoadMultiDex", "loadDex=get install finish");
            finish();
            // Ends the process with status 0 whether or not the install succeeded.
            System.exit(0);
        }
    }
}
