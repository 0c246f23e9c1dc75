/*
 * Backs a list of land-delivery task items with two row layouts: ZalnoDorOrder items of order type
 * 6 use the 3tong layout and holder, and everything else uses the normal one. getView inflates a
 * layout and TaskViewHolder only when no recycled view is given. It binds the holder with
 * ButterKnife and stores it as the view's tag. On every call it passes the item, position and
 * adapter to the holder's update.
 */
package app.land.task.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.velvafen.mobile.delivery.pojo.landdelivery.ZalnoDorOrder;
import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.adapter.LandMyTaskDelivering3TongViewHolder;
import com.velvafen.mobile.land.mytask.adapter.LandMyTaskDeliveringViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter<T> extends BaseAdapter {
    /**
     * Both type values must stay within 0 to getViewTypeCount() minus 1, as BaseAdapter's view
     * recycling requires.
     */
    public final int TYPE_NORMAL = 0;
    public final int TYPE_3TONG = 1;
    public LayoutInflater inflater;
    public Activity activity;
    public List<T> items;

    public TaskListAdapter(Activity activity, List<T> items) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.items = items;
    }

    /**
     * Appends to the current list, creating one if the adapter holds null. The given list's
     * elements are added, not the list itself.
     */
    public void addItems(List<T> items) {
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces contents in place, so a list passed to the constructor is cleared too, because the
     * adapter holds that same reference.
     */
    public void setItems(List<T> items) {
        if (this.items != null)
            this.items.clear();
        else
            this.items = new ArrayList<>();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Order type 6 in a ZalnoDorOrder selects the 3tong layout; anything else, including
        // non-ZalnoDorOrder items, uses the normal one.
        return items.get(position) instanceof ZalnoDorOrder && ((ZalnoDorOrder) items.get(position)).getOrder_type() == 6 ? TYPE_3TONG : TYPE_NORMAL;
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        TaskViewHolder holder;
        if (convertView == null) {
            if (type != TYPE_3TONG) {
                convertView = inflater.inflate(R.layout.item_land_delivering_normal, null);
                holder = new LandMyTaskDeliveringViewHolder();
            } else {
                convertView = inflater.inflate(R.layout.item_land_delivering_3tong, null);
                holder = new LandMyTaskDelivering3TongViewHolder();
            }
            ButterKnife.bind(holder, convertView);
            holder.init(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries a holder for the right layout, because the framework
            // only passes back views of the same view type.
            holder = (TaskViewHolder) convertView.getTag();
        }
        holder.update(getItem(position), position, this);
        return convertView;
    }

    /**
     * Subclasses fill their views in update, while init keeps the row's root view for them.
     */
    public static abstract class TaskViewHolder<T> {
        public View convertView;

        public void init(View convertView) {
            this.convertView = convertView;
        }

        public abstract void update(T t, int position, TaskListAdapter<T> adapter);


    }
}
