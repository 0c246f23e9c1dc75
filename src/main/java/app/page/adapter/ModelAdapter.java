/*
 * An ArrayAdapter that builds each row from a ViewHolder subclass made by reflection, bound with
 * ButterKnife and cached in the row's tag. The same list object goes to ArrayAdapter and into
 * items, so changes through items are what getCount and getItem see. postItems routes a new list
 * through a Handler: AdapterHandler swaps it in on arrival, while ThrottledHandler, chosen when
 * autoRefresh is passed and the remote flag is 1, applies one list at once and keeps only the
 * latest of those arriving during the following delay.
 */
package app.page.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.DevUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util3.RemoteConfig;

/**
 * 通用型ModelAdapter,数据+ViewHolder
 */

public class ModelAdapter<T> extends ArrayAdapter<T> {
    public List<T> items;
    public Class<? extends ViewHolder<T>> viewHolderClass;
    public boolean autoRefresh = false;
    public int layoutRes;
    /** Whatever the screen hands its rows (the older lists pass themselves or their data). */
    private Object object;
    /** Whether the list is flinging (the older task rows hold their animations meanwhile). */
    private boolean scrollState;

    public ModelAdapter(Context context, T[] items, int resource, Class<? extends ViewHolder<T>> viewHolderClass) {
        // Arrays.asList gives a fixed-size list, so adding or clearing on an adapter built this
        // way throws UnsupportedOperationException.
        this(context, Arrays.asList(items), resource, viewHolderClass, false);
    }

    /** The row layout is the holder's ItemViewId. */
    public ModelAdapter(Context context, Class<? extends ViewHolder<T>> viewHolderClass) {
        // getAnnotation returns null when the holder class lacks ItemViewId, which makes this
        // throw a NullPointerException.
        this(context, viewHolderClass.getAnnotation(ItemViewId.class).value(), viewHolderClass);
    }

    public ModelAdapter(Context context, int resource, Class<? extends ViewHolder<T>> viewHolderClass) {
        this(context, new ArrayList<>(), resource, viewHolderClass, false);
    }

    public ModelAdapter(Context context, int resource, Class<? extends ViewHolder<T>> viewHolderClass, boolean autoRefresh) {
        this(context, new ArrayList<>(), resource, viewHolderClass, autoRefresh);
    }

    public ModelAdapter(Context context, List<T> items, int resource, Class<? extends ViewHolder<T>> viewHolderClass, boolean autoRefresh) {
        super(context, resource, items);
        this.items = items;
        this.viewHolderClass = viewHolderClass;
        this.layoutRes = resource;
        // Both handler kinds bind to the Looper of the thread running this constructor, so the
        // adapter must be built on a thread with a Looper and posted lists are applied there.
        if (autoRefresh && isThrottleEnabled()) {
            handler = new ThrottledHandler<T>(this);
        } else {
            handler = new AdapterHandler<T>(this);
        }
    }

    public void addItem(T item) {
        // No notify here, so the list does not redraw until a notifyDataSetChanged follows.
        items.add(item);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /** Replaces the contents with the given items. */
    public void setItems(List<T> items) {
        // If items is the adapter's own list, clear empties the argument too and the adapter ends
        // up empty.
        this.items.clear();
        addItems(items);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean getScrollState() {
        return scrollState;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }

    public final boolean isThrottleEnabled() {
        // Throttling is on only when the value is exactly 1, which is also the fallback passed.
        int configValue = RemoteConfig.getInt("a_home_page_refresh_limit", 1);
        return configValue == 1;
    }

    public void refreshItemView(ListView listView, int position) {
        int firstPosition = listView.getFirstVisiblePosition();
        // One header row is counted in: with first visible 3 and last visible 9, positions 3 to 8
        // refresh and position 5 maps to child 5 + 1 - 3 = 3.
        int lastPosition = listView.getLastVisiblePosition() - 1;
        if (position < firstPosition || position > lastPosition) {
            return;
        }
        View view = listView.getChildAt(position + 1 - firstPosition);
        // Passing the on-screen child as convertView makes getView rebind its existing holder in
        // place.
        getView(position, view, listView);
    }

    public AdapterHandler<T> handler;

    public void postItems(List<T> items) {
        // The list travels in msg.obj and is applied later on the handler's thread, not during
        // this call.
        handler.sendMessage(handler.obtainMessage(HANDLER_POST_ITEMS, items));
    }

    private final static int HANDLER_POST_ITEMS = 0;

    public static class AdapterHandler<T> extends Handler {
        /**
         * Weak, so a queued message does not keep a discarded adapter alive; once collected,
         * messages are dropped.
         */
        public final WeakReference<ModelAdapter<T>> adapterRef;

        public AdapterHandler(ModelAdapter<T> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ModelAdapter<T> adapter = adapterRef.get();
            if (adapter == null) return;

            if (msg.what == HANDLER_POST_ITEMS) {
                List<T> items = (List<T>) msg.obj;
                // Clears the shared list, then addItems refills it and notifies; a null list is
                // applied as empty.
                getItemsOf(adapter).clear();
                adapter.addItems(items == null ? new ArrayList<T>() : items);
            }
        }
    }


    public static class ThrottledHandler<T> extends AdapterHandler<T> {

        public boolean throttled = false;
        public List<T> pendingItems;
        public final Handler handler = new Handler();
        public final WeakReference<ModelAdapter<T>> adapterRef;

        public ThrottledHandler(ModelAdapter<T> adapter) {
            super(adapter);
            adapterRef = new WeakReference<>(adapter);
        }

        public final int getRefreshDelay() {
            return RemoteConfig.getInt("a_home_page_refresh_limit_time", 1000);
        }

        /**
         * Runs after the delay; if lists arrived meanwhile only the last is applied, and that
         * opens another window.
         */
        private void flushPending() {
            throttled = false; // 恢复
            if (pendingItems != null) {
                submitItems(pendingItems);
            }
        }

        public void submitItems(List<T> items) {
            // Trace with a 1000 ms delay: list A at 0 ms is applied and opens a window; B at 200
            // ms and C at 500 ms only overwrite pendingItems; at 1000 ms flushPending applies C
            // and opens a window ending at 2000 ms.
            this.pendingItems = items;
            if (throttled) {
                return;
            } else {
                throttled = true;
            }

            ModelAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                getItemsOf(adapter).clear();
                adapter.addItems(items);
            }
            // 清掉待提交的items
            pendingItems = null;
            // 间隔一段时间再提交新数据进来
            this.handler.postDelayed(() -> flushPending(), getRefreshDelay());
        }

        @Override
        public void handleMessage(Message msg) {
            final ModelAdapter<T> target = adapterRef.get();
            if (target == null) return;

            if (msg.what == HANDLER_POST_ITEMS) {
                List<T> items = (List<T>) msg.obj;
                // The parent's immediate swap is not called, so every posted list goes through the
                // throttle.
                submitItems(items == null ? new ArrayList<T>() : items);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        DevUtil.d("dev", "ModelAdapter notifyDataSetChanged");
    }

    /**
     * Returns the live list, not a copy, so changes through it skip any notify.
     */
    public static List getItemsOf(ModelAdapter adapter) {
        return adapter.items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        ViewHolder<T> holder;

        if (convertView == null) {
            layout = View.inflate(parent.getContext(), layoutRes, null);
            try {
                // newInstance needs an accessible no-argument constructor, so a holder must be a
                // static or top-level class; failure becomes this RuntimeException.
                holder = viewHolderClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("ViewHolder must has a default (that is, zero-argument) constructor");
            }
            ButterKnife.bind(holder, layout);
            holder.init(layout);
            layout.setTag(holder);
        } else {
            // A reused row must come from this adapter, since its tag is cast to the holder type.
            holder = (ViewHolder<T>) layout.getTag();
        }

        // Called for new and reused rows alike, so update must reset every view for the new item.
        holder.update(getItem(position), this);

        return layout;
    }

    /**
     * Changes only the field; the handler chosen in the constructor stays.
     */
    public void setAutoRefresh(boolean b) {
        autoRefresh = b;
    }

    public static abstract class ViewHolder<T> {
        public View convertView;

        /**
         * Subclasses overriding init must call this to keep convertView set.
         */
        public void init(View convertView) {
            this.convertView = convertView;
        }

        public abstract void update(T obj, ModelAdapter<T> adapter);
    }

    /** The row layout is the holder's ItemViewId. */
    public ModelAdapter(Context context, List<T> items, Class<? extends ViewHolder<T>> viewHolderClass) {
        this(context, items, viewHolderClass.getAnnotation(ItemViewId.class).value(), viewHolderClass, false);
    }
}
