/*
 * Base for toolbar screens. It routes the title into the toolbar layout's TextView and registers
 * each instance in the application's activity stack from onCreate to onDestroy. It tracks dialogs
 * through a MultiDialogManager that closes them on stop, destroy and back, and applies a shared
 * enter and exit animation scheme. Two static fields carry the animation choice across screens: a
 * start helper or startActivity sets them, and the next finish of any instance reads and resets
 * them. Back presses go first to the dialog manager, then to onInterceptBack, and only then to the
 * platform.
 */
package com.velvafen.mobile.android.activity.base;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import androidx.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.core.ActivityStackHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.MvpView;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.di.app.AppComponent;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.progress.ToolbarProgress;
import com.velvafen.mobile.android.view.multidialog.MultiDialogContainer;
import com.velvafen.mobile.android.view.multidialog.MultiDialogManager;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.basemvp.BaseView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public abstract class BaseToolbarActivity extends ImdadaActivity implements MvpView, MultiDialogContainer, BaseView {

    /**
     * One manager per screen: the attach and show methods below add dialogs to it, and dismissAll
     * runs on stop and destroy.
     */
    MultiDialogManager multiDialogManager = new MultiDialogManager();

    protected Intent newIntent(Class<? extends BaseToolbarActivity> targetClass) {
        return new Intent(this, targetClass);
    }

    /**
     * Static, so shared by every screen: set when a screen is started, then read and cleared by
     * the next finish, whichever instance it is. Example: startActivityWithNewAnim(ctx, i, in, X)
     * sets true and X, and the next finish plays exit animation X, then resets them to false and
     * 0.
     */
    protected static boolean hasCustomAnim = false;
    public static int customExitAnim = 0;

    /**
     * From an Activity, the new screen enters with customEnterAnim while the current one stays
     * still with animo_no. A plain Context needs FLAG_ACTIVITY_NEW_TASK to start an activity and
     * clears hasCustomAnim, so the next finish plays no override.
     */
    public static void startActivityWithAnim(Context context, Intent intent, int customEnterAnim, int customExitAnim) {
        if (context instanceof Activity) {
            hasCustomAnim = true;
            BaseToolbarActivity.customExitAnim = customExitAnim;
            // If context is a BaseToolbarActivity, its startActivity override sets its own
            // slide-in first; the overridePendingTransition call right after replaces it.
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(customEnterAnim, R.anim.animo_no);
        } else {
            hasCustomAnim = false;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startActivityWithNewAnim(Context context, Intent intent, int enterAnim, int exitAnim) {
        if (context instanceof Activity) {
            hasCustomAnim = true;
            customExitAnim = exitAnim;
            try {
                // From API 21 the platform ActivityOptions are used, and below it
                // ActivityOptionsCompat; both go through the two-argument startActivity, which the
                // one-argument override below does not intercept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, enterAnim, R.anim.animo_no).toBundle());
                } else {
                    ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, R.anim.animo_no).toBundle());
                }
            } catch (Exception exp) {
                // A failed start is only logged with the intent text and not rethrown; the static
                // flags set above stay set.
                AppLogger.log("1010101", "startWithNewAnimation:" + intent.toString());
            }
        } else {
            hasCustomAnim = false;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startWithNewAnimation(Context context, Intent intent, int enterAnim, int exitAnim) {
        startActivityWithNewAnim(context, intent, enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        super.finish();
        if (hasCustomAnim) {
            // Example: after a plain startActivity, customExitAnim is 0, so finish slides out to
            // the right; after startActivityWithNewAnim with exit X, it plays X. The reset below
            // means only one finish uses them.
            overridePendingTransition(0, customExitAnim == 0 ? R.anim.slide_out_right : customExitAnim);
        }
        customExitAnim = 0;
        hasCustomAnim = false;
    }

    private TextView titleView;
    private View toolbarGroup;
    private ProgressOperation progressOperation;

    /** The screen's progress (a ToolbarProgress over its content), made on first use. */
    public ProgressOperation progressOperation() {
        if (progressOperation == null) {
            progressOperation = new ToolbarProgress(this);
        }
        return progressOperation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // initData runs after initToolbar, so subclasses already have the title view bound.
        initData();
        // The application must implement ActivityStackHolder, or this cast throws; the null check
        // only covers a missing application.
        ActivityStackHolder app = (ActivityStackHolder) getApplication();
        if (app != null) {
            app.getActivityStack().add(this);
        }
    }

    protected void initData() {
    }

    private void initToolbar() {
        if (toolbarHelper != null) {
            View customView = toolbarHelper.getToolbar();
            // titleView and toolbarGroup stay null when there is no toolbar helper; setTitle and
            // hideTitle then leave them alone.
            titleView = (TextView) customView.findViewById(R.id.tv_title);
            toolbarGroup = findViewById(R.id.group_toobar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateToolbarVisibility(int visibility) {
        // ToolbarActivity.onCreate shows or hides the toolbar before initToolbar runs, so the
        // group is looked up here when it is not bound yet.
        if (toolbarGroup == null && toolbarHelper != null) {
            toolbarGroup = findViewById(R.id.group_toobar);
        }
        if (toolbarGroup == null) {
            return;
        }
        // -1 hides the whole toolbar group and 0 shows it; any other value leaves it unchanged.
        switch (visibility) {
            case -1:
                toolbarGroup.setVisibility(View.GONE);
                break;
            case 0:
                toolbarGroup.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getToolbarLayoutId() {
        return R.layout.toolbar_dada;
    }

    /**
     * Returns null, printing the stack trace, when the application is not a DadaApplication or the
     * lookup throws.
     */
    protected AppComponent getAppComponent() {
        AppComponent appComponent = null;
        try {
            appComponent = ((DadaApplication) getApplication()).getAppComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appComponent;
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    @Override
    public void startActivity(Intent intent) {
        // Each one-argument start from these screens slides the new one in from the right and sets
        // hasCustomAnim, so the next finish slides out to the right unless customExitAnim was also
        // set.
        super.startActivity(intent);
        hasCustomAnim = true;
        overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
    }

    @Override public <T> AutoDisposeConverter<T> bindLifecycle() {
        // Streams converted with this are disposed when the screen reaches ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override public <T> AutoDisposeConverter<T> bindAutoDisposable() {
        return bindLifecycle();
    }

    /**
     * The dialog is attached to the dialog manager, so dismissDialog closes it.
     */
    @Override public ProgressDialog getDialog(int theme, String steps) {
        ProgressDialog dialog = showProgressDialog(theme, steps);
        attachProgressDialog(dialog);
        return dialog;
    }

    @Override public ProgressDialog getDialog() {
        // Theme 0 and a null message go straight to showProgressDialog.
        return getDialog(0, null);
    }

    @Override public void dismissDialog() {
        dismissDialogs();
    }

    @Override public ProgressDialog showProgressDialog(int redId, String defaultMsg) {
        ProgressDialog dialog = getProgressDialog();
        // Reuses the progress dialog the manager is already showing, so repeated calls return the
        // same one; only when none is showing is a new one built from redId and defaultMsg.
        return (dialog == null ? Dialogs.progressDialog(this, redId, defaultMsg) : dialog);
    }

    @Override
    public void dismissDialogs() {
        multiDialogManager.dismissAll();
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        super.onStop();
        // Managed dialogs are closed whenever the screen stops, not only on destroy, so they do
        // not stay over a screen that has gone to the background.
        multiDialogManager.dismissAll();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate, with the same requirement on the application type.
        ActivityStackHolder app = (ActivityStackHolder) getApplication();
        if (app != null) {
            app.getActivityStack().remove(this);
        }
        multiDialogManager.dismissAll();
    }

    @Override public void showMessageDialog(String errorMsg) {
        multiDialogManager.showMessage(errorMsg);
    }


    @Override public void attachProgressDialog(ProgressDialog dialog) {
        multiDialogManager.showProgress(dialog);
    }

    public ProgressDialog getProgressDialog() {
        return multiDialogManager.getShowingProgressDialog();
    }

    @Override public void attachMultiDialog(MultiDialogView dialogView) {
        multiDialogManager.showView(dialogView);
    }

    @Override
    @CallSuper
    public final void onBackPressed() {
        // final, so subclasses customise back handling through onInterceptBack, returning true to
        // keep the screen open; an open managed dialog consumes the press before that hook is
        // asked.
        if (!multiDialogManager.consumeBackPressed() && !onInterceptBack()) {
            super.onBackPressed();
        }
    }

    protected boolean onInterceptBack() {
        return false;
    }

    public MvpView asMvpView() {
        return this;
    }

    protected View addActionBarCustomView(int layout, View.OnClickListener onClickListener) {
        // Inflated with no parent; the layout parameters given to setCustomView right-align it,
        // vertically centred at full toolbar height.
        View customView = LayoutInflater.from(this).inflate(layout, null);
        androidx.appcompat.app.ActionBar.LayoutParams layoutParams
                = new androidx.appcompat.app.ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        getSupportActionBar().setCustomView(customView, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        customView.setOnClickListener(onClickListener);

        // Holds only when the support action bar is a Toolbar that is the custom view's direct
        // parent; otherwise the cast throws.
        Toolbar parent = (Toolbar) customView.getParent();
        //把Toolbar的左右内边距设置为0
        parent.setContentInsetsAbsolute(0, 0);

        return customView;
    }

    /** Drops the toolbar's back arrow, for screens left only through their own buttons. */
    public void hideBackIcon() {
        if (getToolbar() != null) {
            getToolbar().setNavigationIcon(null);
        }
    }

    /** s25w2c: registers a screen's own dialog (a loading dialog): it is dismissed when the screen is destroyed. */
    public void setDialog(final android.app.Dialog dialog) {
        // Acts only on ON_DESTROY, and a dialog that is already closed by then is left alone.
        getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(androidx.lifecycle.LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
