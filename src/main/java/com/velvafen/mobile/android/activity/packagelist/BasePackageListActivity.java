/*
 * Gives package-list screens a shared skeleton: view fields bound from activity_package_list, a
 * generic adapter and a fixed start-up order. onCreate sets the title and creates an empty
 * dataList. It then calls initViews, initAdapter, initRecyclerView and initData, and finally
 * loadData. Subclasses supply the title, the adapter, data loading, item child click handling and
 * submit. The confirm button ends in submit.
 */
package com.velvafen.mobile.android.activity.packagelist;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePackageListActivity<T> extends ImdadaActivity {

    @BindView(R.id.tv_package_list_package_count)
    protected TextView tvPackageListPackageCount;
    @BindView(R.id.divider_package_count)
    protected View divider;
    @BindView(R.id.tv_package_list_package_count2)
    protected TextView tvPackageListPackageCount2;
    @BindView(R.id.rcv_package_list_package)
    protected RecyclerView rcvPackageListPackage;
    @BindView(R.id.tv_package_list_confirm)
    protected TextView tvPackageListConfirm;
    @BindView(R.id.et_package_list)
    protected EditText etPackageList;
    @BindView(R.id.iv_package_list_clear)
    protected ImageView ivPackageListClear;
    @BindView(R.id.abl_package_list)
    public AppBarLayout ablPackageList;
    @BindView(R.id.rl_package_list_edit)
    protected RelativeLayout rlPackageListEdit;
    @BindView(R.id.tv_package_list_list_title)
    protected TextView tvPackageListTitle;
    @BindView(R.id.tv_package_list_scan)
    protected TextView tvPackageListScan;
    @BindView(R.id.iv_package_list_count_icon)
    protected ImageView ivPackageListCountIcon;

    protected BasePackageListAdapter<T, BaseViewHolder> adapter;
    protected List<T> dataList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init steps below use the bound view fields, so they rely on those being set during
        // super.onCreate.
        super.onCreate(savedInstanceState);


        setTitle(getPageTitle());

        // Created before any hook runs, so initViews, initData and loadData can fill it without a
        // null check.
        dataList = new ArrayList<>();
        initViews();
        // Must precede initRecyclerView, which hands this adapter field to the RecyclerView;
        // reversed, the list would get a null adapter.
        initAdapter();
        initRecyclerView();
        initData();

        loadData();
    }

    /**
     * Optional hook, empty by default, run before the adapter exists.
     */
    protected void initViews() {
    }

    @OnClick(R.id.tv_package_list_confirm)
    public void onConfirmClick() {
        submit();
    }

    public abstract String getPageTitle();

    public abstract void loadData();


    protected abstract BasePackageListAdapter<T, BaseViewHolder> createAdapter();

    public abstract void onItemChildClick2(BaseQuickAdapter adapter, View view, int position);

    public void showEmpty() {
        // Valid only after initAdapter has set the adapter field.
        adapter.showEmptyView();
    }

    protected void initAdapter() {
        adapter = createAdapter();
        // Adapts the library callback to the abstract onItemChildClick2, so subclasses handle
        // child clicks without building a listener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChildClick2(adapter, view, position);
            }
        });
    }

    public void initRecyclerView() {
        rcvPackageListPackage.setLayoutManager(new LinearLayoutManager(this));
        rcvPackageListPackage.setHasFixedSize(true);
        // setShowLastDivider also draws a divider after the final row.
        rcvPackageListPackage.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1)
                .setShowLastDivider(true).setNewDividerColor().build());
        rcvPackageListPackage.setAdapter(adapter);
    }

    /**
     * Runs after the recycler view is wired and before loadData.
     */
    public abstract void initData();

    public abstract void submit();
}
