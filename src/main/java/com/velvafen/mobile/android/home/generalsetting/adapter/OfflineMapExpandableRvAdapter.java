/*
 * Drives a two-level offline map list held in one flat list, where each AMapOfflineProvinceWrapper
 * row is followed by the AMapOfflineCityWrapper rows currently expanded under it. bindItem picks
 * the row style by item type, shows the size and a download-state label, and wires taps that
 * either start OfflineMapManager downloads or hand positions to the listeners. The listeners can
 * then splice city rows in or out with addItems and removeItems. Expansion is never stored:
 * isGroupEnd infers it from whether a city row follows. viewMode 2 replaces the download action
 * with a province button and update links.
 */
package com.velvafen.mobile.android.home.generalsetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;

import java.util.List;

@SuppressWarnings("unchecked")
public class OfflineMapExpandableRvAdapter extends RecyclerView.Adapter<OfflineMapExpandableRvAdapter.MyViewHolder> {
    private Context context;
    /**
     * Raw list mixing province and city wrappers. It is the caller's own list reference, so
     * addItems and removeItems change the caller's list too.
     */
    private List items;
    private Integer layoutResId;
    /**
     * Child view ids in the order name, size, arrow, action, province button; MyViewHolder reads
     * indexes 0 to 4.
     */
    private int[] viewIds;
    private OnItemClickListener itemClickListener;
    /**
     * Notified when the action of the location-failure placeholder row is tapped.
     */
    private OnItemClickListener refreshLocateListener;
    private OfflineMapManager offlineMapManager;
    /**
     * Only the value 2 changes behaviour, in the last block of bindItem.
     */
    private int viewMode;

    public OfflineMapExpandableRvAdapter(Context context, List<Object> items, Integer layoutResId, int[] viewIds, OfflineMapManager offlineMapManager, int viewMode) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.viewIds = viewIds;
        this.offlineMapManager = offlineMapManager;
        this.viewMode = viewMode;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root's layout_ attributes from the XML are not applied to
        // the row.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        // Recycled holders may still carry an arrow or a row listener from a previous item, so
        // both are reset before either branch decides.
        holder.arrowView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        if (items.get(position) instanceof AMapOfflineProvinceWrapper) {
            holder.itemView.setBackgroundResource(R.color.white);
            final AMapOfflineProvinceWrapper province = (AMapOfflineProvinceWrapper) items.get(position);
            String name = province.getProvinceName();
            holder.nameView.setText(name);
            // A province whose name equals this label is the location-failure placeholder. It gets
            // no size and a re-locate action, and the early return skips both the download wiring
            // and the viewMode block.
            if (TextUtils.equals(name, "定位失败")) {
                holder.sizeView.setVisibility(View.GONE);
                holder.actionView.setTextColor(holder.actionView.getResources().getColor(R.color.CP0));
                holder.actionView.setText("重新定位");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label switches to the locating text at once and only changes back
                        // when the row is rebound.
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

            // Only provinces with cities get an arrow and a row tap. isGroupEnd true means no city
            // follows, so the group is collapsed and the expand icon is shown.
            if (province.getCities().size() > 0) {
                holder.arrowView.setVisibility(View.VISIBLE);
                if (isGroupEnd(position)) {
                    holder.arrowView.setImageResource(R.drawable.expand_list);
                } else {
                    holder.arrowView.setImageResource(R.drawable.shrink_list);
                }
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The icon is flipped from the current layout before the listener
                            // runs; for example, a collapsed province at the end of the list shows
                            // shrink_list after the tap.
                            int pos = holder.getLayoutPosition();

                            if (isGroupEnd(pos)) {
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
                public void onClick(View view) {
                    int pos = holder.getLayoutPosition();
                    int state = province.getState();

                    // Taps are ignored in states 4 and 0, which show the downloaded label and the
                    // downloading-percent label. Otherwise a collapsed province is first expanded
                    // through the same listener as a row tap, and then its download is started.
                    if (state != 4 &&
                            state != 0) {
                        if (isGroupEnd(pos)) {
                            holder.arrowView.setImageResource(R.drawable.shrink_list);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.itemView, pos);
                            }
                        }

                        try {
                            offlineMapManager.downloadByProvinceName(province.getProvinceName());
                        } catch (AMapException e) {
                            e.printStackTrace();
                            // -1 maps to the error label in showDownloadState; the row keeps that
                            // label until it is rebound.
                            showDownloadState(-1, 0, holder.actionView);
                        }
                    }
                }
            });

            showDownloadState(province.getState(), province.getcompleteCode(), holder.actionView);
        } else {
            holder.itemView.setBackgroundResource(R.color.bg_activity);
            // Any item that is not a province is cast as a city. A null entry leaves the row with
            // only the reset arrow and listener, and no further binding.
            final AMapOfflineCityWrapper wrapper = (AMapOfflineCityWrapper) items.get(position);
            if (wrapper == null) {
                return;
            }

            holder.nameView.setText(wrapper.getCity());
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(wrapper.getSize()));

            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int state = wrapper.getState();
                    if (state != 4 &&
                            state != 0) {
                        try {
                            offlineMapManager.downloadByCityName(wrapper.getCity());
                        } catch (AMapException e) {
                            e.printStackTrace();
                            showDownloadState(-1, 0, holder.actionView);
                        }
                    }
                }
            });

            showDownloadState(wrapper.getState(), wrapper.getcompleteCode(), holder.actionView);
        }

        // Reached for cities and for non-placeholder provinces; outside viewMode 2 it only hides
        // the province button.
        holder.provinceView.setOnClickListener(null);
        holder.provinceView.setVisibility(View.GONE);
        if (viewMode == 2) {
            // In viewMode 2 the download label and handler set above are discarded. Cities get an
            // update link only in state 7, and provinces get the province button.
            holder.actionView.setText("");
            holder.actionView.setOnClickListener(null);
            holder.provinceView.setVisibility(View.VISIBLE);
            if (items.get(position) instanceof AMapOfflineCityWrapper) {
                final AMapOfflineCityWrapper wrapper = (AMapOfflineCityWrapper) items.get(position);
                if (wrapper.getState() == 7) {
                    holder.actionView.setText("点击更新");
                    holder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                offlineMapManager.downloadByCityName(wrapper.getCity());
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (items.get(position) instanceof AMapOfflineProvinceWrapper) {
                final AMapOfflineProvinceWrapper province = (AMapOfflineProvinceWrapper) items.get(position);
                holder.provinceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the other handlers, this reads the live layout position.
                        if (itemClickListener != null) itemClickListener.onProvinceItemClick(v, holder.getLayoutPosition(), province);
                    }
                });
            }
        }
    }

    /**
     * True when pos is the last row or the next row is a province, meaning no city rows follow.
     * Example: with [P1, C1, P2], pos 0 is false (expanded), while pos 1 and pos 2 are true.
     */
    private boolean isGroupEnd(int pos) {
        return (pos + 1 == getItemCount() || items.get(pos + 1) instanceof AMapOfflineProvinceWrapper);
    }

    /**
     * Starts from the default download label in CP0 and overrides it per state. States 5, 6 and
     * any unlisted value keep the default. State 3 also keeps it unless completeCode is nonzero,
     * in which case it shows the continue label.
     */
    private void showDownloadState(int state, int completeCode, TextView actionView) {
        Context context = actionView.getContext();
        actionView.setText("下载");
        actionView.setTextColor(context.getResources().getColor(R.color.CP0));

        switch (state) {
            case 4:
                actionView.setText("已下载");
                actionView.setTextColor(context.getResources().getColor(R.color.color_value_9));
                break;
            case 0:
                actionView.setText("正在下载" + completeCode + "%");
                break;
            case 1:
                actionView.setText("正在解压" + completeCode + "%");
                break;
            case 3:
                if (completeCode != 0) {
                    actionView.setText("继续下载");
                }
                break;
            case 2:
                actionView.setText("等待中");
                break;
            case -1:
            case 101:
            case 102:
            case 103:
                actionView.setText("下载出现异常");
                break;
            case 5:
            case 6:
                break;
            case 7:
                actionView.setText("更新");
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemRefreshLocateListener(OnItemClickListener listener) {
        refreshLocateListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inserts the list at pos and notifies only that range; pos must lie between 0 and the current
     * size.
     */
    public void addItems(List<?> list, int pos) {
        items.addAll(pos, list);
        notifyItemRangeInserted(pos, list.size());
    }

    public void removeItems(int pos, int count) {
        // Removing at the same index each time pulls the following items down, so this deletes
        // rows pos to pos+count-1. That range must lie inside the list, or remove throws.
        for (int i = 0; i < count; i++) {
            items.remove(pos);
        }
        notifyItemRangeRemoved(pos, count);
    }

    /**
     * onItemClick serves both row taps and action taps on collapsed provinces; onProvinceItemClick
     * is used only by the viewMode 2 province button.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onProvinceItemClick(View view, int position, AMapOfflineProvinceWrapper wrapper);
    }

    /**
     * 将字节数换算为兆字节，保留两位小数
     */
    private String formatSize(long length) {
        // Multiplies by 100, truncates through the int cast, then divides back, so the value is
        // truncated, not rounded. Example: 5,347,737 bytes is 5.0999994 MB, which becomes 509 and
        // gives （5.09 M）. 2,097,152 bytes gives （2.0 M） because the double prints one decimal.
        return "（" + (double) ((int) (length / 1024d / 1024d * 100)) / 100 + " M）";
    }

    /**
     * Non-static so it can read the adapter's viewIds. Each lookup is cast without a check, so the
     * ids must name views of those types in the inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView sizeView;
        private ImageView arrowView;
        private TextView actionView;
        private ImageView provinceView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(viewIds[0]);
            sizeView = (TextView) itemView.findViewById(viewIds[1]);
            arrowView = (ImageView) itemView.findViewById(viewIds[2]);
            actionView = (TextView) itemView.findViewById(viewIds[3]);
            provinceView = (ImageView) itemView.findViewById(viewIds[4]);
        }
    }
}
