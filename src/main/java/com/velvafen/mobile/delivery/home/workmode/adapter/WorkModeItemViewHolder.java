/*
 * Shows one work-mode card in a list and reacts to its buttons. bindData fills the icon, name,
 * description and a badge from a WorkModeInfo, and it chooses which of two action buttons is
 * visible. Both buttons post a WorkModeJoinEvent on the default EventBus carrying the last bound
 * info. A tap on the card opens a dialog that loads the mode's detail page in a web view. The info
 * and context saved by bindData are shared state that the click handlers read, so bindData must
 * run before any click.
 */
package com.velvafen.mobile.delivery.home.workmode.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.event.workmode.WorkModeJoinEvent;
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.pelbeza.commons.view.DadaWebView;

import app.home.workmode.adapter.BaseViewHolder2;
import app.marker.TrackedAction;
import app.core.click.ClickGuard;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.image.target.ImageRequestBuilder;

import org.greenrobot.eventbus.EventBus;

@TrackedAction
public class WorkModeItemViewHolder extends BaseViewHolder2<WorkModeInfo> {
    private static final int LEFT_RIGHT_MARGIN = 22;
    private Context mContext;
    /**
     * The bound view fields are public because the binding class assigns them directly.
     */
    @BindView(R.id.tv_enter_immediately)
    public CommonButtonLinearLayout mEnterImmediately;
    private WorkModeInfo mInfo;
    @BindView(R.id.tv_join_immediately)
    public CommonButtonLinearLayout mJoinImmediately;
    @BindView(R.id.tv_recently_used)
    public TextView mRecentUsed;
    @BindView(R.id.tv_work_bench_desc)
    public TextView mWorkBenchDescription;
    @BindView(R.id.im_work_mode_image)
    public ImageView mWorkBenchIcon;
    @BindView(R.id.tv_work_mode_name)
    public TextView mWorkBenchName;

    public WorkModeItemViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(int i, WorkModeInfo workModeInfo, Context context) {
        // Both values are kept for the click handlers, which run later and act on whichever item
        // was last bound to this holder.
        this.mInfo = workModeInfo;
        this.mContext = context;
        // A null item leaves every view as the previous binding left it, because nothing is reset.
        if (workModeInfo != null) {
            new ImageRequestBuilder().context(this.mItemLayout.getContext()).url(workModeInfo.getWorkModePicUrl()).into(this.mWorkBenchIcon);
            // Ids "6" and "9" always show the badge, each with its own text, background and
            // colour, whatever isLatestUsed says. Other ids show the recently used badge only when
            // isLatestUsed is true.
            if ("6".equals(workModeInfo.getWorkModeId())) {
                this.mRecentUsed.setBackgroundResource(R.drawable.bg_color_gradient_with_opaque_10);
                this.mRecentUsed.setVisibility(View.VISIBLE);
                this.mRecentUsed.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ff0400));
                this.mRecentUsed.setText(context.getString(R.string.not_dada_group));
            } else if ("9".equals(workModeInfo.getWorkModeId())) {
                this.mRecentUsed.setBackgroundResource(R.drawable.bg_red_round_corner_top_right_left_bottom_8dp_ff0400);
                this.mRecentUsed.setVisibility(View.VISIBLE);
                this.mRecentUsed.setTextColor(Color.WHITE);
                this.mRecentUsed.setText(context.getString(R.string.full_time_model_tip));
            } else {
                // The badge gets back its layout text.
                int i2 = workModeInfo.isLatestUsed() ? View.VISIBLE : View.GONE;
                // Every badge property is set again because a recycled holder may have last shown
                // a "6" or "9" item with different styling.
                this.mRecentUsed.setText(context.getString(R.string.work_mode_recently_used));
                this.mRecentUsed.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.red_ff0400));
                this.mRecentUsed.setBackgroundResource(R.drawable.bg_color_gradient_with_opaque_10);
                this.mRecentUsed.setVisibility(i2);
            }
            this.mWorkBenchName.setText(workModeInfo.getWorkModeValue());
            this.mWorkBenchDescription.setText(workModeInfo.getWorkModeDes());
            // Exactly one button is visible: enter for the last used mode, join for all others.
            // The early return skips the join branch.
            if (workModeInfo.isLatestUsed()) {
                this.mJoinImmediately.setVisibility(View.GONE);
                this.mEnterImmediately.setVisibility(View.VISIBLE);
                return;
            }
            this.mJoinImmediately.setVisibility(View.VISIBLE);
            this.mEnterImmediately.setVisibility(View.GONE);
        }
    }

    /**
     * The web view is removed from its parent before destroy, since Android expects a WebView to
     * be out of the view tree when it is destroyed. The dialog is dismissed last.
     */
    private void dialogDismiss(AlertDialog alertDialog, DadaWebView dadaWebView) {
        ViewParent parent = dadaWebView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(dadaWebView);
        }
        dadaWebView.clearHistory();
        dadaWebView.destroy();
        alertDialog.dismiss();
    }

    @OnClick
    public void enterImmediatelyOnclick() {
        // The holder only forwards the bound info; the event's subscriber decides whether the
        // switch goes ahead.
        EventBus.getDefault().post(new WorkModeJoinEvent(this.mInfo));
    }

    @OnClick
    public void workModeCardOnclick() {
        // The wrapper only supplies layout parameters for inflation, because the inflated view is
        // not attached to it.
        LinearLayout linearLayout = new LinearLayout(this.mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_work_mode_description, linearLayout, false);
        ((TextView) inflate.findViewById(R.id.work_mode_name)).setText(this.mInfo.getWorkModeValue());
        DadaWebView dadaWebView = (DadaWebView) inflate.findViewById(R.id.wv_work_bench_special_point);
        dadaWebView.loadUrl(this.mInfo.getWorkModeDetailUrl());
        // Loading the URL here and returning true keeps link navigation inside this web view
        // instead of handing it to another app.
        dadaWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            }
        });
        // Because the dialog is not cancelable, it closes only through the close icon or the
        // confirm button, and both of those destroy the web view.
        AlertDialog create = new AlertDialog.Builder(this.mContext).setView(inflate).setCancelable(false).create();
        final CommonButtonLinearLayout commonButtonLinearLayout = (CommonButtonLinearLayout) inflate.findViewById(R.id.tv_i_know);
        ((ImageView) inflate.findViewById(R.id.im_delete)).setOnClickListener(v -> onCloseClick(create, dadaWebView, v));
        commonButtonLinearLayout.setOnClickListener(v -> onIKnowClick(create, dadaWebView, v));
        create.show();
        // The window is read after show. The transparent background lets the layout's own shape
        // show, and the 22 dp decor padding insets the dialog from both screen edges.
        Window window = create.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            int dpToPx = DisplayUtils.dpToPx(this.mContext, 22.0f);
            window.getDecorView().setPadding(dpToPx, 0, dpToPx, 0);
        }
    }

    private void onCloseClick(AlertDialog alertDialog, DadaWebView dadaWebView, View view) {
        // When isFastClick reports a repeat tap on this view, the tap is ignored, so the dismiss
        // and destroy are not repeated.
        if (!ClickGuard.isFastClick(view)) {
            dialogDismiss(alertDialog, dadaWebView);
        }
    }

    /**
     * Behaves exactly like onCloseClick for the confirm button.
     */
    private void onIKnowClick(AlertDialog alertDialog, DadaWebView dadaWebView, View view) {
        if (!ClickGuard.isFastClick(view)) {
            dialogDismiss(alertDialog, dadaWebView);
        }
    }
}
