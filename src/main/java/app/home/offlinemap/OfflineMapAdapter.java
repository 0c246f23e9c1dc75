/*
 * Binds a flat RecyclerView list of offline-map provinces and their cities. Each row shows a name,
 * a truncated size in megabytes, an expand arrow and a download status that also acts as a button.
 * A province counts as expanded when its cities sit directly below it, and isLastInGroup derives
 * this from whether the next item is another province or the list end. Each click handler returns
 * early when ClickDebounceUtils.isFastClick reports true; otherwise it forwards the click to a
 * listener or asks OfflineMapManager to start a download. insertItems and removeItems add or drop
 * rows, and updateStatusText turns the manager's numeric state and percent into a label and
 * colour.
 */
package app.home.offlinemap;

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

import app.core.click.ClickDebounceUtils;
public class OfflineMapAdapter extends RecyclerView.Adapter<OfflineMapAdapter.OfflineMapViewHolder> {

    public Context context;
    /**
     * Holds AMapOfflineProvinceWrapper and AMapOfflineCityWrapper objects in display order, with
     * each province followed by the cities shown under it; onBindViewHolder casts every
     * non-province entry to the city type, so any other type fails there.
     */
    public List items;
    public Integer layoutId;

    /**
     * Ids the view holder looks up in this fixed order: title, size, arrow, status, icon; at least
     * five entries are needed.
     */
    public int[] viewIds;

    public OfflineMapManager mapManager;

    /**
     * Called only from the status button of a row titled 定位失败, with that row's current layout
     * position.
     */
    public OfflineMapItemListener refreshLocateListener;

    /**
     * Receives arrow-row clicks and, in mode 2, province icon clicks; when it is null at bind
     * time, province rows get no row click listener.
     */
    public OfflineMapItemListener itemClickListener;

    // 显示模式，为 2 时显示图标和更新入口
    public int mode = 0;

    public OfflineMapAdapter(Context context, List<Object> items, Integer layoutId, int[] viewIds,
                             OfflineMapManager offlineMapManager, int mode) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.mapManager = offlineMapManager;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OfflineMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new OfflineMapViewHolder(inflater.inflate(layoutId, null));
    }

    /**
     * Inserts the given rows before index position (0 to size) and notifies exactly that range, so
     * only those rows animate in; the backing list must accept additions.
     */
    public void insertItems(List<?> items, int position) {
        this.items.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * Removes at the same index itemCount times because each removal shifts the later rows down;
     * for example, removeItems(2, 3) on six rows drops the original rows 2, 3 and 4.
     */
    public void removeItems(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            this.items.remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
    }

    /**
     * Example: 1,000,000 bytes gives 0.9537 MB; times 100 that is 95.37, which casts to 95 and
     * divides back to 0.95, giving （0.95 M）. For 1,572,864 bytes the double prints as 1.5, without
     * padding.
     */
    public final String formatSize(long size) {
        // 格式化显示size的大小，保留两位小数（截断）
        double m = size / 1024.0 / 1024;
        return "（" + ((int) (m * 100.0) / 100.0) + " M）";
    }

    /**
     * A province is treated as collapsed when no city follows it: for [P1, C1, P2], index 0 gives
     * false because index 1 is a city, and index 2 gives true because 3 equals the item count. The
     * end check runs first, so items.get never reads past the list.
     */
    public final boolean isLastInGroup(int poistion) {
        if (poistion + 1 == getItemCount() || items.get(poistion + 1) instanceof AMapOfflineProvinceWrapper) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(final OfflineMapViewHolder holder, final int position) {
        // 默认隐藏箭头
        holder.arrowView.setVisibility(View.GONE);
        // Holders are reused, so the row click listener is cleared here and set again only for
        // provinces that have cities; otherwise a recycled row would keep an earlier handler.
        holder.itemView.setOnClickListener(null);

        if (items.get(position) instanceof AMapOfflineProvinceWrapper) {
            holder.itemView.setBackgroundResource(R.color.white_ffffff);
            final AMapOfflineProvinceWrapper wrapper = (AMapOfflineProvinceWrapper) items.get(position);
            final String provinceName = wrapper.getProvinceName();
            holder.titleView.setText(provinceName);

            // 如果定位失败,修改状态为重新定位
            if (TextUtils.equals(provinceName, "定位失败")) {
                // The locate-failure row has no size and its status becomes a relocate button; the
                // early return skips the size, arrow, download, icon and mode 2 setup below.
                holder.sizeView.setVisibility(View.GONE);
                holder.statusView.setTextColor(holder.statusView.getResources().getColor(R.color.blue_1c89ea));
                holder.statusView.setText("重新定位");
                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickDebounceUtils.isFastClick(v))
                            return;
                        // Shows 定位中 right away, then passes the live layout position, because the
                        // bound position may be out of date after rows were inserted or removed.
                        holder.statusView.setText("定位中");
                        // 重新定位
                        if (refreshLocateListener != null) {
                            refreshLocateListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                        }
                    }
                });
                return;
            }

            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(wrapper.getSize()));
            //是否有城市列表
            if (wrapper.getCities().size() > 0) {
                holder.arrowView.setVisibility(View.VISIBLE);
                if (isLastInGroup(position)) {
                    // 隐藏状态 显示向下的箭头
                    holder.arrowView.setImageResource(R.drawable.expand_list);
                } else {
                    // 显示状态 显示向上的箭头
                    holder.arrowView.setImageResource(R.drawable.shrink_list);
                }

                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickDebounceUtils.isFastClick(v))
                                return;
                            // The captured position can be stale after inserts or removals above
                            // this row, so the live layout position drives both the arrow flip and
                            // the listener call.
                            int position = holder.getLayoutPosition();
                            // 切换箭头方向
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

            //是否已下载 未下载
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickDebounceUtils.isFastClick(v))
                        return;
                    int position = holder.getLayoutPosition();
                    int state = wrapper.getState();
                    // 4: 已下载, 0: 正在下载
                    if (state != 4 && state != 0) {

                        // 城市列表未展开时，切换箭头并通知点击监听
                        if (isLastInGroup(position)) {
                            holder.arrowView.setImageResource(R.drawable.shrink_list);
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(holder.itemView, position);
                            }
                        }

                        // If the manager throws, the row shows state -1 (下载出现异常) until the next
                        // bind overwrites it.
                        try {
                            // 开始下载
                            mapManager.downloadByProvinceName(wrapper.getProvinceName());
                        } catch (AMapException e) {
                            e.printStackTrace();
                            updateStatusText(-1, 0, holder.statusView);
                        }
                    }
                }
            });
            // 设置当前状态
            updateStatusText(wrapper.getState(), wrapper.getcompleteCode(), holder.statusView);

        } else {
            holder.itemView.setBackgroundResource(R.color.white_f2f2f2);
            final AMapOfflineCityWrapper wrapper = (AMapOfflineCityWrapper) items.get(position);
            // A null entry fails the instanceof check above and reaches this branch; the early
            // return skips the rest of the binding, including the icon and mode 2 setup.
            if (wrapper == null) {
                return;
            }
            holder.titleView.setText(wrapper.getCity());
            holder.sizeView.setVisibility(View.VISIBLE);
            holder.sizeView.setText(formatSize(wrapper.getSize()));
            //是否已下载 未下载
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickDebounceUtils.isFastClick(v))
                        return;
                    int state = wrapper.getState();
                    // 4: 已下载, 0: 正在下载
                    if (state != 4 && state != 0) {
                        try {
                            // 开始下载
                            mapManager.downloadByCityName(wrapper.getCity());
                        } catch (AMapException e) {
                            e.printStackTrace();
                            updateStatusText(-1, 0, holder.statusView);
                        }
                    }
                }
            });
            // 设置当前状态
            updateStatusText(wrapper.getState(), wrapper.getcompleteCode(), holder.statusView);
        }
        //默认隐藏图标
        holder.iconView.setOnClickListener(null);
        holder.iconView.setVisibility(View.GONE);

        //模式 2 时显示图标
        if (mode == 2) {
            // Mode 2 overrides the download status set above by clearing its text and click
            // listener, so only cities in state 7 get a status action back below.
            holder.statusView.setText("");
            holder.statusView.setOnClickListener(null);
            holder.iconView.setVisibility(View.VISIBLE);


            if (items.get(position) instanceof AMapOfflineCityWrapper) {
                final AMapOfflineCityWrapper wrapper = (AMapOfflineCityWrapper) items.get(position);
                // 7: 有更新
                if (wrapper.getState() == 7) {
                    holder.statusView.setText("点击更新");
                    holder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickDebounceUtils.isFastClick(v))
                                return;
                            // 版本更新
                            try {
                                // 开始下载
                                mapManager.downloadByCityName(wrapper.getCity());
                            } catch (AMapException e) {
                                // Unlike the download buttons above, a failed update is only
                                // logged and the status text stays as it is.
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (items.get(position) instanceof AMapOfflineProvinceWrapper) {

                final AMapOfflineProvinceWrapper wrapper = (AMapOfflineProvinceWrapper) items.get(position);
                // The icon is the province's action entry; its handler hands over the wrapper
                // captured at bind time together with the live position.
                holder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickDebounceUtils.isFastClick(v))
                            return;
                        if (itemClickListener != null) {
                            // This reads the live layout position, like the other handlers.
                            itemClickListener.onProvinceAction(v, holder.getLayoutPosition(), wrapper);
                        }
                    }
                });
            }
        }
    }


    /**
     * Always resets the text to 下载 in blue first, so a recycled TextView never keeps an earlier
     * label or the gray colour; only state 4 turns gray. Example: state 0 with completeCode 42
     * shows 正在下载42%, and any unlisted state keeps the default.
     */
    public final void updateStatusText(int state, int completeCode, TextView statusTextView) {
        Context context = statusTextView.getContext();
        //默认显示下载
        String status = "下载";
        statusTextView.setText(status);
        statusTextView.setTextColor(context.getResources().getColor(R.color.blue_1c89ea));
        switch (state) {
            case 4:
                String sSuccssStatus = "已下载";
                statusTextView.setText(sSuccssStatus);
                statusTextView.setTextColor(context.getResources().getColor(R.color.gray_999999));
                break;
            case 0:
                String sLoadingStatus = "正在下载" + completeCode + "%";
                statusTextView.setText(sLoadingStatus);
                break;
            case 1:
                String sUnzipStatus = "正在解压" + completeCode + "%";
                statusTextView.setText(sUnzipStatus);
                break;
            case 2:
                String sWaitingStatus = "等待中";
                statusTextView.setText(sWaitingStatus);
                break;
            case 3:
                // In state 3, any recorded progress means the download can resume, so the label
                // reads 继续下载; with zero progress it reads like a fresh 下载.
                if (completeCode != 0) {
                    String sPasueStatus = "继续下载";
                    statusTextView.setText(sPasueStatus);
                } else {
                    String sPasuePreStatus = "下载";
                    statusTextView.setText(sPasuePreStatus);
                }
                break;
            case 7:
                String sUpDateStatus = "更新";
                statusTextView.setText(sUpDateStatus);
                break;
            // -1 is what this adapter passes when starting a download throws; 101 to 103 show the
            // same error text.
            case -1:
                String sErrorStatus = "下载出现异常";
                statusTextView.setText(sErrorStatus);
                break;
            case 101:
            case 102:
            case 103:
                String sAMapExcetion = "下载出现异常";
                statusTextView.setText(sAMapExcetion);
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OfflineMapItemListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setOnItemRefreshLocateListener(OfflineMapItemListener locateListener) {
        this.refreshLocateListener = locateListener;
    }


    /**
     * It is an inner, non-static class so it can read the adapter's viewIds; the lookups run once
     * per inflated row, and an id missing from the layout leaves that field null.
     */
    public class OfflineMapViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView sizeView;
        public ImageView arrowView;
        public TextView statusView;
        public ImageView iconView;

        public OfflineMapViewHolder(final View holderView) {
            super(holderView);
            titleView = (TextView) holderView.findViewById(viewIds[0]);
            sizeView = (TextView) holderView.findViewById(viewIds[1]);
            arrowView = (ImageView) holderView.findViewById(viewIds[2]);
            statusView = (TextView) holderView.findViewById(viewIds[3]);
            iconView = (ImageView) holderView.findViewById(viewIds[4]);
        }
    }

    /**
     * onItemClick serves both arrow-row toggles and relocate requests; onProvinceAction fires only
     * from the province icon in mode 2.
     */
    public interface OfflineMapItemListener {
        void onItemClick(View view, int position);

        void onProvinceAction(View view, int position, AMapOfflineProvinceWrapper wrapper);
    }
}
