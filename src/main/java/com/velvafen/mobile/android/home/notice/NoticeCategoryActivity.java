/*
 * Shows notice categories in a list above an embedded web view, and opens a category through the
 * presenter when a row is tapped. onCreate injects the API source, builds a
 * NoticeCategoryPresenter around it, binds the adapter to a list the activity owns, and asks the
 * presenter to load. The presenter answers through updateCategories. The web view made in
 * initWebView is placed in the content container, and on destroy the presenter is detached and
 * dropped.
 */
package com.velvafen.mobile.android.home.notice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.api.DadaApiV1;
import com.velvafen.mobile.android.common.webview.ActivityWebView;
import com.velvafen.mobile.android.common.webview.BaseWebviewActivity;
import com.velvafen.mobile.android.pojo.NoticeCategory;
import com.pelbeza.commons.tools.WindowUtils;
import com.pelbeza.commons.view.DadaWebView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/notice/activity")
public class NoticeCategoryActivity extends BaseWebviewActivity implements NoticeContract.View2 {
    private NoticeContract.Presenter presenter;
    private CategoryAdapter categoryAdapter;
    /**
     * Package-private and filled by getAppComponent().inject(this) in onCreate. It must be set
     * before the presenter is built.
     */
    DadaApiV1 dataSource;
    /**
     * Backing list handed to the adapter. updateCategories refills this same object instead of
     * replacing it.
     */
    private List<NoticeCategory> categories;

    @BindView(R.id.rv_category) RecyclerView rvCategory;
    @BindView(R.id.content_ll) LinearLayout contentLl;

    @Override protected boolean isTitleBarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        WindowUtils.setStatusBarColor(this, R.color.new_toolbar_bg);
        // Only below Lollipop is the title bar passed to setStatusBarPadding; newer versions get
        // the colour call above alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowUtils.setStatusBarPadding(this, findViewById(R.id.title_bar));
        }
    }

    // Links that point back at this page are opened in a plain web view instead.
    @Override
    public void startActivity(Intent intent) {
        if (intent != null && intent.getComponent() != null) {
            if (this.getClass().getName().equals(intent.getComponent().getClassName())) {
                intent.setClass(getActivity(), ActivityWebView.class);
            }

            super.startActivity(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the presenter is constructed, because the presenter receives
        // dataSource at construction and would otherwise get null.
        getAppComponent().inject(this);
        presenter = new NoticeCategoryPresenter(this, dataSource);
        categories = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(categories);
        // webView may be null if initWebView failed, and adding a view that already has a parent
        // throws. So it is attached only when it exists and is still detached.
        if (webView != null && webView.getParent() == null) {
            contentLl.addView(webView);
        }
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data at the tapped position; a null
                // entry is ignored rather than opened.
                NoticeCategory category = (NoticeCategory) categoryAdapter.getData().get(position);
                if (category != null) {
                    presenter.openCategory(getActivity(), category.getCategoryId());
                }
            }
        });

        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(categoryAdapter);
        // Loading starts only after the adapter is attached, so the results passed to
        // updateCategories have a list to render into.
        presenter.loadCategories();
    }

    @Override
    protected void initWebView() {
        // Any failure while creating the view is printed and swallowed, leaving webView as it was;
        // onCreate's null check copes with that.
        try {
            this.webView = new DadaWebView(this);
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.webView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateCategories(List<NoticeCategory> list) {
        // Expects a non-null list, since addAll on null throws. Clearing first means each call
        // replaces the shown rows: three categories followed by two leaves two.
        categories.clear();
        categories.addAll(list);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches and nulls the presenter; the null check keeps a second call from touching it.
        if (this.presenter != null) {
            this.presenter.detach();
            this.presenter = null;
        }

    }

    @Override
    public boolean isActive() {
        return !this.isFinishing();
    }

    /**
     * Raw-typed adapter whose items are cast to NoticeCategory, so every element of its data must
     * be one.
     */
    static class CategoryAdapter extends EasyQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (NoticeCategory) item);
        }

        CategoryAdapter(@Nullable List data) {
            super(R.layout.item_notice_category, data);
        }

        /**
         * The icon is requested only for a non-empty URL. The unread badge is shown for any
         * positive count, with its text capped: 7 shows as 7 and 150 as 99+. At zero or below the
         * badge is set gone.
         */
        protected void bindItem(BaseViewHolder helper, NoticeCategory category) {
            ImageView ivIcon = helper.getView(R.id.notice_category_iv);
            if (!TextUtils.isEmpty(category.getIcon())) {
                Glide.with(ivIcon.getContext()).load(category.getIcon()).into(ivIcon);
            }

            helper.setText(R.id.notice_category_title_tv, category.getTitle())
                .setText(R.id.notice_category_msg_tv, category.getContent());
            if (category.getUnreadCnt() > 0) {
                helper.setText(R.id.unread_count_tv,
                    category.getUnreadCnt() > 99 ? "99+" : "" + category.getUnreadCnt());
                helper.setGone(R.id.unread_count_tv, true);
            } else {
                helper.setGone(R.id.unread_count_tv, false);
            }
        }
    }

}
