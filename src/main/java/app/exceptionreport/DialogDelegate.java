package app.exceptionreport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A dialog that rises from the bottom of a BaseBottomDialogActivity: the header of
 * getHeaderLayoutId() above a list. The sheet is as tall as its content, between minHeight and
 * maxHeight (pixels), and spans the screen width.
 */
public abstract class DialogDelegate {

    public final Activity activity;
    public final Dialog dialog;
    private final View headerView;
    private final RecyclerView recyclerView;

    public DialogDelegate(Activity activity, int maxHeight, int minHeight, int themeResId) {
        this.activity = activity;
        dialog = new Dialog(activity, themeResId);
        LinearLayout content = new LinearLayout(activity) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            }
        };
        content.setOrientation(LinearLayout.VERTICAL);
        content.setMinimumHeight(minHeight);
        headerView = LayoutInflater.from(activity).inflate(getHeaderLayoutId(), content, false);
        content.addView(headerView);
        recyclerView = new RecyclerView(activity);
        content.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Wraps a dialog that the caller made with its own content: no header, no list. */
    public DialogDelegate(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = (Activity) context;
        this.dialog = dialog;
        headerView = null;
        recyclerView = null;
    }

    /** Layout of the view above the list. */
    public abstract int getHeaderLayoutId();

    public View getHeaderView() {
        return headerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void showDialog() {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Called when the activity is destroyed: the dialog goes without calling the dismiss listener. */
    public void release() {
        dialog.setOnDismissListener(null);
        close();
    }
}
