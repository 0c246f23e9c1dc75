/*
 * Provides a base screen that lists packages of type T in a RecyclerView, with subclasses
 * supplying the title, the adapter, the confirm action and the handling of taps on child views in
 * rows. onCreate fixes the order: title, a fresh packages list, the pre-list hook onCloseClicked2,
 * adapter creation through onBackClicked, RecyclerView setup, then the hooks onCloseClicked and
 * onFeedbackSent. Taps on the confirm view reach onConfirm through onConfirmClick, and child-view
 * taps in rows reach handleItemChildClick.
 */
package com.velvafen.mobile.android.land.order.operation.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的包裹列表页面
 */
public abstract class BasePackageListActivity<T> extends ImdadaActivity {

    /**
     * Holds the adapter returned by onBackClicked; it stays null until initAdapter runs, so
     * showEmptyView and anything else touching it must come after that step of onCreate.
     */
    protected BasePackageListAdapter<T, BaseViewHolder> adapter;
    /**
     * Replaced with a new empty list in onCreate before any subclass hook runs.
     */
    protected List<T> packages;
    @BindView(R.id.tv_package_list_package_count) protected TextView tvPackageListPackageCount;
    @BindView(R.id.tv_package_list_package_count2) protected TextView tvPackageListPackageCount2;

    @BindView(R.id.rcv_package_list_package) protected RecyclerView rcvPackageListPackage;
    @BindView(R.id.tv_package_list_confirm) protected TextView tvPackageListConfirm;
    @BindView(R.id.et_package_list) protected EditText etPackageList;
    @BindView(R.id.iv_package_list_clear) protected ImageView ivPackageListClear;
    @BindView(R.id.abl_package_list) protected AppBarLayout ablPackageList;
    @BindView(R.id.divider_package_count) protected View divider;
    @BindView(R.id.rl_package_list_edit) protected RelativeLayout rlPackageListEdit;
    @BindView(R.id.tv_package_list_list_title) protected TextView tvPackageListTitle;
    @BindView(R.id.tv_package_list_scan)protected TextView tvPackageListScan;
    @BindView(R.id.iv_package_list_count_icon)protected ImageView ivPackageListCountIcon;
    @Override
    public int getLayoutId() {
        return R.layout.activity_package_list;
    }

    /**
     * Read once at the start of onCreate to set the screen title.
     */
    public abstract String getTitleText();

    /**
     * 具体操作在各个子类中自定义
     */
    protected abstract BasePackageListAdapter<T, BaseViewHolder> onBackClicked();

    /**
     * Runs on each tap of the confirm view, through onConfirmClick.
     */
    public abstract void onConfirm();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleText());
        packages = new ArrayList<>();
        // Runs before initAdapter, so a subclass can prepare state that its onBackClicked will
        // need.
        onCloseClicked2();
        // The adapter must exist before initRecyclerView attaches it to the list.
        initAdapter();
        initRecyclerView();
        // These two hooks run after the list is attached, so they can rely on the adapter and
        // RecyclerView being set up.
        onCloseClicked();
        onFeedbackSent();
    }

    @OnClick(R.id.tv_package_list_confirm) public void onConfirmClick() {
        onConfirm();
    }

    public void showEmptyView(){
        // Fails with a NullPointerException if called before initAdapter; it only reveals the
        // empty view and leaves the data untouched.
        adapter.showEmpty();
    }

    // 子类可覆写，在创建列表之前执行
    protected void onCloseClicked2() {
    }

    public abstract void onCloseClicked();

    public abstract void onFeedbackSent();

    protected void initAdapter() {
        // Calls onBackClicked once; a null result fails on the next line.
        adapter = onBackClicked();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view,
                    int position) {
                // Forwards the library adapter, the tapped view and the position unchanged.
                handleItemChildClick(adapter, view, position);
            }
        });
    }

    public void initRecyclerView() {
        rcvPackageListPackage.setLayoutManager(new LinearLayoutManager(this));
        // Lets RecyclerView skip re-measuring itself when items change, which holds only while its
        // size does not depend on its content.
        rcvPackageListPackage.setHasFixedSize(true);
        // Also draws a divider after the last row.
        rcvPackageListPackage.addItemDecoration(new DividerItemDecoration.Builder(this, 1,
                1).setShowLastDivider(true).setNewDividerColor().build());
        rcvPackageListPackage.setAdapter(adapter);
    }

    public abstract void handleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
