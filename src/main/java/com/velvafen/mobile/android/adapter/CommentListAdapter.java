/*
 * Lists comment templates, each row showing the template text with a selected or unselected icon
 * on its left. A tap posts a SelectCommentInfoEvent carrying the row's template on the event bus.
 * This adapter never changes isSelected itself, so the icon follows whatever the data holds at the
 * next bind.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.SelectCommentInfoEvent;
import com.velvafen.mobile.android.pojo.CommentTemplate;
import com.velvafen.mobile.library.adapter.ItemAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;

import java.util.List;

public class CommentListAdapter extends ItemAdapter<CommentTemplate,CommentListAdapter.CommentViewHolder> {

    /**
     * Callers pass the holder class themselves.
     */
    public CommentListAdapter(Context context, List<CommentTemplate> lists, Class<CommentViewHolder> vclazz) {
        super(context, lists, vclazz);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layoutRes, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    protected CommentViewHolder newViewHolder(View itemView) {
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // Kept on the holder so a click posts the template this recycled row currently shows.
        holder.thisObj = getItem(position);
        if(holder != null && holder.thisObj != null){
            holder.txtItemContent.setText(holder.thisObj.template);

            // For example, isSelected true gives icon_selected. The zeros on the next line leave
            // the top, right and bottom drawables empty.
            int selectDrawable = holder.thisObj.isSelected? R.drawable.icon_selected:R.drawable.icon_unselected;
            holder.txtItemContent.setCompoundDrawablesWithIntrinsicBounds(selectDrawable,0,0,0);
        }
    }

    @ItemViewId(R.layout.item_comment_list)
    public class CommentViewHolder extends ItemHolder {

        @BindView(R.id.lltCommentItem)
        LinearLayout lltCommentItem;

        @BindView(R.id.txtItemContent)
        TextView txtItemContent;
        CommentTemplate thisObj;

        @OnClick(R.id.lltCommentItem)
        public void clickLltCommentItem(){
            eventBus.post(new SelectCommentInfoEvent(thisObj));

        }

        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }



}
