package com.velvafen.mobile.library.uistandardlib.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velvafen.mobile.library.uistandardlib.dialog.UiStandardDialog;

/**
 * Demo screen of the UI library's standard dialog, opened from ActivityWeights' "Dialog" entry: it
 * shows one dialog with a title, a message and two buttons; either button closes it.
 */
public class ActivityDialogs extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiStandardDialog.OnClickListener dismiss = new UiStandardDialog.OnClickListener() {
            @Override
            public void onClickDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        new UiStandardDialog.Builder(this, "uistandard_demo")
                .setTitle("标题")
                .setMessage("内容")
                .setNegativeButton("取消", dismiss)
                .setPositiveButton("确定", dismiss)
                .create()
                .show();
    }
}
