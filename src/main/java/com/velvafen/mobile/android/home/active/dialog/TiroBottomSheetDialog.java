/*
 * Builds the bottom sheet that lists training steps. It has a header with a title and close
 * button, and a footer with a web view and a clickable mask. The constructor sets up the adapter,
 * inflates and binds the header and footer, configures the web view and attaches the list. The
 * owning activity then fills the sheet through setTitleText, replaceOrders, loadFooterUrl or
 * hideFooter, and setMaskClickListener. Tapping a step's button closes the sheet and navigates to
 * that step's action URL, and the header close button calls the registered CloseListener.
 */
package com.velvafen.mobile.android.home.active.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.home.active.adapter.TiroGuideRvAdapterV2;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;
import com.velvafen.mobile.android.view.BaseBottomSheet;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.pelbeza.commons.tools.DensityUtils;
import app.util3.SharedPrefs;
import com.pelbeza.commons.view.DadaWebView;

import java.util.List;

public class TiroBottomSheetDialog extends BaseBottomSheet implements BaseQuickAdapter.OnItemChildClickListener{
    private TiroGuideRvAdapterV2 adapter;

    private CloseListener closeListener;
    private View footerView;
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;


    public TiroBottomSheetDialog(Activity context) {
        // dip2px converts 500 and 300 dp to pixels for the screen density before the base sheet
        // receives them.
        super(context, DensityUtils.dip2px(context, 500.0F), DensityUtils.dip2px(context, 300.0F));

        // Starts with no data; replaceOrders supplies the rows later.
        adapter = new TiroGuideRvAdapterV2(null, context);
        adapter.setOnItemChildClickListener(this);
        footerView = LayoutInflater.from(context).inflate(R.layout.new_dialog_trio_guide_footer, null);
        // Added as the adapter's footer, so it scrolls in after the last step row.
        adapter.addFooterView(footerView);
        headerHolder = new HeaderViewHolder();
        footerHolder = new FooterViewHolder();
        ButterKnife.bind(headerHolder, getHeaderView());
        // Both holders must be bound before initWebView, which dereferences
        // footerHolder.webViewTiro and would throw a NullPointerException otherwise.
        ButterKnife.bind(footerHolder, footerView);
        initWebView();
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new DividerItemDecoration.Builder(context, LinearLayoutManager.VERTICAL, 1).setNewDividerColor().setShowLastDivider(false).build());
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only tv_operation is registered as a child click view in the adapter, and this id check
        // keeps any other child inert.
        if (view.getId() == R.id.tv_operation) {
            closeSheet();
            // Reads the step from the field rather than the adapter parameter.
            String url = TiroBottomSheetDialog.this.adapter.getData().get(position).getAction_url();
            // One fixed ID-certification route goes through AppNavigator.startIdCert. Every other
            // URL is parsed and handed to ARouter, after the same pair of values is saved in
            // SharedPrefs.
            if ("app://knight.imdada.cn/IdCert/activity".equals(url)) {
                AppNavigator.startIdCert("930818", "TiroDialog");
            } else {
                Uri uri = Uri.parse(url);
                SharedPrefs.getInstance().putString("930818", "TiroDialog");
                ARouter.getInstance().build(uri).navigation();
            }
        }
    }

    public void replaceOrders(List<TiroTrainingProcessV2> list) {
        adapter.replaceData(list);
    }

    public void setTitleText(String title) {
        headerHolder.tvTitle.setText(title);
    }

    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    public void loadFooterUrl(String url) {
        footerView.setVisibility(View.VISIBLE);
        // The page request is sent with the headers from HttpInterceptor.buildHeaders.
        footerHolder.webViewTiro.loadUrl(url, HttpInterceptor.buildHeaders());
    }

    private void initWebView() {
        footerHolder.webViewTiro.setHorizontalScrollBarEnabled(false);
        footerHolder.webViewTiro.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = footerHolder.webViewTiro.getSettings();
        // Together these settings fit the page to the web view's width, lay text out in one column
        // and allow zooming.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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

        // Keep the footer web view at a fixed aspect ratio once it has been laid out
        footerHolder.webViewTiro.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = footerHolder.webViewTiro.getLayoutParams();
                // For example, a width of 1080 px gives (int) 139.32, which is 139 px. Removing
                // the listener after this first pass means later layouts keep that height even if
                // the width changes.
                params.height = (int) (footerHolder.webViewTiro.getWidth() * 0.129);
                footerHolder.webViewTiro.setLayoutParams(params);
                footerHolder.webViewTiro.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    public void setMaskClickListener(View.OnClickListener onClickListener) {
        // Passing null removes the mask's listener, which is how clearMaskClick in the activity
        // uses it.
        footerHolder.vMask.setOnClickListener(onClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_dialog_tiro_guide_title;
    }

    public interface CloseListener {
        void onClose();
    }
    class HeaderViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.fl_close)
        View flClose;
        @OnClick(R.id.fl_close)
        void close() {
            // Null-checked because setOnCloseListener may never have been called.
            if (closeListener != null) closeListener.onClose();
        }
    }

    class FooterViewHolder{
        @BindView(R.id.webView_tiro)
        DadaWebView webViewTiro;
        @BindView(R.id.view_tiro_mask)
        View vMask;
    }
}
