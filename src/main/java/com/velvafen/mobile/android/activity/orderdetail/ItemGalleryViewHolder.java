/*
 * Binds one gallery row. The layout comes from the ItemViewId annotation, the image view is bound
 * by id, and update loads the row's URL into it.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

@ItemViewId(R.layout.item_gallery)
public class ItemGalleryViewHolder extends ModelRecyclerAdapter.ModelViewHolder<String> {

    @BindView(R.id.iv_items)
    ImageView imageView;
    public int position;

    public ItemGalleryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void update(String url, ModelRecyclerAdapter adapter, Context context, int pos) {
        // The adapter position is stored in the public field for readers of this holder, and the
        // loading icon is shown until the image arrives.
        position = pos;
        PicassoUtil.load(context, url).placeholder(R.drawable.icon_loading).into(imageView);
    }
}
