/*
 * Wraps one inflated item view and caches child views by id, so repeated binds of a recycled
 * holder skip findViewById; setText and setImage both go through that cache, and setImage hands
 * the found image view to PicassoUtil to load from a path.
 */
package com.velvafen.mobile.android.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvafen.mobile.library.utils.PicassoUtil;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resId) {
        // On a miss the result of findViewById is stored even when it is null, so an id absent
        // from itemView is looked up again on every call.
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }
    public View getRootView(){
        return itemView;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setText(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setText(resId);
    }

    public void setImage(int viewId, String path) {
        ImageView image = getView(viewId);
        // The image loads from the given path.
        PicassoUtil.load(image.getContext(), path).
                into(image);
    }
}
