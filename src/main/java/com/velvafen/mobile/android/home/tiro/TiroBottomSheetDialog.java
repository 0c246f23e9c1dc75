/*
 * Shows a bottom sheet with a title header, a list of training steps and a web-page footer that
 * can be hidden. The constructor builds the list adapter, adds the inflated footer to it, binds
 * the header and footer holders and sets up the web view, so every setter here depends on the
 * constructor having run. Callers fill the sheet through setTitle, setData, showTiroWeb or
 * hideFooter, and setMaskClickListener. Tapping an item's operation button closes the sheet and
 * routes to that item's action URL, while the close button calls the listener given to
 * setOnCloseListener.
 */
package com.velvafen.mobile.android.home.tiro;

import android.app.Activity;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.home.active.adapter.TiroGuideRvAdapterV2;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;
import com.velvafen.mobile.android.view.BaseBottomSheetDialog;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.view.DadaWebView;

import java.util.List;

public class TiroBottomSheetDialog extends BaseBottomSheetDialog implements BaseQuickAdapter.OnItemChildClickListener {

    private TiroGuideRvAdapterV2 adapter;
    private OnCloseListener closeListener;
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;
    private View footerView;

    public interface OnCloseListener {
        void onClose();
    }

    public TiroBottomSheetDialog(Activity context) {
        super(context, DensityUtil.dip2px(context, 500), DensityUtil.dip2px(context, 300));
        // Starts with no data; rows arrive later through setData.
        adapter = new TiroGuideRvAdapterV2(null,context);
        adapter.setOnItemChildClickListener(this);
        // Inflated with no parent so that it can be handed to the adapter as a footer row.
        footerView = LayoutInflater.from(context).inflate(R.layout.new_dialog_trio_guide_footer, null);
        adapter.addFooterView(footerView);

        headerHolder = new HeaderViewHolder();
        footerHolder = new FooterViewHolder();
        // Both holders must be bound before initWebView runs, because it reads
        // footerHolder.webViewTiro.
        ButterKnife.bind(headerHolder, getHeaderView());
        ButterKnife.bind(footerHolder,footerView);
        initWebView();
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new DividerItemDecoration.Builder(context, 1, 1)
                .setNewDividerColor().setShowLastDivider(false).build());
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_dialog_tiro_guide_title;
    }

    /**
     * Only the operation button is handled. The adapter has a footer but no header view, so a data
     * row's position indexes getData directly. A cache entry is written before the route is built
     * from the row's action URL and navigated to.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_operation:
                closeDialog();
                Uri uri = Uri.parse(this.adapter.getData().get(position).getAction_url());
                KeyValueCache.getInstance().put("930818","TiroDialog");
                ARouter.getInstance().build(uri).navigation();
                break;
        }
    }

    /**
     * Replaces the whole list, so rows from an earlier call are dropped.
     */
    public void setData(List<TiroTrainingProcessV2> data) {
        adapter.replaceData(data);
    }

    public void setTitle(String title) {
        headerHolder.tvTitle.setText(title);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    /**
     * Makes the footer visible before loading, so a call after hideFooter shows it again. The
     * request carries the headers from HttpInterceptor.buildHeaders.
     */
    public void showTiroWeb(String url) {
        footerView.setVisibility(View.VISIBLE);
        footerHolder.webViewTiro.loadUrl(url, HttpInterceptor.buildHeaders());
    }

    private void initWebView() {
        footerHolder.webViewTiro.setHorizontalScrollBarEnabled(false);
        footerHolder.webViewTiro.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = footerHolder.webViewTiro.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Both overrides only call super, so page loads and errors behave as they would with a
        // plain WebViewClient.
        footerHolder.webViewTiro.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        footerHolder.webViewTiro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Height follows the width at a fixed ratio, applied once after the first layout
                ViewGroup.LayoutParams params = footerHolder.webViewTiro.getLayoutParams();
                int imgWidth = footerHolder.webViewTiro.getWidth();
                // For example, a width of 1080 px gives (int) 139.32, which is a height of 139 px.
                params.height = (int) (imgWidth * 0.129);
                footerHolder.webViewTiro.setLayoutParams(params);
                footerHolder.webViewTiro.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Passing null removes the mask's listener.
     */
    public void setMaskClickListener(View.OnClickListener listener) {
        footerHolder.vMask.setOnClickListener(listener);
    }

    class HeaderViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.fl_close)
        View flClose;

        /**
         * Does nothing when no close listener has been set. The class is non-static so that it can
         * read closeListener from the dialog.
         */
        @OnClick(R.id.fl_close)
        void close() {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

    }

    class FooterViewHolder {

        @BindView(R.id.webView_tiro)
        DadaWebView webViewTiro;
        @BindView(R.id.view_tiro_mask)
        View vMask;
    }
}
