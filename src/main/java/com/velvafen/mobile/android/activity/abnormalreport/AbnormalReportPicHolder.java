/*
 * Binds one cell of an abnormal-report photo grid, where each item is either the add-photo cell or
 * a taken picture chosen by isTakePhoto. update also records the position on the delete icon. Taps
 * post a DeleteGoodsPicEvent or a ViewPhotoDetailEvent on the default EventBus, and the list
 * change or photo view is left to its subscribers.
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
import com.velvafen.mobile.android.pojo.AbnormalReportPicInfo;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.adapter.ModelRecyclerAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import org.greenrobot.eventbus.EventBus;

@ItemViewId(R.layout.item_goods)
public class AbnormalReportPicHolder
        extends ModelRecyclerAdapter.ModelViewHolder<AbnormalReportPicInfo> {
    @BindView(R.id.ly_add_goods)
    View addGoods;
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    public AbnormalReportPicHolder(View view) {
        super(view);
    }

    @Override
    public void update(AbnormalReportPicInfo data, ModelRecyclerAdapter adapter, Context context,
                       int position) {
        // Stored as an Integer tag so deleteImg can read back the position from the last update
        // call.
        ivDelete.setTag(position);

        if (data.isTakePhoto()) {
            ivGoods.setVisibility(View.GONE);
            addGoods.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);

            // Once the adapter holds more than 4 items, the add cell hides its whole row. It is
            // shown again when the item count drops back.
            if (adapter.getItemCount() > 4) {
                // Example: three pictures plus the add cell give a count of 4, so the cell shows;
                // a fourth picture makes the count 5, so the cell hides.
                mContentView.setVisibility(View.GONE);
            } else {
                mContentView.setVisibility(View.VISIBLE);
            }
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivGoods.setVisibility(View.VISIBLE);
            addGoods.setVisibility(View.GONE);
            // Removes the hiding for the picture case only. The root content view's visibility is
            // reset here.
            mContentView.setVisibility(View.VISIBLE);
            PicassoUtil.load(ivDelete.getContext(), data.getOrderPath()).into(ivGoods);
        }
    }

    @OnClick(R.id.iv_delete)
    void deleteImg() {
        // Unboxes the tag set in update; it throws a NullPointerException if update never ran for
        // this holder.
        int position = (int) ivDelete.getTag();
        DeleteGoodsPicEvent event = new DeleteGoodsPicEvent();
        event.position = position;
        EventBus.getDefault().post(event);
    }

    @OnClick(R.id.goods_fl)
    void itemClick() {
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while a layout is pending or the
        // holder is detached, and that value is posted unchanged.
        int position = getAdapterPosition();
        ViewPhotoDetailEvent event = new ViewPhotoDetailEvent();
        event.position = position;
        event.itemView = mContentView;
        EventBus.getDefault().post(event);
    }
}
