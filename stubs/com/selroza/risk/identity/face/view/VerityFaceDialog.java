/**
 * Stand-in for the face-verification SDK's prompt dialog (not served): a message with either one "got it" button
 * (single) or the negative and positive buttons, each handed to the listener.
 */
package com.selroza.risk.identity.face.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerityFaceDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();

        void onSureKnowClick();
    }

    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    private final Button sureKnowButton;
    private OnClickBottomListener listener;

    public VerityFaceDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        sureKnowButton = new Button(context);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        buttons.addView(sureKnowButton);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
        negativeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegtiveClick();
            }
        });
        positiveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        sureKnowButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSureKnowClick();
            }
        });
        setSingle(false);
    }

    public VerityFaceDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public VerityFaceDialog setNegtive(String text) {
        negativeButton.setText(text);
        return this;
    }

    public VerityFaceDialog setPositive(String text) {
        positiveButton.setText(text);
        return this;
    }

    public VerityFaceDialog setSureKnow(String text) {
        sureKnowButton.setText(text);
        return this;
    }

    public VerityFaceDialog setSingle(boolean single) {
        negativeButton.setVisibility(single ? View.GONE : View.VISIBLE);
        positiveButton.setVisibility(single ? View.GONE : View.VISIBLE);
        sureKnowButton.setVisibility(single ? View.VISIBLE : View.GONE);
        return this;
    }

    public VerityFaceDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }
}
