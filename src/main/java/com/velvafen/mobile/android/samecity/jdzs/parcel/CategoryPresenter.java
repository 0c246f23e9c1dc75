package com.velvafen.mobile.android.samecity.jdzs.parcel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The parcel kinds the courier picks from: a list dialog whose choice goes back to the screen.
 */
public class CategoryPresenter {

    public interface OnItemResultClickListener {
        void showCategory(String category);
    }

    private final Activity activity;
    private final List<String> categories = new ArrayList<>();
    private OnItemResultClickListener listener;

    public CategoryPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemResultClickListener(OnItemResultClickListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<String> categories) {
        this.categories.clear();
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    public void openCategorySelection() {
        if (categories.isEmpty()) {
            ToastUtil.show("暂无物品类型");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择物品类型")
                .setItems(categories.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.showCategory(categories.get(which));
                        }
                    }
                })
                .show();
    }
}
