/*
 * Shows offline map provinces and their cities as one flat RecyclerView list and starts downloads
 * through the OfflineMapManager. A province counts as expanded when city rows follow it in the
 * list, and isLastOfGroup reads that from the list itself, so the adapter keeps no separate
 * expansion flag. Row clicks go out to the item click listener with the row's position, and
 * addItems and removeItems insert or drop a run of rows with matching notify calls. The action
 * text comes from setStateText; mode 2 replaces it with an update-only action on cities. A
 * province named "定位失败" (location failed) becomes a retry row that calls the refresh-locate
 * listener.
 */
package com.velvafen.mobile.android.home.offlinemap;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;

import java.util.List;

public class OfflineMapExpandableRvAdapter extends RecyclerView.Adapter<OfflineMapExpandableRvAdapter.MyViewHolder> {
    private Context context;
    /**
     * Raw list that mixes AMapOfflineProvinceWrapper and AMapOfflineCityWrapper; bindItem casts
     * anything that is not a province to a city, so an item of any other type throws
     * ClassCastException.
     */
    private List items;
    private Integer layoutResId;
    /**
     * Expected order is title, size, arrow, action; MyViewHolder reads indexes 0 to 3, so a
     * shorter array throws ArrayIndexOutOfBoundsException.
     */
    private int[] viewIds;
    private OfflineMapManager offlineMapManager;
    private OnItemClickListener itemClickListener;
    private OnItemClickListener refreshLocateListener;
    /**
     * Only the value 2 changes behaviour, at the end of bindItem.
     */
    private int mode;


    public OfflineMapExpandableRvAdapter(Context context, List<Object> items, Integer field, int[] fieldIds,
                                         OfflineMapManager manager, int mode) {
        this.context = context;
        this.items = items;
        this.layoutResId = field;
        this.viewIds = fieldIds;
        this.offlineMapManager = manager;
        this.mode = mode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // layoutResId is unboxed here, so an adapter built with a null layout id throws
        // NullPointerException on the first row.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindItem(final MyViewHolder holder, int position) {
        // Holders are recycled and city rows never touch the arrow or the row click, so both are
        // reset first; otherwise a city row could keep a province's arrow and expand handler.
        holder.arrowView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        if (items.get(position) instanceof AMapOfflineProvinceWrapper) {
            holder.itemView.setBackgroundResource(R.color.white);
            final AMapOfflineProvinceWrapper province = (AMapOfflineProvinceWrapper) items.get(position);
            String name = province.getProvinceName();
            holder.titleView.setText(name);

            // The retry row returns early, so it gets no size, arrow, download action or mode 2
            // handling.
            if (TextUtils.equals(name, "定位失败")) {        // 定位失败
                holder.sizeView.setVisibility(View.GONE);
                holder.actionView.setTextColor(holder.actionView.getResources().getColor(R.color.CP0));
                holder.actionView.setText("重新定位");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text changes to "定位中" before the listener runs, and the listener
                        // gets the position at click time.
                        holder.actionView.setText("定位中");

                        if (refreshLocateListener != null) {
                            refreshLocateListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                        }
                    }
                });
                return;
            }

            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(province.getSize()));

            if (province.getCities().size() > 0) {
                holder.arrowView.setVisibility(View.VISIBLE);
                // Example: with [P1, C1, C2, P2], P1 at 0 is followed by a city, so it is expanded
                // and shows shrink_list; P2 at 3 is the last row, so it is collapsed and shows
                // expand_list.
                if (isLastOfGroup(position)) {
                    holder.arrowView.setImageResource(R.drawable.expand_list);
                } else {
                    holder.arrowView.setImageResource(R.drawable.shrink_list);
                }
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time because inserted or removed rows
                            // may have moved this holder since it was bound; the icon is switched
                            // to the state the click will lead to, before the listener acts.
                            int pos = holder.getLayoutPosition();
                            if (isLastOfGroup(pos)) {
                                holder.arrowView.setImageResource(R.drawable.shrink_list);
                            } else {
                                holder.arrowView.setImageResource(R.drawable.expand_list);
                            }
                            itemClickListener.onItemClick(holder.itemView, pos);
                        }
                    });

                }
            }
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();

                    // The state is read from the wrapper at click time, so progress that arrives
                    // after binding is taken into account.
                    int state = province.getState();
                    // 4: already downloaded, 0: downloading
                    if (state == 4 || state == 0) {
                        return;
                    }
                    // expand a collapsed province before downloading it
                    if (isLastOfGroup(pos)) {
                        holder.arrowView.setImageResource(R.drawable.shrink_list);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(holder.itemView, pos);
                        }
                    }
                    // On AMapException the action shows the same error text as state -1; the
                    // wrapper's state is not changed.
                    try {
                        offlineMapManager.downloadByProvinceName(province.getProvinceName());
                    } catch (AMapException e) {
                        e.printStackTrace();
                        setStateText(-1, 0, holder.actionView);
                    }

                }
            });
            setStateText(province.getState(), province.getcompleteCode(), holder.actionView);

        } else {
            // City rows get a different background from the white province rows.
            holder.itemView.setBackgroundResource(R.color.bg_activity);

            final AMapOfflineCityWrapper city = (AMapOfflineCityWrapper) items.get(position);
            holder.titleView.setText(city.getCity());
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(city.getSize()));
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = city.getState();
                    // 4: already downloaded, 0: downloading
                    if (state == 4 || state == 0) {
                        return;
                    }
                    try {
                        offlineMapManager.downloadByCityName(city.getCity());
                    } catch (AMapException e) {
                        e.printStackTrace();
                        setStateText(-1, 0, holder.actionView);
                    }
                }
            });
            setStateText(city.getState(), city.getcompleteCode(), holder.actionView);
        }
        // mode 2: only offer updates for cities with a newer version
        if (mode == 2) {
            // Clears the text and listener set above, so in mode 2 province rows have no action
            // and a city row gets one only in state 7.
            holder.actionView.setText("");
            holder.actionView.setOnClickListener(null);
            if (items.get(position) instanceof AMapOfflineCityWrapper) {
                final AMapOfflineCityWrapper city = (AMapOfflineCityWrapper) items.get(position);
                int state = city.getState();
                if (state == 7) {
                    holder.actionView.setText("点击更新");
                    holder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A failure here is only logged; the "点击更新" text stays.
                            try {
                                offlineMapManager.downloadByCityName(city.getCity());
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断列表项是否为省的最后一项， 如果是，则说明列表收起
     */
    private boolean isLastOfGroup(int position) {
        // The end-of-list test comes first so that items.get(position + 1) is never reached for
        // the last row.
        return position + 1 == getItemCount() || (items.get(position + 1) instanceof AMapOfflineProvinceWrapper);
    }

    private void setStateText(int state, int completeCode, TextView stateView) {
        Context context = stateView.getContext();
        // Default text and colour are set first, so state 3 with zero progress and any unlisted
        // state show "下载", and a recycled view loses the grey set by case 4.
        stateView.setText("下载");
        stateView.setTextColor(context.getResources().getColor(R.color.CP0));
        switch (state) {
            case -1:
                stateView.setText("下载出现异常");
                break;
            case 0:
                stateView.setText("正在下载" + completeCode + "%");
                break;
            case 1:
                stateView.setText("正在解压" + completeCode + "%");
                break;
            case 2:
                stateView.setText("等待中");
                break;
            case 3:
                // State 3 shows "继续下载" (continue download) only once some progress has been made.
                if (completeCode != 0) {
                    stateView.setText("继续下载");
                }
                break;
            case 4:
                stateView.setText("已下载");
                stateView.setTextColor(context.getResources().getColor(R.color.color_value_9));
                break;
            case 7:
                stateView.setText("更新");
                break;
            case 101:
            case 102:
            case 103:
                stateView.setText("下载出现异常");
                break;
            default:
                break;
        }
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemRefreshLocateListener(OnItemClickListener refreshLocateListener) {
        this.refreshLocateListener = refreshLocateListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sizeView;
        private ImageView arrowView;
        private TextView actionView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(viewIds[0]);
            sizeView = (TextView) itemView.findViewById(viewIds[1]);
            arrowView = (ImageView) itemView.findViewById(viewIds[2]);
            actionView = (TextView) itemView.findViewById(viewIds[3]);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void addItems(List<?> items, int position) {
        // List.addAll(index, ...) needs position in 0..size; the new rows shift the later ones
        // down before the range is announced.
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void removeItems(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removing at the same index each time works because later rows shift down, so
            // itemCount consecutive rows starting at position are dropped.
            this.items.remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
    }

    // 格式化大小描述，转换单位为M，只显示2位小数
    private String formatSize(long byteLong) {
        // The size is truncated, not rounded, to hundredths of a MB: 1,300,000 bytes gives 1.2397,
        // then 123, then 1.23, shown as "（1.23 M）". String.valueOf drops trailing zeros, so
        // exactly 1.5 MB shows as "（1.5 M）".
        double d = (byteLong / 1024.0 / 1024.0 * 100);
        int hundredths = (int) d;       // 大小单位为M
        double size = hundredths / 100.0;
        return "（" + String.valueOf(size) + " M）";
    }
}
