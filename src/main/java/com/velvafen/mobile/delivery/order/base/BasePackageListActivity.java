/*
 * Base screen for a list of packages: subclasses supply the title, the adapter, item and confirm
 * handling, and extra view and event setup, and onCreate calls these hooks in a fixed order. The
 * shared dataList and adapter fields are created there before the subclass hooks that use them
 * run. Confirm and cancel taps arrive through the bound click methods and are forwarded to
 * onConfirm and onCancel.
 */
package com.velvafen.mobile.delivery.order.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.recycler.divider.DividerDecoration;

/**
 * Function:包裹数页面
 */
public abstract class BasePackageListActivity<T> extends ImdadaActivity {

    @BindView(R.id.tv_package_list_package_count)
    public TextView          tvPackageListPackageCount;
    @BindView(R.id.divider_package_count)
    public View              divider;
    @BindView(R.id.tv_package_list_package_count2)
    public TextView          tvPackageListPackageCount2;
    @BindView(R.id.rcv_package_list_package)
    public RecyclerView      rcvPackageListPackage;
    @BindView(R.id.tv_package_list_confirm)
    public TextView          tvPackageListConfirm;
    @BindView(R.id.et_package_list)
    public EditText          etPackageList;
    @BindView(R.id.iv_package_list_clear)
    public ImageView         ivPackageListClear;
    @BindView(R.id.abl_package_list)
    public AppBarLayout      ablPackageList;
    @BindView(R.id.rl_package_list_edit)
    public RelativeLayout    rlPackageListEdit;
    @BindView(R.id.tv_package_list_list_title)
    public TextView          tvPackageListTitle;
    @BindView(R.id.tv_package_list_scan)
    public TextView          tvPackageListScan;
    @BindView(R.id.iv_package_list_count_icon)
    public ImageView         ivPackageListCountIcon;
    @BindView(R.id.ll_package_list_cancel)
    public LinearLayout      llPackageListCancel;

    /**
     * Assigned in initAdapter from createAdapter; null before that step.
     */
    public BasePackageListAdapter<T, BaseViewHolder> adapter;

    /**
     * Created in onCreate before initData, so an initData override can fill it.
     */
    public List<T> dataList;


    /**
     * 获取标题
     */
    public abstract String getTitleText();

    /**
     * item子控件点击事件
     */
    public abstract void onItemChild(BaseQuickAdapter adapter, View view, int position);

    /**
     * 确定按钮点击事件
     */
    public abstract void onConfirm();


    /**
     * 用于子类初始化view
     */
    public abstract void initView();

    /**
     * 初始化各种事件，方法在initData()和initAdapter()之后调用，用于事件监听
     */
    public abstract void initEvents();

    @Override
    public int getLayoutId() {
        return R.layout.activity_package_list;
    }

    /**
     * Order matters: dataList must exist before initData, the adapter before initRecyclerView
     * attaches it, and initView runs last, after the list and event listeners are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getTitleText());
        dataList = new ArrayList<>();

        initData();
        initAdapter();
        initRecyclerView();
        initEvents();
        initView();
    }

    /**
     * Called once from initAdapter; the result must not be null because a listener is set on it
     * straight away.
     */
    public abstract BasePackageListAdapter<T, BaseViewHolder> createAdapter();

    /**
     * Valid only after initAdapter has created the adapter.
     */
    public void showEmptyState() {
        adapter.showEmptyView();
    }

    public void initAdapter() {
        adapter = createAdapter();
        // Forwards every child-view click in a row to the subclass's onItemChild with the row
        // position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BasePackageListActivity.this.onItemChild(adapter, view, position);
            }
        });
    }

    public void initData() {

    }

    public void initRecyclerView() {
        rcvPackageListPackage.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that content changes do not alter its own size, so it can skip a full
        // relayout.
        rcvPackageListPackage.setHasFixedSize(true);
        rcvPackageListPackage.addItemDecoration(new DividerDecoration.Builder(this, 1, 1)
                .setDrawLast(true).setGrayDivider().build());
        // The adapter is attached last, after the layout manager and divider are in place.
        rcvPackageListPackage.setAdapter(adapter);
    }

    /**
     * Wired to the confirm view by the generated binding, which forwards to onConfirm.
     */
    @OnClick(R.id.tv_package_list_confirm)
    public void onConfirmClick() {
        onConfirm();
    }

    @OnClick(R.id.ll_package_list_cancel)
    public void onCancelClick() {
        onCancel();
    }

    /**
     * Default does nothing; subclasses override it to react to the cancel area.
     */
    public void onCancel() {
    }


}
