/*
 * Shows notice categories in a list above a web view, on a screen built on BaseWebviewActivity.
 * initWebView creates the web view; onCreate injects the model, builds the presenter, appends the
 * web view to the content layout and calls presenter.start. logUrls replaces the contents of the
 * list the adapter shares, a category tap passes its id to the presenter, and any intent aimed
 * back at this activity is redirected to ActivityWebView. The presenter is destroyed in onDestroy.
 */
package com.velvafen.mobile.android.notice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.ActivityWebView;
import com.velvafen.mobile.android.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.common.base.BaseWebviewActivity;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.NoticeCategory;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.view.DadaWebView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/notice/activity")
public class NoticeCategoryActivity extends BaseWebviewActivity implements NoticeCategoryContract.NoticeCategoryView {

    @Override protected void initStatusBar() {
        super.initStatusBar();
        StatusBarUtils.setStatusBarColor(this, R.color.new_toolbar_bg);
        // Below Lollipop the title bar view is also passed to setStatusBarView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusBarView(this, findViewById(R.id.title_bar));
        }
    }

    /**
     * Filled by the injection in onCreate, which must come before the presenter that receives it
     * is created.
     */
    IDadaApiV1 model;

    private NoticeCategoryContract.NoticeCategoryPresenter presenter;

    @BindView(R.id.rv_category) RecyclerView rvCategory;
    private NoticeCategoryAdapter adapter;
    private List<NoticeCategory> categories;
    @BindView(R.id.content_ll) LinearLayout contentLl;

    @Override public void startActivity(Intent intent) {
        // Null intents and intents without an explicit component, such as implicit ones, are
        // dropped without starting anything.
        if (intent == null || intent.getComponent() == null) {
            return;
        }

        // 跳转到本页面时改为打开通用网页页面
        if (this.getClass().getName().equals(intent.getComponent().getClassName())) {
            intent.setClass(getCurrentContext(), ActivityWebView.class);
        }

        super.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent2().inject(this);

        presenter = new NoticeCategoryPresenterImpl(this, model);
        categories = new ArrayList<>();
        // The adapter holds this same list, so logUrls can change it in place and then notify.
        adapter = new NoticeCategoryAdapter(categories);
        // webView stays null if its construction failed; the parent check keeps addView from
        // throwing when the view is already attached.
        if (webView != null && webView.getParent() == null) {
            contentLl.addView(webView);
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field rather than the callback's parameter; a
                // null entry is ignored.
                NoticeCategory item =
                        (NoticeCategory) NoticeCategoryActivity.this.adapter.getData().get(position);
                if (item != null) {
                    presenter.onCategoryClick(getCurrentContext(), item.getCategoryId());
                }
            }
        });
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(adapter);
        presenter.start();
    }

    @Override protected void initWebView() {
        try {
            // Any exception while building the web view is printed and swallowed, leaving webView
            // as it was.
            webView = new DadaWebView(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts each item to NoticeCategory, so any other item type fails with a ClassCastException.
     */
    static class NoticeCategoryAdapter extends EasyQuickAdapter {
        @Override
        protected void convert(BaseViewHolder vh, Object item) {
            convertCategory(vh, (NoticeCategory) item);
        }

        NoticeCategoryAdapter(@Nullable List data) {
            super(R.layout.item_notice_category, data);
        }

        protected void convertCategory(BaseViewHolder vh, NoticeCategory item) {
            ImageView ivIcon = vh.getView(R.id.notice_category_iv);
            // The icon is loaded with Glide only when its URL is non-empty.
            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(ivIcon.getContext()).load(item.getIcon()).into(ivIcon);
            }

            vh.setText(R.id.notice_category_title_tv, item.getTitle())
                    .setText(R.id.notice_category_msg_tv, item.getContent());

            // Unread counts above 99 show as "99+", e.g. 150 gives "99+" and 7 gives "7"; zero or
            // less hides the badge.
            if (item.getUnreadCnt() > 0) {
                vh.setText(R.id.unread_count_tv,
                        item.getUnreadCnt() > 99 ? "99+" : (item.getUnreadCnt() + ""));
                vh.setGone(R.id.unread_count_tv, true);
            } else {
                vh.setGone(R.id.unread_count_tv, false);
            }
        }
    }

    @Override public void logUrls(List<NoticeCategory> urls) {
        // Clears and refills the shared list; a null argument makes addAll throw a
        // NullPointerException.
        categories.clear();
        categories.addAll(urls);
        adapter.notifyDataSetChanged();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make destroy run at most once.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override protected boolean hasCustomTitleBar() {
        return true;
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override public boolean isViewActive() {
        // Reports inactive once finish has been called on this activity.
        return !isFinishing();
    }
}
