package com.pelbeza.commons.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * A background task that shows its progress dialog before it starts, unless its screen is closing;
 * the subclass dismisses the dialog when its result is handled.
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected final Activity activity;

    protected final ProgressDialog progressDialog;

    public ProgressAsyncTask(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null && !activity.isFinishing()) {
            progressDialog.show();
        }
    }
}
