/*
 * Renders one flat list that mixes province wrappers and city wrappers in a single row layout,
 * whose four view ids arrive in the order title, size, arrow, action. bindItemViewHolder branches
 * on each element's runtime type to set the name, the size and a state-dependent action text from
 * setStateText, and it attaches click listeners. Mode 2 then overrides the action column so that
 * it offers only an update action for city rows in state 7. addItems and removeItems change the
 * same list the caller passed in and send matching range notifications, and isLastCityInProvince
 * reads neighbouring rows to choose a province's arrow image.
 */
package com.velvafen.mobile.android.activity.offlinemap;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;

import java.util.List;

public class OfflineMapExpandableRvAdapter
extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept as the caller's own list, not a copy, so changes from either side are shared.
     */
    private List data;
    private Integer layoutId;
    private int[] viewIds;
    OnItemClickListener itemClickListener;
    OnItemClickListener itemRefreshLocateListener;
    OfflineMapManager offlineMapManager;
    private int mode;

    /**
     * The cast holds because createItemViewHolder only ever creates MyViewHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.bindItemViewHolder((MyViewHolder)viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.createItemViewHolder(viewGroup, i);
    }

    public OfflineMapExpandableRvAdapter(Context context, List<Object> list, Integer layoutId, int[] viewIds, OfflineMapManager offlineMapManager, int mode) {
        this.context = context;
        this.data = list;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.offlineMapManager = offlineMapManager;
        this.mode = mode;
    }

    public MyViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the one layout and viewType is ignored; inflating with a null parent
        // drops the root's layout parameters.
        View view = LayoutInflater.from(this.context).inflate(this.layoutId.intValue(), null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void bindItemViewHolder(MyViewHolder myViewHolder, int position) {
        // Reset first because holders are recycled; otherwise a city row reusing a province holder
        // would keep its arrow and expand handler.
        myViewHolder.arrowImage.setVisibility(View.GONE);
        myViewHolder.itemView.setOnClickListener(null);
        if (this.data.get(position) instanceof AMapOfflineProvinceWrapper) {
            myViewHolder.itemView.setBackgroundResource(R.color.white);
            AMapOfflineProvinceWrapper aMapOfflineProvinceWrapper = (AMapOfflineProvinceWrapper)this.data.get(position);
            String provinceName = aMapOfflineProvinceWrapper.getProvinceName();
            myViewHolder.titleView.setText((CharSequence)provinceName);
            // A province whose name equals this literal gets a retry action instead of a size and
            // download state. The early return keeps the arrow hidden and skips the mode 2 block.
            if (TextUtils.equals((CharSequence)provinceName, (CharSequence)"\u5b9a\u4f4d\u5931\u8d25")) {
                myViewHolder.sizeView.setVisibility(View.GONE);
                TextView textView = myViewHolder.actionView;
                Resources resources = myViewHolder.actionView.getResources();
                textView.setTextColor(resources.getColor(R.color.CP0));
                myViewHolder.actionView.setText((CharSequence)"\u91cd\u65b0\u5b9a\u4f4d");
                myViewHolder.actionView.setOnClickListener((View.OnClickListener)new LocateRetryClickListener(this, myViewHolder));
                return;
            }
            myViewHolder.sizeView.setVisibility(View.VISIBLE);
            myViewHolder.sizeView.setText((CharSequence)this.formatSize(aMapOfflineProvinceWrapper.getSize()));
            // The arrow appears only for provinces with at least one city. Its image comes from
            // isLastCityInProvince: rows [P1, C1, P2] give false for P1, while [P1, P2] give true.
            if (aMapOfflineProvinceWrapper.getCities().size() > 0) {
                myViewHolder.arrowImage.setVisibility(View.VISIBLE);
                if (this.isLastCityInProvince(position)) {
                    myViewHolder.arrowImage.setImageResource(R.drawable.expand_list);
                } else {
                    myViewHolder.arrowImage.setImageResource(R.drawable.shrink_list);
                }
                // Only the activity's city page sets this listener, so only there do province rows
                // get an expand handler.
                if (this.itemClickListener != null) {
                    myViewHolder.itemView.setOnClickListener((View.OnClickListener)new ProvinceExpandClickListener(this, myViewHolder));
                }
            }
            myViewHolder.actionView.setOnClickListener((View.OnClickListener)new ProvinceDownloadClickListener(this, myViewHolder, aMapOfflineProvinceWrapper));
            this.setStateText(aMapOfflineProvinceWrapper.getState(), aMapOfflineProvinceWrapper.getcompleteCode(), myViewHolder.actionView);
        } else {
            // Any element that is not a province wrapper is cast to AMapOfflineCityWrapper and
            // given a different background color resource.
            myViewHolder.itemView.setBackgroundResource(R.color.bg_activity);
            final AMapOfflineCityWrapper aMapOfflineCityWrapper = (AMapOfflineCityWrapper)this.data.get(position);
            myViewHolder.titleView.setText((CharSequence)aMapOfflineCityWrapper.getCity());
            myViewHolder.sizeView.setVisibility(View.VISIBLE);
            myViewHolder.sizeView.setText((CharSequence)this.formatSize(aMapOfflineCityWrapper.getSize()));
            myViewHolder.actionView.setOnClickListener((View.OnClickListener)new CityClickListener(this, aMapOfflineCityWrapper));
            this.setStateText(aMapOfflineCityWrapper.getState(), aMapOfflineCityWrapper.getcompleteCode(), myViewHolder.actionView);
        }
        // Clears the text and listener that the branches above set; then, for city wrappers in
        // state 7 only, it adds the update text and listener.
        if (this.mode == 2) {
            myViewHolder.actionView.setText((CharSequence)"");
            myViewHolder.actionView.setOnClickListener(null);
            if (this.data.get(position) instanceof AMapOfflineCityWrapper) {
                final AMapOfflineCityWrapper aMapOfflineCityWrapper = (AMapOfflineCityWrapper)this.data.get(position);
                int state = aMapOfflineCityWrapper.getState();
                if (state == 7) {
                    myViewHolder.actionView.setText((CharSequence)"\u70b9\u51fb\u66f4\u65b0");
                    myViewHolder.actionView.setOnClickListener(new CityUpdateClickListener(this, aMapOfflineCityWrapper));
                }
            }
        }
    }

    /**
     * Returns true when the next row is a province wrapper or there is no next row. For a 3-row
     * list, position 2 gives true, and position 0 gives true only if row 1 is a province.
     */
    boolean isLastCityInProvince(int position) {
        boolean result = false;
        int nextPosition = position + 1;
        int itemCount = this.getItemCount();
        if (nextPosition == itemCount) {
            result = true;
        } else {
            int nextIndex = position + 1;
            Object object = this.data.get(nextIndex);
            result = object instanceof AMapOfflineProvinceWrapper;
        }
        return result;
    }

    /**
     * The default text and color are set before the switch, so any state not listed keeps them.
     */
    private void setStateText(int state, int completeCode, TextView textView) {
        Context context = textView.getContext();
        textView.setText((CharSequence)"\u4e0b\u8f7d");
        Resources resources = context.getResources();
        textView.setTextColor(resources.getColor(R.color.CP0));
        switch (state) {
            default: {
                return;
            }
            case 4: {
                textView.setText((CharSequence)"\u5df2\u4e0b\u8f7d");
                Resources resources2 = context.getResources();
                textView.setTextColor(resources2.getColor(R.color.color_value_9));
                return;
            }
            case 2: {
                textView.setText((CharSequence)"\u7b49\u5f85\u4e2d");
                return;
            }
            case 3: {
                // With completeCode 0, state 3 keeps the default text set above.
                if (completeCode == 0) return;
                textView.setText((CharSequence)"\u7ee7\u7eed\u4e0b\u8f7d");
                return;
            }
            case 0: {
                StringBuilder stringBuilder = new StringBuilder();
                // completeCode is appended as a percentage, so 42 gives the literal followed by
                // "42%".
                String progressText = stringBuilder.append("\u6b63\u5728\u4e0b\u8f7d").append(completeCode).append("%").toString();
                textView.setText(progressText);
                return;
            }
            case 1: {
                StringBuilder stringBuilder = new StringBuilder();
                String progressText = stringBuilder.append("\u6b63\u5728\u89e3\u538b").append(completeCode).append("%").toString();
                textView.setText(progressText);
                return;
            }
            case 7: {
                textView.setText((CharSequence)"\u66f4\u65b0");
                return;
            }
            // These four codes share one text.
            case -1: 
            case 101: 
            case 102: 
            case 103: {
                textView.setText((CharSequence)"\u4e0b\u8f7d\u51fa\u73b0\u5f02\u5e38");
                return;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemRefreshLocateListener(OnItemClickListener onItemClickListener) {
        this.itemRefreshLocateListener = onItemClickListener;
    }

    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Position must be between 0 and the list size, or addAll throws IndexOutOfBoundsException
     * before any notification.
     */
    public void addItems(List<?> list, int position) {
        this.data.addAll(position, list);
        int count = list.size();
        this.notifyItemRangeInserted(position, count);
    }

    public void removeItems(int position, int count) {
        int i = 0;
        while (i < count) {
            // Removing at the same index each time works because later elements shift down;
            // position 3 with count 2 removes the original elements 3 and 4.
            this.data.remove(position);
            ++i;
        }
        this.notifyItemRangeRemoved(position, count);
    }

    // size in megabytes, truncated to two decimals, in full-width brackets
    private String formatSize(long size) {
        // For example, 1,234,567 bytes is 1.1773 MB; times 100 gives 117.73, which the int cast
        // cuts to 117, giving 1.17.
        double megabytes = (int)(size / 1024.0 / 1024.0 * 100.0) / 100.0;
        return "\uff08" + String.valueOf(megabytes) + " M\uff09";
    }

    /**
     * Being an inner class, it reads viewIds from its adapter, which must hold at least four ids
     * in title, size, arrow, action order. An id not found in the row leaves that field null.
     */
    public class MyViewHolder
    extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sizeView;
        ImageView arrowImage;
        TextView actionView;

        public MyViewHolder(View view) {
            super(view);
            int titleId = OfflineMapExpandableRvAdapter.this.viewIds[0];
            this.titleView = (TextView)view.findViewById(titleId);
            int sizeId = OfflineMapExpandableRvAdapter.this.viewIds[1];
            this.sizeView = (TextView)view.findViewById(sizeId);
            int arrowId = OfflineMapExpandableRvAdapter.this.viewIds[2];
            this.arrowImage = (ImageView)view.findViewById(arrowId);
            int actionId = OfflineMapExpandableRvAdapter.this.viewIds[3];
            this.actionView = (TextView)view.findViewById(actionId);
        }
    }

    /**
     * Used as the type of both the item click listener and the refresh-locate listener.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
