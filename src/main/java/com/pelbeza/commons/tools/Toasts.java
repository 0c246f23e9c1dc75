/*
 * Shows short or long Android toasts in two looks: a plain text toast inflated from
 * dada_toast_message, and a centred toast with an icon built by the nested MyToast from
 * view_dialog_toast. Overloads that take a string resource id resolve it to text first, and
 * overloads without a Context use Container.getContext(), so each call ends in shortToast(Context,
 * String), longToast(Context, String), shortToastNew(Context, String, int) or
 * longToastNew(Context, String, int). The warn, success and failed variants differ only in the
 * drawable they pass as the icon. Failures while setting the text or showing are printed and that
 * toast is dropped.
 */
package com.pelbeza.commons.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbeza.commons.R;

public class Toasts {
    /**
     * The inflated view is set first and then read back with getView, so the message lands in that
     * view's message_tv. Creating the toast and inflating sit outside the try, so a failure there
     * reaches the caller, while failures in setting text or showing are only printed.
     */
    public static void shortToast(Context paramContext, String paramStringId) {
        Toast localToast = new Toast(paramContext);
        View localView = View.inflate(paramContext, R.layout.dada_toast_message, null);
        localToast.setView(localView);
        try {
            localToast.setDuration(Toast.LENGTH_SHORT);
            View localObject = localToast.getView();
            // getView returns the view set just above; if it is null, no toast is shown.
            if (localObject != null) {
                ((TextView) localObject.findViewById(R.id.message_tv)).setText(paramStringId);
                localToast.show();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Unlike longToast(int), no check on the id here; an id that does not resolve makes getString
     * throw to the caller.
     */
    public static void shortToast(int paramStringId) {
        shortToast(Container.getContext().getString(paramStringId));
    }

    public static void shortToast(String paramStringId) {
        shortToast(Container.getContext(), paramStringId);
    }

    /**
     * The id is resolved with the given context, but the toast is shown through
     * shortToast(String), which uses Container.getContext().
     */
    public static void shortToast(Context paramContext, int paramStringId) {
        shortToast(paramContext.getString(paramStringId));
    }

    public static void longToast(Context paramContext, String paramStringId) {
        Toast localToast = new Toast(paramContext);
        View localView = View.inflate(paramContext, R.layout.dada_toast_message, null);
        localToast.setView(localView);
        try {
            localToast.setDuration(Toast.LENGTH_LONG);
            View localObject = localToast.getView();
            if (localObject != null) {
                ((TextView) localObject.findViewById(R.id.message_tv)).setText(paramStringId);
                localToast.show();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public static void longToast(int paramStringId) {

        // Ids of 0 or below are skipped without showing anything.
        if (paramStringId > 0) {
            Context context = Container.getContext();
            longToast(context, context.getString(paramStringId));
        }
    }

    public static void longToast(String paramStringId) {
        // TextUtils.isEmpty is true for both null and "", so neither shows a toast; the short
        // overloads have no such check.
        if (!TextUtils.isEmpty(paramStringId)) {
            longToast(Container.getContext(), paramStringId);
        }
    }

    private static void longToast(Context paramContext, int paramStringId) {
        longToast(paramContext, paramContext.getString(paramStringId));
    }

    private static void shortToastWarn(Context context, int msg){
        shortToastNew(context, msg, R.drawable.icon_toast_warning);
    }
    public static void shortToastWarn(Context context, String msg){

        shortToastNew(context, msg, R.drawable.icon_toast_warning);
    }

    public static void shortToastWarn(int strResId) {

        shortToastNew(Container.getContext(), strResId, R.drawable.icon_toast_warning);
    }

    public static void shortToastWarn(String paramStringId) {
        shortToastNew(Container.getContext(), paramStringId, R.drawable.icon_toast_warning);
    }

    private static void shortToastSuccess(Context context, int msg){
        shortToastNew(context, msg, R.drawable.icon_toast_success);
    }
    private static void shortToastSuccess(Context context, String msg){

        shortToastNew(context, msg, R.drawable.icon_toast_success);
    }

    public static void shortToastSuccess(int strResId) {

        shortToastNew(Container.getContext(), strResId, R.drawable.icon_toast_success);
    }

    public static void shortToastSuccess(String paramStringId) {
        shortToastNew(Container.getContext(), paramStringId, R.drawable.icon_toast_success);
    }

    public static void shortToastFailed(String msg){

        shortToastNew(Container.getContext(), msg, R.drawable.icon_toast_error);
    }
     /*
        通用样式
     */
    private static void shortToastNew(Context context, int msg, int imgResId) {
        shortToastNew(context, context.getString(msg), imgResId);
    }

    public static void shortToastNew(int msg, int imgResId){
        Context context = Container.getContext();
        shortToastNew(context, context.getString(msg), imgResId);
    }

    public static void shortToastNew(String msg,int imgResId){
        shortToastNew(Container.getContext(), msg, imgResId);
    }

    /**
     * Every short icon toast ends here; view and toast are built separately and joined with
     * setView, and because the whole sequence is inside the try, a failed inflation only prints
     * the stack trace.
     */
    public static void shortToastNew(Context context, String msg, int imgResId) {
        try {
            final MyToast myToast = new MyToast(context, msg, imgResId, Toast.LENGTH_SHORT);
            View mView = myToast.buildView();
            Toast toast = myToast.buildToast();
            toast.setView(mView);
            toast.show();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    private static void longToastWarn(Context context, int msg){
        longToastNew(context, msg, R.drawable.icon_toast_warning);
    }
    private static void longToastWarn(Context context, String msg){

        longToastNew(context, msg, R.drawable.icon_toast_warning);
    }

    public static void longToastWarn(int strResId) {

        longToastNew(Container.getContext(), strResId, R.drawable.icon_toast_warning);
    }

    public static void longToastWarn(String paramStringId) {
        longToastNew(Container.getContext(), paramStringId, R.drawable.icon_toast_warning);
    }

/*
        通用样式
     */
    private static void longToastNew(Context context, int msg, int imgResId) {
        longToastNew(context, context.getString(msg), imgResId);
    }

    public static void longToastNew(int msg, int imgResId){
        Context context = Container.getContext();
        longToastNew(context, context.getString(msg), imgResId);
    }

    /**
     * This is where every long icon toast ends up. buildToast applies the LENGTH_LONG passed to
     * MyToast as the shown duration.
     */
    private static void longToastNew(Context context, String msg, int imgResId) {
        try {
            final MyToast myToast = new MyToast(context, msg, imgResId, Toast.LENGTH_LONG);
            View mView = myToast.buildView();
            Toast toast = myToast.buildToast();
            toast.setView(mView);
            toast.show();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Holds the message, icon and duration for a centred toast with an image.
     */
    public static class MyToast {
        private CharSequence msg;
        private Context context;
        private int imgResId;
        /**
         * Passed straight to Toast.setDuration; the callers here pass Toast.LENGTH_SHORT or
         * Toast.LENGTH_LONG.
         */
        private int duration;

        public MyToast(Context context, CharSequence msg, int imgResId, int duration) {
            this.context = context;
            this.msg = msg;
            this.imgResId = imgResId;
            this.duration = duration;
        }

        public View buildView() {
            // Inflation goes through the application context rather than the context passed in, so
            // an activity's theme does not apply to this layout.
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_dialog_toast, null);
            // The layout must contain message_tv and icon_iv; if either is missing, findViewById
            // returns null and the following call throws.
            TextView tv1 = (TextView) view.findViewById(R.id.message_tv);
            tv1.setText(msg);

            ImageView imgView = (ImageView) view.findViewById(R.id.icon_iv);
            imgView.setImageResource(imgResId);
            return view;
        }

        public Toast buildToast() {
            Toast toast = new Toast(context);
            // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead
            // of the default spot near the bottom.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            return toast;
        }

        /**
         * Only views built by later buildView calls see the new text or icon; a view already
         * returned keeps the old values.
         */
        public void setMsg(CharSequence msg) {
            this.msg = msg;
        }

        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }
    }

}
