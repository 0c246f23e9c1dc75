package com.velvafen.mobile.library.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelbeza.commons.tools.Toasts;

/**
 * The complaint screen's email line: opens the mail app with a message to the screen's address.
 */
class ComplainEmailClickListener implements View.OnClickListener {
    private final ComplainActivity activity;

    ComplainEmailClickListener(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.email));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasts.shortToast("没有可用的邮件应用");
        }
    }
}
