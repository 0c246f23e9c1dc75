/*
 * Data item load results: a non-null list goes to onDataItemsLoaded, while onEmpty signals there
 * is nothing to show.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.DataItem;

import java.util.ArrayList;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface DataItemView extends BaseView{
    void onDataItemsLoaded(@NotNull ArrayList<DataItem> dataItems );
    void onEmpty();
}
