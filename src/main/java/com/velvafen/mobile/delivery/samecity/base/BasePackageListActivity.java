/*
 * Base screen for a list of packages of type T. Subclasses supply the title, the adapter, the data
 * loading and the responses to confirm and row child clicks, while this class binds the layout's
 * views and wires them together. onCreate fixes the order: title, an empty packageList, the
 * subclass's view setup, the adapter, the RecyclerView, then initData and loadData. Child-view
 * clicks in any row go to onItemChildClick2, and taps on the confirm text go to onConfirm.
 */
package com.velvafen.mobile.delivery.samecity.base;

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
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.view.recyclerview.DividerItemDecoration;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePackageListActivity<T> extends BaseActivity {

    @BindView(R.id.abl_package_list)
    protected AppBarLayout ablPackageList;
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
    @BindView(R.id.rl_package_list_edit)
    protected RelativeLayout rlPackageListEdit;
    @BindView(R.id.et_package_list)
    protected EditText etPackageList;
    @BindView(R.id.iv_package_list_clear)
    protected ImageView ivPackageListClear;
    @BindView(R.id.iv_package_list_count_icon)
    protected ImageView ivPackageListCountIcon;
    @BindView(R.id.tv_package_list_list_title)
    protected TextView tvPackageListTitle;
    @BindView(R.id.tv_package_list_scan)
    protected TextView tvPackageListScan;

    /**
     * Created empty in onCreate before initViews runs, so subclasses can use it from that hook
     * onward. This class never adds items to it.
     */
    protected List<T> packageList;

    protected BasePackageListAdapter<T, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_list;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTitleText runs before packageList exists, so an override must not touch the list.
        setTitle(getTitleText());
        packageList = new ArrayList<>();
        initViews();
        // The adapter has to exist before initRecyclerView attaches it. loadData runs last, so
        // results arrive only once the list is fully wired.
        initAdapter();
        initRecyclerView();
        initData();
        loadData();
    }

    public abstract void initData();


    @OnClick(R.id.tv_package_list_confirm)
    public void onConfirmClick() {
        onConfirm();
    }

    /**
     * 待子类重写
     */
    protected void initViews() {
    }

    public abstract String getTitleText();

    /**
     * 加载数据
     */
    public abstract void loadData();
    /**
     * 创建adapter，子类必须重写
     */
    protected abstract BasePackageListAdapter<T, BaseViewHolder> createAdapter();
    /**
     * 初始化adapter，子类可重写，但需要调用父类方法
     */
    protected void initAdapter() {
        // If an override skips this call, adapter stays null: initRecyclerView then attaches no
        // adapter, and showEmptyState throws a NullPointerException.
        adapter = createAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChildClick2(adapter, view, position);
            }
        });
    }

    /**
     * Only makes the adapter's empty view visible; it changes no data.
     */
    public void showEmptyState() {
        adapter.showEmptyView();
    }


    public abstract void onItemChildClick2(BaseQuickAdapter adapter, View view, int position);

    public abstract void onConfirm();

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        rcvPackageListPackage.setLayoutManager(new LinearLayoutManager(this));
        rcvPackageListPackage.setHasFixedSize(true);//如果确保这个recyclerview它的内容改变是不会改变它的宽高，那么这也可以提高程序的效率
        rcvPackageListPackage.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).useNewDividerColor().build());
        rcvPackageListPackage.setAdapter(adapter);
    }
}
