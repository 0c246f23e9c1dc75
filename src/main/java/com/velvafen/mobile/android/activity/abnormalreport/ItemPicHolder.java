/*
 * Binds one picture item in a recycler list. The take-photo item appears as an add slot; any other
 * item appears as its loaded image with a delete button. Neither click changes the list here. Both
 * post an event on the default EventBus and leave the handling to its subscribers. The delete
 * event carries the position stored when the row was bound, and the open event carries the current
 * adapter position and the row view.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.DeleteGoodsPicEvent;
import com.velvafen.mobile.android.event.ViewPhotoDetailEvent;
import com.velvafen.mobile.android.pojo.ItemPicInfo;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import org.greenrobot.eventbus.EventBus;

@ItemViewId(R.layout.item_goods)
public class ItemPicHolder extends ModelRecyclerAdapter.ModelViewHolder<ItemPicInfo> {

    @BindView(R.id.ly_add_goods)
    View addGoods;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    public ItemPicHolder(View contentView) {
        super(contentView);
    }

    @Override
    public void update(ItemPicInfo data, ModelRecyclerAdapter adapter, Context context, int position) {
        // The bound position is kept on the delete view so deleteImg can read it when clicked.
        ivDelete.setTag(position);
        // The take-photo item shows only the add layout and hides both the image and the delete
        // button.
        if (data.isTakePhoto()) {
            ivGoods.setVisibility(View.GONE);
            addGoods.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivGoods.setVisibility(View.VISIBLE);
            addGoods.setVisibility(View.GONE);
            // The image is loaded from the item's order path into ivGoods.
            PicassoUtil.load(ivDelete.getContext(), data.getOrderPath()).into(ivGoods);
        }
    }

    @OnClick(R.id.iv_delete)
    void deleteImg() {
        // Reads back the Integer tag set in update and unboxes it.
        int position = (int) ivDelete.getTag();
        DeleteGoodsPicEvent deleteGoodsPicEvent = new DeleteGoodsPicEvent();
        deleteGoodsPicEvent.position = position;
        EventBus.getDefault().post(deleteGoodsPicEvent);
    }

    @OnClick(R.id.goods_fl)
    void itemClick() {
        // Uses getAdapterPosition at click time, not the tag from update.
        int position = getAdapterPosition();
        ViewPhotoDetailEvent event = new ViewPhotoDetailEvent();
        event.position = position;
        event.itemView = mContentView;
        EventBus.getDefault().post(event);
    }
}
