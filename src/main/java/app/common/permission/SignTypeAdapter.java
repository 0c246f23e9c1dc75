/*
 * Shows sign types in a dialog as a RecyclerView of text buttons. Each row displays a SignType
 * name, and a tap reports that SignType and the owning dialog to the callback through
 * SignTypeClickListener.
 */
package app.common.permission;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.SignType;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import java.util.List;

import app.util3.ViewUtils;

public class SignTypeAdapter extends RecyclerView.Adapter {
    public final MultiDialogView dialog;
    public final OrderDialogHandler.SignTypeCallback callback;

    /**
     * Raw list whose elements are cast to SignType when bound and clicked, so it must hold only
     * SignType items.
     */
    public final List signTypes;

    public final OrderDialogs orderDialogs;

    public SignTypeAdapter(OrderDialogs orderDialogs, List list, OrderDialogHandler.SignTypeCallback callback, MultiDialogView view) {
        this.orderDialogs = orderDialogs;
        this.signTypes = list;
        this.callback = callback;
        this.dialog = view;
    }


    @Override
    public int getItemCount() {
        return signTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        // The inflated layout's root view must be a TextView, or this cast fails.
        TextView textView = (TextView) holder.itemView;
        textView.setText(((SignType) this.signTypes.get(i)).getTypeName());
        // The listener keeps the bind-time position and reads the list at that position when
        // clicked.
        holder.itemView.setOnClickListener(new SignTypeClickListener(this, i));
        ViewUtils.applyBoldTextWithTouch(textView, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SignTypeViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_btn_land_receive, viewGroup, false));
    }
}
