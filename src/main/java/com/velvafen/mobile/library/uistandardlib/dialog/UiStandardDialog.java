/*
 * Builds standard pop-up dialogs from a fluent Builder that collects options into a DialogParams
 * bag and then inflates a shared layout. create() fills one content ViewStub with exactly one of
 * four bodies (item list, custom view, notice or message), optionally inflates the button stub,
 * and sizes the window to 90% of the screen width. Button and item clicks always dismiss the
 * dialog before calling the user callback, which receives the dialog id stamped onto the listener.
 * createLoadingDialog uses a separate progress layout and ignores the content and button options.
 */
package com.velvafen.mobile.library.uistandardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.mobile.library.uistandardlib.R;

import java.util.List;

public class UiStandardDialog extends Dialog {
    public UiStandardDialog(Context context) {
        super(context);
    }

    public UiStandardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns a plain Dialog, not a UiStandardDialog, so every Builder result is an ordinary
     * Dialog styled by R.style.dialog.
     */
    private static Dialog getDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layoutId);
        return dialog;
    }

    //按钮点击时的监听
    public static abstract class OnClickListener {
        /**
         * Filled in by the button click handlers just before onClickDialog runs, so it is only
         * meaningful inside that callback.
         */
        public String mDialogId;
        /**
         * Set from getOperationModul() on each click, for example "[logout|OK]".
         */
        public String mStrOperation = null;

        public abstract void onClickDialog(DialogInterface dialog, int which);

    }

    //每个条目点击时的监听
    public static abstract class OnDialogItemClickListener {
        /**
         * Overwritten with the builder's id in setContent when item mode is chosen.
         */
        public String mDialogId = "";
        public String mStrOperation = null;

        public abstract void onItemClick(String content, int position);
    }

    //这样就可以通过返回本类的构造，每次先将参数赋为默认值，setxx创建一个，就传递一个参数
    static class DialogParams {
        //以下作为入参，表示props。
        String id;
        Context context;
        String title = ""; //标题
        String message = ""; //注意：message、notice、items只会显示其中一种。有了条目，标题代表条目的标题
        String notice = ""; //通知的文字
        String negativeText = "";
        String positiveText = "";
        int negativeTextColor = 0;
        int positiveTextColor = 0;
        View customView = null;
        boolean cancelable = true;
        boolean bold = false;
        boolean keepButtons = true;
        /**
         * Checked first in setContent, so a non-null array wins over customView, notice and
         * message.
         */
        String[] items = null;    //dialog中一组按钮（条目）,若为null则说明不是这种模式

        //回调方法
        DialogInterface.OnDismissListener onDismissListener;
        DialogInterface.OnCancelListener onCancelListener;
        UiStandardDialog.OnClickListener positiveListener; //两个按钮的回调
        UiStandardDialog.OnClickListener nagtiveListener;
        OnDialogItemClickListener itemClickListener;

        public DialogParams(Context context) {
            this.context = context;
        }

        /**
         * Formats id and positive text as "[id|text]", e.g. id "exit" and text "Yes" give
         * "[exit|Yes]"; both buttons use this, so the negative listener also sees the positive
         * text.
         */
        String getOperationModul() {
            return String.format("[%s|%s]", id, positiveText);
        }
    }

    public static class Builder {

        /**
         * All setters write into this one params object, so later calls override earlier ones for
         * the same option.
         */
        DialogParams P;

        public Builder(Context context, String dialogId) {
            P = new DialogParams(context);
            P.id = dialogId;
        }

        public Builder setTitle(String title) {
            P.title = title;
            return this;
        }

        //是否可以点击之外来取消
        public Builder setCancelable(boolean isCancel) {
            P.cancelable = isCancel;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            P.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            P.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setMessage(String message) {
            P.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, UiStandardDialog.OnClickListener listener) {
            P.positiveText = text;
            P.positiveListener = listener;
            return this;
        }

        /**
         * A color of 0 is treated as "not set" in setButtons, so the layout's own text color is
         * kept.
         */
        public Builder setPositiveButton(String text, int textColor, UiStandardDialog.OnClickListener listener) {
            P.positiveTextColor = textColor;
            return setPositiveButton(text, listener);
        }

        public Builder setNegativeButton(String text, UiStandardDialog.OnClickListener listener) {
            P.negativeText = text;
            P.nagtiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, int textColor, UiStandardDialog.OnClickListener listener) {
            P.negativeTextColor = textColor;
            return setNegativeButton(text, listener);
        }

        //默认自定义的view，不保留按钮
        public Builder setCustomView(View customView) {
            return setCustomView(customView, false);
        }

        /**
         * keepButtons decides in setButtons whether the button stub is inflated at all; calling
         * this after setItems re-enables buttons under an item list.
         */
        public Builder setCustomView(View customView, boolean keepButtons) {
            P.customView = customView;
            P.keepButtons = keepButtons;
            return this;
        }

        public Builder setNotice(String notice, boolean bold) {
            P.notice = notice;
            P.bold = bold;
            return this;
        }

        //显示一组条目，应该是和文本类的并列
        public Builder setItems(String[] items, OnDialogItemClickListener itemClickListener) {
            // Disables buttons, so an item dialog closes only through an item click or a cancel.
            P.items = items;
            P.itemClickListener = itemClickListener;
            P.keepButtons = false;
            return this;
        }

        public Builder setItems(List<String> items, OnDialogItemClickListener itemClickListener) {
            // Copies the list into an array so the click handler can index items by the tag
            // position.
            String[] itemAarry = new String[items.size()];
            items.toArray(itemAarry);
            return setItems(itemAarry, itemClickListener);
        }

        public Dialog create() {

            final Dialog dialog = getDialog(P.context, R.layout.view_dialog);
            dialog.setCanceledOnTouchOutside(P.cancelable);
            dialog.setOnDismissListener(P.onDismissListener);
            dialog.setOnCancelListener(P.onCancelListener);

            // Content must be inflated before setButtons and setDialogSize, which look up the
            // divider view from the inflated layout.
            setContent(dialog);
            setButtons(dialog);
            setDialogSize(dialog);

            return dialog;
        }


        /**
         * The flag goes to setCancelable, so it controls cancelling with the back key; touching
         * outside never cancels a loading dialog.
         */
        public Dialog createLoadingDialog(String message, boolean isDissmisOnTouchOutside) {
            final Dialog dialog = getDialog(P.context, R.layout.view_dialog_progress);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(isDissmisOnTouchOutside);
            dialog.setOnDismissListener(P.onDismissListener);
            dialog.setOnCancelListener(P.onCancelListener);

            Window window = dialog.getWindow();
            TextView textView = (TextView) dialog.findViewById(R.id.tv_loading);
            // An empty or null message falls back to the builder's title.
            message = TextUtils.isEmpty(message) ? P.title : message;
            textView.setText(message);
            // A transparent window background leaves only the progress layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        public Dialog createLoadingDialog(String message) {
            return createLoadingDialog(message, false);
        }

        private void setDialogSize(Dialog dialog) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Width is 90% of the display width, e.g. 1080 px gives 972 px; height is left to the
            // layout.
            wl.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
            View divider = dialog.findViewById(R.id.dialog_content_diver);
            // Measures the whole view tree with unspecified (0) measure specs before the new
            // attributes are applied to the window.
            divider.getRootView().measure(0, 0);
            window.setAttributes(wl);
        }

        private void setContent(final Dialog diaog) {
            ViewStub stub = (ViewStub) diaog.findViewById(R.id.vsb_content);
            // Precedence is items, then custom view, then a non-empty notice, else message; the
            // other options are silently ignored.
            if (P.items != null) {
                stub.setLayoutResource(R.layout.view_dialog_items);
                stub.inflate();
                // The item listener must be non-null here, since its id is stamped before the
                // items are appended.
                P.itemClickListener.mDialogId = P.id;
                appendItmes(diaog, P.items, P.itemClickListener);
            } else if (P.customView != null) {
                stub.setLayoutResource(R.layout.view_dialog_custom);
                stub.inflate();
                ViewGroup llay_custom = (ViewGroup) diaog.findViewById(R.id.llay_custom);
                // A view that already has a parent is not added, so the custom area stays empty
                // rather than reparenting it.
                if (P.customView != null && P.customView.getParent() == null) {
                    llay_custom.addView(P.customView);
                }
            } else if (!TextUtils.isEmpty(P.notice)) {
                stub.setLayoutResource(R.layout.view_dialog_notice);
                stub.inflate();
                ((TextView) diaog.findViewById(R.id.tv_notice)).setText(P.notice);
                if (P.bold) {
                    TextPaint paint = ((TextView) diaog.findViewById(R.id.tv_notice)).getPaint();
                    paint.setFakeBoldText(true);
                }
            } else {
                stub.setLayoutResource(R.layout.view_dialog_message);
                stub.inflate();
                TextView tvTitle = ((TextView) diaog.findViewById(R.id.tv_title));
                tvTitle.setText(P.title);
                // The title row collapses with GONE when the title is empty, so the message moves
                // up.
                boolean isShowTitle = !TextUtils.isEmpty(P.title);
                tvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
                ((TextView) diaog.findViewById(R.id.tv_message)).setText(P.message);
            }
        }

        private void setButtons(final Dialog dialog) {

            //只显示说明，不要按钮
            if (!P.keepButtons) {
                View dialog_content_diver = dialog.findViewById(R.id.dialog_content_diver);
                dialog_content_diver.setVisibility(View.GONE);
                return;
            }

            ViewStub stub = (ViewStub) dialog.findViewById(R.id.vsb_buttons);
            stub.inflate();

            TextView positiveButton = (TextView) dialog.findViewById(R.id.btn_positive);
            TextView nagtiveButton = (TextView) dialog.findViewById(R.id.btn_nagtive);
            positiveButton.setText(P.positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the listener sees an already dismissed
                    // dialog; the window check skips dismiss when no window exists.
                    if (dialog != null) {
                        Window w = dialog.getWindow();
                        if (w != null) {
                            dialog.dismiss();
                        }
                    }
                    if (P.positiveListener != null) {
                        P.positiveListener.mStrOperation = P.getOperationModul();
                        P.positiveListener.mDialogId = P.id;
                        P.positiveListener.onClickDialog(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            nagtiveButton.setText(P.negativeText);
            nagtiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        Window w = dialog.getWindow();
                        if (w != null) {
                            dialog.dismiss();
                        }
                    }
                    if (P.nagtiveListener != null) {
                        P.nagtiveListener.mStrOperation = P.getOperationModul();
                        P.nagtiveListener.mDialogId = P.id;
                        P.nagtiveListener.onClickDialog(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            // With one side empty, the remaining button takes the full-width background; if both
            // texts are empty both buttons are hidden.
            if (TextUtils.isEmpty(P.negativeText)) {
                nagtiveButton.setVisibility(View.GONE);
                positiveButton.setBackgroundResource(R.drawable.bg_dialog_btn_full);
            }
            if (TextUtils.isEmpty(P.positiveText)) {
                positiveButton.setVisibility(View.GONE);
                nagtiveButton.setBackgroundResource(R.drawable.bg_dialog_btn_full);
            }
            if (P.negativeTextColor != 0) {
                nagtiveButton.setTextColor(P.negativeTextColor);
            }
            if (P.positiveTextColor != 0) {
                positiveButton.setTextColor(P.positiveTextColor);
            }
        }

        private void appendItmes(final Dialog dialog, final String[] items, final OnDialogItemClickListener listener) {
            // Returning here also skips setting the item title, so an empty item list shows an
            // empty body.
            if (items == null || items.length == 0) {
                return;
            }
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        Window w = dialog.getWindow();
                        if (w != null) {
                            dialog.dismiss();
                        }
                    }
                    if (listener != null) {
                        // The tag holds the item's index, set in the loop below, and is used to
                        // look up its text.
                        int i = (Integer) v.getTag();
                        listener.onItemClick(items[i], i);
                    }
                }
            };
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title_items);
            tvTitle.setText(P.title);
            LinearLayout llay_items = (LinearLayout) dialog.findViewById(R.id.llay_items);
            int size = items.length;
            // Each item is inflated as its own button row and shares one click handler.
            for (int i = 0; i < size; i++) {
                TextView nagtiveButton = (TextView) View.inflate(dialog.getContext(), R.layout.view_dialog_item_button, null);
                String item = items[i];
                nagtiveButton.setText(item);
                nagtiveButton.setTag(i);
                nagtiveButton.setOnClickListener(onClickListener);
                llay_items.addView(nagtiveButton);

                // Only the last row gets the full-button background, e.g. with three items index
                // 2.
                if (i == size - 1) {
                    nagtiveButton.setBackgroundResource(R.drawable.bg_dialog_btn_full);
                }
            }
        }
    }
}
