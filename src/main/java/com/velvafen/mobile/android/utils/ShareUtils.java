/*
 * Shows a bottom share popup over an activity. The window is dimmed to half alpha while the popup
 * is open and restored when it is dismissed. showShareImage shares a bitmap to WeChat or Moments,
 * and each completed share is recorded through dadaApiV1. showShareUrl shares a URL to WeChat,
 * Moments, QQ or QZone through a listener set on ShareTool. That listener records the share
 * through the v1_0 endpoint and reloads the web view on an OK response. Both methods build the
 * popup with getSharePopuWindow and post its display to the anchor view.
 */
package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.ShareTool;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.tools.ChainMap;

import java.util.HashMap;

public class ShareUtils implements IShareUtils{
    /**
     * Set by the constructor and used only in share-completion callbacks, which run after the
     * popup has already closed.
     */
    IDadaApiV1 dadaApiV1;

    public ShareUtils(IDadaApiV1 dadaApiV1) {
        this.dadaApiV1 = dadaApiV1;
    }

    @Override
    public void showShareImage(final Activity activity, final Bitmap shareBitmap, final View view, final int pageId, final onShareWindowDismissListener listener){
        // Initialises ShareSDK with this activity on every call, before any ShareTool share can be
        // started from the buttons.
        ShareSDK.initSDK(activity);
        // Runs on every dismiss, whether from a button or from a touch outside the popup. It
        // restores full alpha and then notifies the caller if a listener was given.
        final PopupWindow popupWindow = getSharePopuWindow(activity, R.layout.popup_share, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                if (listener != null){
                    listener.onWindowDismiss();
                }
            }
        });

        View contentView = popupWindow.getContentView();
        contentView.findViewById(R.id.tv_share_to_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives later through the listener. Only onComplete acts, so errors
                // and cancels record nothing. The popup is dismissed right after the share starts,
                // without waiting for the result.
                ShareTool.shareToWechat(shareBitmap, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The Transporter id is read when the share completes, not when the button
                        // is tapped. The call's return value is not used.
                        dadaApiV1.activityShare(pageId, Transporter.get().getId());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // Same flow as the WeChat button, but the target is Moments.
        contentView.findViewById(R.id.tv_share_to_wechatmoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTool.shareToWechatMoments(shareBitmap, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        dadaApiV1.activityShare(pageId, Transporter.get().getId());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Posting defers showAtLocation to the anchor view's message queue, so it runs after the
        // current pass. showAtLocation needs the view's window token.
        view.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(view,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Dim the activity while the share popup is shown
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The dim is applied at once, even though the popup is shown later. The dismiss listener
        // sets alpha back to 1.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void showShareUrl(final Activity activity, final DadaWebView view, final int pageId, final String shareTitle, final String shareUrl){
        ShareSDK.initSDK(activity);
        // Unlike showShareImage, this dismiss listener only restores alpha and has no caller
        // callback.
        final PopupWindow popupWindow = getSharePopuWindow(activity, R.layout.popup_share, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        View contentView = popupWindow.getContentView();
        // The URL and the completion listener are passed through static ShareTool calls before any
        // button is tapped. The click handlers below pass neither of their own.
        ShareTool.setUrl(shareUrl);
        ShareTool.setListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Records the share with pageId and transporterId in a map. Only onOk is handled,
                // and it reloads the web view.
                dadaApiV1.v1_0().activityShare(
                        ChainMap.create("pageId", pageId)
                                .put("transporterId", Transporter.get().getId())
                                .map(),
                        new ResponseCallback() {
                            @Override
                            public void onOk(ResponseBody response) {
                                view.reload();
                            }
                        }
                );
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        contentView.findViewById(R.id.tv_share_to_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat and QQ receive the fixed string, shareTitle and an empty string. Moments
                // omits the fixed string, and QZone omits the empty one.
                ShareTool.shareToWechat("飞鸟配送", shareTitle, "");
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_share_to_wechatmoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTool.shareToWechatMoments(shareTitle, "");
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_share_to_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTool.shareToQQ("飞鸟配送", shareTitle, "");
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_share_to_QQ_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTool.shareToQZone("飞鸟配送", shareTitle);
                popupWindow.dismiss();
            }
        });
        // Same deferred display as in showShareImage.
        view.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(view,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Dim the activity while the share popup is shown
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Half alpha until the dismiss listener above resets it to 1.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Inflates the layout with no parent and wraps it at full width and wrapped height. Focusable
     * lets the popup take key input. Outside-touchable plus a background drawable lets a tap
     * outside dismiss it. Every dismiss, whether from a button or an outside touch, reaches the
     * given listener.
     */
    private PopupWindow getSharePopuWindow(Activity activity, int layoutId, PopupWindow.OnDismissListener onDismissListener){
        View contentView = View.inflate(activity, layoutId, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimationShare);
        popupWindow.setOnDismissListener(onDismissListener);
        return popupWindow;
    }
}
