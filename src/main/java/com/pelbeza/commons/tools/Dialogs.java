package com.pelbeza.commons.tools;

import android.app.Activity;
import android.app.ProgressDialog;

import app.drawable.dialog.LoadingDialog;
import app.dialog.DialogHost;

public class Dialogs {
	// 默认窗口
	public static final int STYLE_DEFAULT = 0;

	/**
	 * 显示圈圈进度窗，默认可取消，title为请稍候，message为操作中...
	 * 
	 * @param context
	 * @return
	 */
	public static ProgressDialog progressDialog(Activity context) {
		// Cancelable by default; the back key works but touching outside does not close it.
		return progressDialog(context, "请稍候", "操作中...");
	}

	/**
	 * 显示圈圈进度窗，默认可取消
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @return
	 */
	public static ProgressDialog progressDialog(Activity context, String title, String message) {
		return progressDialog(context, title, message, true, STYLE_DEFAULT);
	}

	/**
	 * 显示圈圈进度窗
	 * 
	 * @param context
	 *            上下文
	 * @param cancelable
	 *            能否被取消
	 * @return
	 */
	public static ProgressDialog progressDialog(Activity context, String title, String message, boolean cancelable) {
		return progressDialog(context, title, message, cancelable, STYLE_DEFAULT);
	}

	public static ProgressDialog progressDialog(Activity context, boolean cancelable) {
		return progressDialog(context, "请稍候", "操作中...", cancelable, STYLE_DEFAULT);
	}

	/**
	 * 显示通用进度对话框
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            显示信息
	 * @param cancelable
	 *            能否被取消
	 * @param style
	 *            窗口风格
	 * @return ProgressDialog
	 */
	private static ProgressDialog progressDialog(Activity context, String title, String message, boolean cancelable, int style) {
        LoadingDialog generalProgressDialog = null;
        // A null activity gives a null dialog, which callers must allow for.
        if (context == null)
            return null;
        generalProgressDialog = new LoadingDialog(context);
        if (style == STYLE_DEFAULT) {
            generalProgressDialog.setTitle(title);
            generalProgressDialog.setMessage(message);
            generalProgressDialog.setCancelable(cancelable);
            generalProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            generalProgressDialog = new LoadingDialog(context, style, message);
        }
        // Activities of that type are given the dialog so they can track it.
        if (context instanceof DialogHost)
            ((DialogHost) context).setProgressDialog(generalProgressDialog);
        return generalProgressDialog;
	}

	/**
	 * 显示通用进度对话框，style为指定的窗口风格。
	 * 
	 * @param activity
	 *            上下文
	 * @param style
	 *            窗口风格
	 * @return
	 */
	public static ProgressDialog progressDialog(Activity activity, int style) {
		return progressDialog(activity, style, null);
	}

	/**
	 * 通用进度对话框，style为指定的窗口风格
	 * 
	 * @param activity
	 *            上下文
	 * @param style
	 *            窗口风格
	 * @return
	 */
	public static ProgressDialog progressDialog(Activity activity, int style, String message) {
		// Here title is always null and cancelable false, though with a non-default style they go
		// unused.
		return progressDialog(activity, null, message, false, style);
	}

}
