/*
 * A non-cancelable dialog that shows a loading spinner, a success image or a failure image above a
 * tip message. The setters only store the message and state. The views are looked up in onCreate,
 * and updateViews applies the stored state there, and nowhere else. So the message and state must
 * be set before the dialog is first shown, because onCreate runs once on the first show and later
 * setter calls do not reach the views.
 */
package com.jd.idcard.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.jd.idcard.R;
import com.pelbeza.commons.tools.DensityUtils;

public class ToastDialog extends AppCompatDialog implements DialogInterface.OnShowListener {
    private ProgressBar progressBar;
    private TextView tipText;
    private TextView secondaryTipText;
    private ImageView successImage;
    private ImageView failImage;
    private String message;
    private String secondaryMessage;
    /**
     * Expected to hold one of the STATE_ constants. Any other value, including the initial 0,
     * leaves the layout's own visibility unchanged.
     */
    private int state;
    private boolean dismissible = true;
    /**
     * Kept for converting the tip margins from dp to pixels in updateViews.
     */
    private Context context;

    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;

    public ToastDialog(Context context) {
        super(context, R.style.idcard_KCornerDialog);
        setCancelable(false);
        this.context = context;
        setOnShowListener(this);
    }

    public ToastDialog(Context context, boolean dismissible) {
        this(context);
        this.dismissible = dismissible;
    }

    /**
     * Toggles the four views according to state, then sets the tip text. This needs the view
     * fields, so it can only run after onCreate has found them.
     */
    private void updateViews() {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(View.VISIBLE);
                successImage.setVisibility(View.GONE);
                failImage.setVisibility(View.GONE);
                secondaryTipText.setVisibility(View.GONE);
                break;
            case STATE_SUCCESS:
                progressBar.setVisibility(View.GONE);
                successImage.setVisibility(View.VISIBLE);
                failImage.setVisibility(View.GONE);
                secondaryTipText.setVisibility(View.VISIBLE);
                break;
            case STATE_FAIL:
                progressBar.setVisibility(View.GONE);
                successImage.setVisibility(View.GONE);
                failImage.setVisibility(View.VISIBLE);
                secondaryTipText.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        tipText.setText(message);
        // The new params replace whatever the layout gave tipText, with wrap-content size and 50dp
        // margins on each side, converted to pixels for this screen's density.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        params.rightMargin = DensityUtils.dp2px(context, 50.0f);
        params.leftMargin = DensityUtils.dp2px(context, 50.0f);

        tipText.setLayoutParams(params);
        // The secondary line is only shown in the success state, and its text is only replaced
        // when non-empty. Otherwise it keeps whatever text the layout gave it.
        if (STATE_SUCCESS == state) {
            if (!TextUtils.isEmpty(secondaryMessage)) {
                secondaryTipText.setText(secondaryMessage);
            }
        }
    }

    public void setMessage(String message, int state) {
        this.message = message;
        this.state = state;
    }

    public void setMessageAndSecondary(String message, String secondaryMessage, int state) {
        // Any state other than STATE_SUCCESS makes this call do nothing at all, so message,
        // secondary message and state keep their previous values.
        if (STATE_SUCCESS == state) {
            this.message = message;
            this.secondaryMessage = secondaryMessage;
            this.state = state;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idcard_dialog_loading);
        progressBar = (ProgressBar) findViewById(R.id.pb_dialogbar);
        successImage = (ImageView) findViewById(R.id.iv_succImg);
        failImage = (ImageView) findViewById(R.id.iv_failImg);
        tipText = (TextView) findViewById(R.id.tv_tip);
        secondaryTipText = (TextView) findViewById(R.id.tv_tip1);

        // Runs after every findViewById above, since updateViews dereferences all five views.
        updateViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public void show() {
        super.show();
    }
}
