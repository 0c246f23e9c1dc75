package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.android.activity.jdzs.ParcelDialogAdapter;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The packing materials the courier used: a dialog lists every material with its count, and the
 * materials counted above 0 go back to the screen when it is confirmed.
 */
public class PackMaterialPresenter {

    public interface OnClickResultListener {
        void calculateFees(List<PackageInfo> packages);
    }

    private final Activity activity;
    private final List<PackageInfo> materials = new ArrayList<>();
    private OnClickResultListener listener;

    public PackMaterialPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setOnClickResultListener(OnClickResultListener listener) {
        this.listener = listener;
    }

    /** Adds the given materials to the list, or takes their counts where a material is listed. */
    public void setSelectedMaterials(List<PackageInfo> packages) {
        if (packages == null) {
            return;
        }
        for (PackageInfo info : packages) {
            PackageInfo listed = find(info.getPackageTypeName());
            if (listed == null) {
                listed = new PackageInfo();
                listed.setPackageTypeName(info.getPackageTypeName());
                listed.setPackagePrice(info.getPackagePrice());
                materials.add(listed);
            }
            listed.setPackageNum(info.getPackageNum());
        }
    }

    /** The given materials are now the whole choice: every other count goes back to 0. */
    public void refreshSelectedMaterials(List<PackageInfo> packages) {
        for (PackageInfo listed : materials) {
            listed.setPackageNum(0);
        }
        setSelectedMaterials(packages);
    }

    public void openSelection() {
        if (materials.isEmpty()) {
            ToastUtil.show("暂无包装耗材");
            return;
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ParcelDialogAdapter(materials));
        new AlertDialog.Builder(activity)
                .setTitle("选择包装耗材")
                .setView(list)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.calculateFees(selected());
                        }
                    }
                })
                .show();
    }

    private List<PackageInfo> selected() {
        List<PackageInfo> result = new ArrayList<>();
        for (PackageInfo listed : materials) {
            if (listed.getPackageNum() > 0) {
                PackageInfo info = new PackageInfo();
                info.setPackageTypeName(listed.getPackageTypeName());
                info.setPackagePrice(listed.getPackagePrice());
                info.setPackageNum(listed.getPackageNum());
                result.add(info);
            }
        }
        return result;
    }

    private PackageInfo find(String name) {
        for (PackageInfo listed : materials) {
            if (listed.getPackageTypeName() != null && listed.getPackageTypeName().equals(name)) {
                return listed;
            }
        }
        return null;
    }
}
