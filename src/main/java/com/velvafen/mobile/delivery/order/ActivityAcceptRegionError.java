/*
 * Turns an API error response into a blocking dialog, shown on the caller's activity or on this
 * activity launched only to host it. handleResponseError picks the dialog by error code: for "611"
 * it parses the error message into a RegionIncorrectBiz and shows either an action-type dialog or
 * a simple alert with a call button, and for "306" it parses the content and shows a dialog for
 * its error URL. The static showing flag is shared by every path: it is set when a dialog is shown
 * or this activity is launched, and cleared when a dialog closes or this activity finishes.
 * startWithResponse puts the response string in the intent, and onCreate parses it back and hands
 * it to handleResponseError with this activity as host.
 */
package com.velvafen.mobile.delivery.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.DialogBtn;
import com.velvafen.mobile.delivery.pojo.RegionIncorrectBiz;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import app.common.permission.AutoOrderHelper;
import app.common.permission.DialogFactory;
import app.common.permission.OrderDialogs;
import app.common.permission.PhoneHelper;
import app.dialog.callback.StatefulCallback;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.ItemClickListener;
import app.util3.JsonUtil2;

import org.jetbrains.annotations.NotNull;

public class ActivityAcceptRegionError extends ImdadaActivity {
    /**
     * Process-wide flag, static so it survives across host activities; startWithResponse and the
     * alert and URL branches read it to avoid stacking a second dialog.
     */
    public static boolean showing;

    /**
     * Returns the value it was given, so a call can be used inline.
     */
    public static boolean setShowing(boolean showing) {
        ActivityAcceptRegionError.showing = showing;
        return showing;
    }

    /**
     * Launches this activity on top of whatever activity is currently on top, carrying the raw
     * response under "API_RESPONSE" for handleIntentResponse; it does nothing while showing is
     * set.
     */
    public static void startWithResponse(String response) {
        if (showing) return;
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        Intent intent = new Intent(activity, ActivityAcceptRegionError.class);
        intent.putExtra("API_RESPONSE", response);
        activity.startActivity(intent);
        // Zero enter and exit animations, so the host appears without a visible transition.
        activity.overridePendingTransition(0, 0);
        // Set right after launch, before onCreate runs, so a second response arriving meanwhile
        // does not launch another copy.
        showing = true;
    }

    /**
     * Returns true only when a dialog was shown; false means the code was not "611" or "306", the
     * payload did not parse, or a dialog is already up on another host.
     */
    public static boolean handleResponseError(final Activity activity, ApiResponse response) {

        // For "611" the error message itself holds the JSON for RegionIncorrectBiz.
        if (TextUtils.equals(response.getErrorCode(), "611")) {
            final RegionIncorrectBiz regionBiz = JsonUtil2.parseObject(response.getErrorMsg(), RegionIncorrectBiz.class);
            if (regionBiz == null) return false;
            // A non-empty action type selects the two-button dialog; an empty one falls through to
            // the simple alert below.
            if (!TextUtils.isEmpty(regionBiz.getActionType())) {
                final DialogBtn btn = DialogFactory.createDialogBtn(regionBiz.getActionType());
                // When the factory returns null for this action type, the response is reported as
                // unhandled.
                if (btn == null) return false;
                OrderDialogs.showNewCommonDialogLeft(activity, btn.getAlertType(), regionBiz.getTitle(),
                        regionBiz.getMainBody(), btn.getLeftBtn(), btn.getRightBtn(), new StatefulCallback() {
                            @Override
                            public void onStart() {//拨打联系电话
                                if (!TextUtils.isEmpty(regionBiz.getContactPhone())) {
                                    PhoneHelper.dialPhone(activity, regionBiz.getContactPhone());
                                }
                            }

                            @Override
                            public void onComplete() {
                                setShowing(false);
                                if (activity instanceof ActivityAcceptRegionError) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onSuccess() {//打开协议
                                // The agreement page opens only for action types "1" and "4" with
                                // a non-empty URL; getActionType is non-empty here because this
                                // branch required it.
                                if ((regionBiz.getActionType().equals("1") || regionBiz.getActionType().equals("4"))
                                        && !TextUtils.isEmpty(regionBiz.getAgreementUrl())) {
                                    activity.startActivity(ActivityWebView.createIntent(activity, regionBiz.getAgreementUrl()));
                                }

                            }
                        });
                // Unlike the alert and URL branches below, this branch is reached without
                // consulting showing.
                showing = true;
                return true;
            }
            // While a dialog is already up, only this activity as host may show another; any other
            // host gets false.
            if (showing && !(activity instanceof ActivityAcceptRegionError)) {
                return false;
            }
            // Simple alert: body text from the main body, one destructive button that dials the
            // contact phone when present, and touching outside cancels it.
            new MultiDialogView.Builder(activity)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(5)
                    .setTag("AcceptOrderRegionErrorAlert")
                    .setMessage(regionBiz.getMainBody())
                    .setTitle("接单提醒")
                    .setDestructiveButtons("拨打电话")
                    .setItemClickListener(new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(@NotNull Object view, int position) {
                            if (!TextUtils.isEmpty(regionBiz.getContactPhone())) {
                                PhoneHelper.dialPhone(activity, regionBiz.getContactPhone());
                            }
                        }
                    })
                    .setOnCloseListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(@NotNull Object view) {
                            // Same cleanup as onComplete above: reset the flag and close this host
                            // activity.
                            setShowing(false);
                            if (activity instanceof ActivityAcceptRegionError) {
                                activity.finish();
                            }
                        }
                    })
                    .create().setTouchOutsideCancel(true).show();
            showing = true;
            return true;

        }

        // For "306" the payload sits in the content, turned into a string with toString before
        // parsing.
        if (TextUtils.equals(response.getErrorCode(), "306")) {
            if (response.getContent() == null) return false;
            final RegionIncorrectBiz biz = JsonUtil2.parseObject(response.getContent().toString(), RegionIncorrectBiz.class);
            // Without an error URL there is nothing to show, so the server message is toasted and
            // the response is reported as unhandled.
            if (biz == null || TextUtils.isEmpty(biz.getErrorUrl())) {
                DDToast.s(response.getErrorMsg());
                return false;
            }
            if (showing && !(activity instanceof ActivityAcceptRegionError)) {
                return false;
            }
            // The lambda runs when this dialog closes; it clears the flag directly and finishes
            // this host activity.
            AutoOrderHelper.showDialog(activity, 3, biz.getErrorUrl(), () -> {
                showing = false;
                if (activity instanceof ActivityAcceptRegionError) {
                    activity.finish();
                }
            });
            showing = true;
            return true;
        }
        return false;
    }


    /**
     * Same as handleResponseError, using the current top activity as host.
     */
    public static boolean handleResponse(ApiResponse response) {
        Activity activity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        return handleResponseError(activity, response);
    }


    /**
     * For example, a stored response with code "306" and a content error URL shows the URL dialog
     * and keeps this activity open; an unparsable string or any other code finishes it at once.
     */
    public void handleIntentResponse() {
        String res = getIntent().getStringExtra("API_RESPONSE");
        ApiResponse response = JsonUtil2.parseObject(res, ApiResponse.class);
        if (response == null) {
            finish();
            return;
        }
        // Runs while this activity is resuming, so the top activity may still be the previous
        // screen rather than this one; the dialog is therefore attached to this host directly.
        if (!handleResponseError(this, response)) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        showing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        handleIntentResponse();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }
}
