package com.velvafen.mobile.android.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.pojo.NoticeCategory;
import com.velvafen.mobile.android.Presenter.NoticeCategoryPresenter;
import com.velvafen.mobile.android.utils.ImageLoader;
import com.pelbeza.commons.tools.MainHandler;
import com.pelbeza.commons.view.DadaWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows notice categories in a list above a web view that is added to the same layout.
 */
@Route(path = "/notice/activity")
public class NoticeCategoryActivity extends ActivityWebView implements NoticeCategoryContact.View {

    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    @BindView(R.id.content_ll)
    LinearLayout contentLl;

    NoticeCategoryContact.Presenter presenter;

    NoticeCategoryAdapter categoryAdapter;
    IDadaApiV1 model;

    private List<NoticeCategory> categories;

    /**
     * The url is put under extras_url and the toolbar flag under use_toolbar.
     */
    public static Intent createIntent2(Context context, String url) {
        return new Intent(context, NoticeCategoryActivity.class)
                .putExtra("extras_url", url)
                .putExtra("use_toolbar", true);
    }

    // links back to this page open in the plain web view instead
    @Override
    public void startActivity(Intent intent) {
        // An intent with a null component is dropped and never started.
        if (intent != null && intent.getComponent() != null) {
            // An intent aimed at this same class is redirected to ActivityWebView, so the category
            // page never opens on top of itself.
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
        getActivityComponent().inject(this);

        presenter = new NoticeCategoryPresenter(this, eventBus, model);

        categories = new ArrayList<>();
        categoryAdapter = new NoticeCategoryAdapter(categories);

        initWebView();
        // initWebView may leave webView null if creation throws, and a web view with a parent
        // cannot be added again.
        if (webView != null && webView.getParent() == null) {
            contentLl.addView(webView);
        }

        categoryAdapter.setOnItemClickListener(new NoticeCategoryClickListener(this));
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(categoryAdapter);

        presenter.start();
    }

    protected void initWebView() {
        try {
            webView = new DadaWebView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCategory(List<NoticeCategory> r) {
        // The adapter holds this same list, so it is refilled in place rather than replaced.
        categories.clear();
        categories.addAll(r);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a presenter never created or already detached.
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void setPresenter(NoticeCategoryContact.Presenter presenter) {
        this.presenter = presenter;
    }


    static class NoticeCategoryAdapter extends EasyQuickAdapter<NoticeCategory> {

        NoticeCategoryAdapter(@Nullable List<NoticeCategory> data) {
            super(R.layout.item_notice_category, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NoticeCategory item) {
            this.bindCategory(helper, item);
        }

        protected void bindCategory(BaseViewHolder holder, NoticeCategory data) {
            ImageView noticeIv = (ImageView) holder.getView(R.id.notice_category_iv);
            if (!TextUtils.isEmpty(data.getIcon())) {
                ImageLoader.load(MainHandler.getAppContext(), data.getIcon())
                        .into(noticeIv);
            }

            holder.setText(R.id.notice_category_title_tv, data.getTitle())
                    .setText(R.id.notice_category_msg_tv, data.getContent());

            if (data.getUnreadCnt() > 0) {
                // Counts above 99 show as "99+"; a count of 0 or less hides the badge.
                holder.setText(R.id.unread_count_tv, data.getUnreadCnt() > 99 ? "99+" : data.getUnreadCnt() + "");
                holder.setGone(R.id.unread_count_tv, true);
            } else {
                holder.setGone(R.id.unread_count_tv, false);
            }
        }
    }
}
