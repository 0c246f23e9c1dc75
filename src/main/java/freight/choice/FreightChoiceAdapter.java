/*
 * RecyclerView adapter that shows a list of string choices as labels and highlights one as
 * selected. Each view holder fills its label from the item string and styles it blue when its
 * position equals selectedPosition, grey otherwise. Row clicks that ClickGuard lets through go to
 * an optional OnChoiceClickListener. selectedPosition starts at 0, and setting it does not rebind
 * any rows.
 */
package freight.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.freight.R;

import java.util.List;

import app.core.click.ClickGuard;

public class FreightChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnChoiceClickListener itemClickListener;
    public int selectedPosition;
    public Context context;
    public List<String> items;

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.ft_choice_item_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When ClickGuard reports a fast click, the tap is ignored before the listener
                    // is checked.
                    if (!ClickGuard.isFastClick(view)) {
                        if (FreightChoiceAdapter.this.itemClickListener != null) {
                            // The same item string is passed as both value and text, and the
                            // position is read at click time rather than captured at bind time.
                            FreightChoiceAdapter.this.itemClickListener.onItemClick(FreightChoiceAdapter.this.items.get(ChoiceViewHolder.this.getAbsoluteAdapterPosition()), FreightChoiceAdapter.this.items.get(ChoiceViewHolder.this.getAbsoluteAdapterPosition()), ChoiceViewHolder.this.getAbsoluteAdapterPosition());
                        }
                    }
                }
            });
        }

        /**
         * Uses the holder's current adapter position, whereas onBindViewHolder calls the overload
         * with the position it is given.
         */
        public void bindLabel() {
            bindLabel(getAbsoluteAdapterPosition());
        }

        private void bindLabel(int position) {
            // The code "0" shows the delivery-order label and "1" the pickup-order label; any
            // other string is shown as it is.
            if (FreightChoiceAdapter.this.items.get(position).equals("0")) {
                this.label.setText("送件单");
            } else if (FreightChoiceAdapter.this.items.get(position).equals("1")) {
                this.label.setText("取件单");
            } else {
                this.label.setText((CharSequence) FreightChoiceAdapter.this.items.get(position));
            }
            // Only the row at selectedPosition gets the blue style; rows already bound keep their
            // old style until they are rebound.
            if (position == FreightChoiceAdapter.this.getSelectedPosition()) {
                this.label.setBackground(FreightChoiceAdapter.this.context.getDrawable(R.drawable.shape_bg_008cff_corner_4dp));
                this.label.setTextColor(FreightChoiceAdapter.this.context.getResources().getColor(R.color.blue_008cff));
                return;
            }
            // Every other row is reset to grey, because a recycled holder may still carry the
            // selected style.
            this.label.setBackground(FreightChoiceAdapter.this.context.getDrawable(R.drawable.shape_bg_f2f2f2_corner_4dp));
            this.label.setTextColor(FreightChoiceAdapter.this.context.getResources().getColor(R.color.gray_666666));
        }
    }

    public interface OnChoiceClickListener {
        void onItemClick(String value, String text, int position);
    }

    /**
     * The list is kept by reference, not copied, so changes to it appear once the adapter is
     * notified.
     */
    public FreightChoiceAdapter(Context context, List<String> items) {
        this.selectedPosition = 0;
        this.context = context;
        this.items = items;
    }

    public void setMyItemClickListener(OnChoiceClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than failing.
        return this.items != null ? this.items.size() : 0;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.freight_dialog_choice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ChoiceViewHolder) viewHolder).bindLabel(position);
    }
}
