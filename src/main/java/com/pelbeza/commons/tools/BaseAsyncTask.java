/*
 * AsyncTask base that wraps workInBackground's value, or any Exception it throws, in a TaskResult.
 * On the main thread it then dismisses the optional progress dialog and calls onPostWork or
 * onPostException. An Activity is held only weakly; when one was passed and has since been
 * collected or is finishing, both callbacks are skipped. Constructors that ask for progress create
 * the dialog through Dialogs and show it at construction, before execution starts. exec runs the
 * task on the shared thread pool.
 */
package com.pelbeza.commons.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;

import com.velvafen.mobile.library.pojo.TaskResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * 自定义AsyncTask
 */
public abstract class BaseAsyncTask<Params, Progress, Result>
	extends AsyncTask<Params, Progress, TaskResult<Result>> {
    private WeakReference<Activity> reference;
    private ProgressDialog progressDialog;

    public BaseAsyncTask() {
    }

    public BaseAsyncTask(Activity activity) {
	this.reference = new WeakReference<Activity>(activity);
    }

    public BaseAsyncTask(Activity activity, boolean isShowProgress) {
	// Default dialog title and message for the boolean constructor.
	this(activity, isShowProgress, "请稍候", "操作进行中...");
    }

    public BaseAsyncTask(Activity activity, boolean isShowProgress,
	    String title, String message) {
	this(activity);
	if (isShowProgress) {
	    // Dialogs returns null for a null activity, which showDialog tolerates.
	    progressDialog = Dialogs.progressDialog(activity, title, message);
	    showDialog();
	}
    }

    private void showDialog() {
	try {
	    if (progressDialog != null && progressDialog.getWindow() != null
		    && !progressDialog.isShowing()) {
		progressDialog.show();
	    }
	} catch (Exception ignored) {
	    ignored.printStackTrace();
	}
    }

    public BaseAsyncTask(Activity activity, ProgressDialog progressDialog) {
	this(activity);
	this.progressDialog = progressDialog;
	// A dialog already showing is left as it is.
	if (progressDialog != null && !progressDialog.isShowing())
	    showDialog();
    }

    @Override
    protected final TaskResult<Result> doInBackground(Params... arg0) {
	TaskResult<Result> taskResult;
	try {
	    // Only Exception is caught, so an Error still ends the task abnormally.
	    taskResult = new TaskResult<Result>(workInBackground(arg0), true);
	} catch (Exception e) {
	    taskResult = new TaskResult<Result>(e, false);
	}
	return taskResult;
    }

    /**
     * 后台工作
     * 
     * @param args
     * @return
     * @throws JSONException
     */
    protected abstract Result workInBackground(Params... args)
	    throws JSONException;

    @Override
    protected final void onPostExecute(TaskResult<Result> result) {
	// Dismissal comes before the activity check so the dialog closes even when the callbacks are
	// skipped.
	dissmisProgress();
	// Tasks built without an activity always reach the callbacks.
	if (reference != null) {
	    Activity activity = reference.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
	}
	try {
	    if (result.isSuccess()) {
		onPostWork(result.getResult());
	    } else {
		this.onPostException(result.getException());
	    }
	} catch (Exception ignored) {
	    ignored.printStackTrace();
	}

    }

    @Override
    protected void onCancelled() {
	// onPostExecute does not run after cancellation, so the dialog is closed here instead.
	dissmisProgress();
	super.onCancelled();
    }

    protected void onPostWork(Result result) {

    }

    protected void onPostException(Exception ex) {
	ex.printStackTrace();
    }

    public final void exec(Params... args) {
	execute(this, args);
    }

    protected void dissmisProgress() {

	try {
	    if (progressDialog != null && progressDialog.isShowing()
		    && progressDialog.getWindow() != null) {
		progressDialog.dismiss();
	    }
	} catch (Exception ignored) {
	}
    }
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void execute(AsyncTask<T, ?, ?> task, T... args) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// THREAD_POOL_EXECUTOR lets tasks run in parallel, unlike plain execute from Honeycomb
			// on, which queues them one after another.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
		} else {
			task.execute(args);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void execute(Executor executor, Params... params){
		// Below Honeycomb the task falls back to plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(executor, params);
		} else {
			execute(params);
		}
	}

}
