/*
 * RecyclerView adapter for an offline map list in which province rows and their city rows share
 * one flat list, so a group is expanded when its city rows sit right after the province row.
 * bindItem decides each row's looks and click handlers from the item type, the row's place in its
 * group, the download state and the mode. Taps on a row or its arrow go to an outside listener,
 * and download taps go straight to OfflineMapManager. The outside code changes the shared list
 * through addItems and removeItems.
 */
package com.velvafen.mobile.delivery.home.generalsetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.delivery.pojo.AMapOfflineProvinceWrapper;

import java.util.List;

public class OfflineMapExpandableRvAdapter extends RecyclerView.Adapter<OfflineMapExpandableRvAdapter.MyViewHolder> {

    /**
     * Holds AMapOfflineProvinceWrapper and AMapOfflineCityWrapper entries in display order;
     * bindItem treats any entry that is not a province as a city. The same list object the caller
     * passed in is kept and changed in place.
     */
    private List<Object> items;
    private Integer itemLayoutId;
    /**
     * Needs at least five ids, in the order title, size, arrow, state text and download icon; with
     * fewer, the holder constructor throws ArrayIndexOutOfBoundsException.
     */
    private int[] viewIds;

    private Context context;

    private OfflineMapManager offlineMapManager;

    // 当前模式 普通模式和编辑模式
    private int mode;

    private OnItemClickListener itemClickListener;
    /**
     * Used only by the "定位失败" row's retry tap, and only through onItemClick.
     */
    private OnItemClickListener refreshLocateListener;

    /**
     * onItemClick is used for expand and collapse taps and for the retry tap. onProvinceClick is
     * called only from a province's download icon in mode 2.
     */
    public interface OnItemClickListener {
        void onItemClick(final View view, final int position);
        void onProvinceClick(final View view, final int position,AMapOfflineProvinceWrapper object);
    }


    public OfflineMapExpandableRvAdapter(Context context, List<Object> items, Integer itemLayoutId, int[] viewIds, OfflineMapManager offlineMapManager, int mode) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.viewIds = viewIds;
        this.offlineMapManager = offlineMapManager;
        this.mode = mode;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView sizeView;
        private ImageView arrowView;
        private TextView stateView;
        private ImageView downloadIcon;


        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(viewIds[0]);
            sizeView = (TextView) itemView.findViewById(viewIds[1]);
            arrowView = (ImageView) itemView.findViewById(viewIds[2]);
            stateView = (TextView) itemView.findViewById(viewIds[3]);
            downloadIcon = (ImageView) itemView.findViewById(viewIds[4]);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        final View detailView = inflater.inflate(itemLayoutId, null);
        return new MyViewHolder(detailView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final MyViewHolder holder, final int position) {

        // Holders are recycled, so the arrow and row click from an earlier province binding are
        // cleared first; only a province with cities sets them again.
        holder.arrowView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        //设置子项的内容
        if (items.get(position) instanceof AMapOfflineProvinceWrapper) {
            holder.itemView.setBackgroundResource(R.color.white);
            final AMapOfflineProvinceWrapper province = (AMapOfflineProvinceWrapper) items.get(position);

            String provinceName = province.getProvinceName();
            holder.titleView.setText(provinceName);

            // Special row for a failed location lookup. It hides the size, offers a retry and
            // returns early, so the download icon reset and the mode 2 handling below are not run
            // for this row.
            if (TextUtils.equals(provinceName, "定位失败")) {
                holder.sizeView.setVisibility(View.GONE);
                holder.stateView.setTextColor(holder.stateView.getResources().getColor(R.color.CP0));
                holder.stateView.setText("重新定位");
                holder.stateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.stateView.setText("定位中");
                        if (refreshLocateListener != null) {
                            // The layout position is read at tap time because rows may have moved
                            // since binding.
                            refreshLocateListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                        }
                    }
                });
                return;
            }

            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(province.getSize()));

            List<AMapOfflineCityWrapper> citys = province.getCities();
            if (citys.size() > 0) {
                holder.arrowView.setVisibility(View.VISIBLE);
                // True when no city row follows, meaning the group is collapsed, so the expand
                // icon is shown. For [P1, P2], P1 is last in its group; for [P1, C1, P2], it is
                // not.
                if (isLastInGroup(position)) {
                    holder.arrowView.setImageResource(R.drawable.expand_list);
                } else {
                    holder.arrowView.setImageResource(R.drawable.shrink_list);
                }

                // 点击展开或者收起组
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final int position = holder.getLayoutPosition();
                            // The icon is flipped from the current layout before the listener is
                            // told, so it shows the state the tap leads to.
                            if (isLastInGroup(position)) {
                                holder.arrowView.setImageResource(R.drawable.shrink_list);
                            } else {
                                holder.arrowView.setImageResource(R.drawable.expand_list);
                            }
                            itemClickListener.onItemClick(holder.itemView, position);
                        }
                    });
                }
            }
            //点击下载或更新离线地图
            holder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = holder.getLayoutPosition();
                    final int state = province.getState();
                    // Taps are ignored while the province is downloading (0) or done (4). In any
                    // other state a collapsed group is also passed to the listener as a tap, then
                    // the download is started by province name.
                    if (state != 4 && state != 0) {
                        if (isLastInGroup(position)) {
                            holder.arrowView.setImageResource(R.drawable.shrink_list);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.itemView, position);
                            }
                        }

                        //开始或继续下载地图
                        try {
                            offlineMapManager.downloadByProvinceName(province.getProvinceName());
                        } catch (AMapException e) {
                            e.printStackTrace();
                            // A failed request shows the -1 failure label at once, without waiting
                            // for a rebind.
                            updateStateText(-1, 0, holder.stateView);
                        }
                    }
                }
            });

            updateStateText(province.getState(), province.getcompleteCode(), holder.stateView);

        } else {
            // Any entry that is not a province is cast here, so another type would throw
            // ClassCastException. A null entry also reaches this branch, because instanceof is
            // false for null, and the null check below returns before anything is set.
            holder.itemView.setBackgroundResource(R.color.bg_activity);
            final AMapOfflineCityWrapper province = (AMapOfflineCityWrapper) items.get(position);

            if (province == null) {
                return;
            }

            holder.titleView.setText(province.getCity());
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(province.getSize()));

            //点击下载或更新城市离线地图
            holder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int state = province.getState();
                    // Same rule as for provinces: taps in state 0 or 4 do nothing.
                    if (state != 4 && state != 0) {
                        //开始或继续下载地图
                        try {
                            offlineMapManager.downloadByCityName(province.getCity());
                        } catch (AMapException e) {
                            e.printStackTrace();
                            updateStateText(-1, 0, holder.stateView);
                        }
                    }
                }
            });

            updateStateText(province.getState(), province.getcompleteCode(), holder.stateView);
        }

        // Reset for recycled holders; only mode 2 shows the icon and gives it a click handler.
        holder.downloadIcon.setOnClickListener(null);
        holder.downloadIcon.setVisibility(View.GONE);

        //编辑模式不显示操作按钮
        if (mode == 2) {
            holder.stateView.setText("");
            holder.stateView.setOnClickListener(null);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            if (items.get(position) instanceof AMapOfflineCityWrapper) {
                final AMapOfflineCityWrapper wrapper = (AMapOfflineCityWrapper) items.get(position);
                if (wrapper.getState() == 7) {
                    holder.stateView.setText("点击更新");
                    holder.stateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Failures here are only printed; unlike the normal mode, the
                                // label is not changed.
                                offlineMapManager.downloadByCityName(wrapper.getCity());
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if(items.get(position) instanceof AMapOfflineProvinceWrapper) {
                final AMapOfflineProvinceWrapper wrapper = (AMapOfflineProvinceWrapper) items.get(position);
                holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // Uses the live layout position, like the other handlers.
                            itemClickListener.onProvinceClick(v, holder.getLayoutPosition(),wrapper);
                        }
                    }
                });
            }
        }
    }

    /**
     * The first test short-circuits, so items.get is never called past the end. With 4 items and
     * position 3, 3 + 1 == 4 returns true before items.get(4) would be evaluated.
     */
    private boolean isLastInGroup(int position) {
        return ((position + 1) == getItemCount()) || (items.get(position + 1) instanceof AMapOfflineProvinceWrapper);
    }

    /**
     * 更新显示的状态
     */
    private void updateStateText(int state, int completeCode, TextView stateView) {
        Context context = stateView.getContext();

        // Text and color are reset to "下载" and CP0 first, so a recycled view drops its old label.
        // States 5 and 6, any unlisted value, and state 3 with completeCode 0 all keep "下载".
        stateView.setText("下载");
        stateView.setTextColor(context.getResources().getColor(R.color.CP0));
        switch (state) {
            case -1://失败
                stateView.setText("下载出现异常");
                break;
            case 0://正在下载
                // completeCode is shown as a percentage, for example state 0 with 42 gives
                // "正在下载42%".
                stateView.setText("正在下载" + completeCode + "%");
                break;
            case 1://正在解压
                stateView.setText("正在解压" + completeCode + "%");
                break;
            case 2://等待中
                stateView.setText("等待中");
                break;
            case 3://暂停中
                if (completeCode != 0) {
                    stateView.setText("继续下载");
                }
                break;
            case 4://完成
                stateView.setText("已下载");
                stateView.setTextColor(context.getResources().getColor(R.color.color_value_9));
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:// 需要更新
                stateView.setText("更新");
                break;
            case 101:
            case 102:
            case 103:
                stateView.setText("下载出现异常");
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemRefreshLocateListener(OnItemClickListener onItemRefreshLocateListener) {
        this.refreshLocateListener = onItemRefreshLocateListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * position must be from 0 to getItemCount(); the inserted range is announced so only those
     * rows animate in.
     */
    public void addItems(List<?> addItems, int position) {
        items.addAll(position, addItems);
        notifyItemRangeInserted(position, addItems.size());
    }

    public void removeItems(int position, int count) {
        // Removing at the same index each time works because every removal shifts the next item
        // down. For position 2 and count 3, the items first at 2, 3 and 4 are removed.
        for (int i = 0; i < count; i++) {
            items.remove(position);
        }

        notifyItemRangeRemoved(position, count);
    }

    private String formatSize(long fileSize) {
        // Bytes are converted to MiB and cut, not rounded, to two decimals. For 5,500,000 bytes:
        // 5.2452… becomes 524 hundredths, shown as "（5.24 M）" with full-width parentheses.
        double fz = (double) fileSize / (1024 * 1024);
        fz = ((int) (fz * 100)) / 100.0;
        return "（" + String.valueOf(fz) + " M）";
    }

}
