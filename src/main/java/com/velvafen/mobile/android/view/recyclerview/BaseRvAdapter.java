package com.velvafen.mobile.android.view.recyclerview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvafen.mobile.monitor.aspect.OnClickDialogMonitor;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Adapter for a single item layout. Subclasses fill views in bindData and may attach listeners in
 * bindListener. Every row click goes through onItemClick.
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    // join point reported to the dialog click monitor on every item click
    private static JoinPoint.StaticPart itemClickPart = null;
    public List<T> data = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    private int layoutId;
    /**
     * Keyed by adapter position. The entry is the holder for which bindListener already ran for
     * that position under the current data list; a holder keeps the entry of one position at most.
     */
    private SparseArray<BaseViewHolder> listenerMap = new SparseArray<>();

    static {
        // Built once per class load, so every click reuses the same static join point instead of
        // building a new one.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseRvAdapter.java", BaseRvAdapter.class);
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.velvafen.mobile.android.view.recyclerview.BaseRvAdapter",
                        "com.velvafen.mobile.android.view.recyclerview.BaseViewHolder:java.lang.Object:int", "holder:item:position",
                        "", "void"), 96);
    }

    public BaseRvAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;

    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflate call passes false so the parent is used only to resolve layout params.
        // RecyclerView attaches the row view itself.
        final BaseViewHolder baseViewHolder = new BaseViewHolder(inflater.inflate(layoutId, parent, false));
        // The click listener is attached once per holder, not once per bind. It reads the holder's
        // current position at click time, so recycled holders still report the right item.
        baseViewHolder.getRootView().setOnClickListener(new ItemClickListener(this, baseViewHolder));
        return baseViewHolder;
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, data.get(position), position);
        // listeners are bound only once per holder and position until the holder moves to another
        // position or the data is replaced
        if (listenerMap.get(position) != holder) {
            int stale = listenerMap.indexOfValue(holder);
            if (stale >= 0) listenerMap.removeAt(stale);
            bindListener(holder, data.get(position), position);
            listenerMap.put(position,holder);
        }
    }

    protected abstract void bindData(BaseViewHolder holder, T item, int position);


    protected void bindListener(BaseViewHolder holder, T item, int position) {
        // no-op by default
    }

    @Override public int getItemCount() {
        return data.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * The list is stored by reference, not copied. Clearing the map makes bindListener run again
     * for every position under the new data.
     */
    public void setData(List<T> data) {
        this.data = data;
        listenerMap.clear();;
        notifyDataSetChanged();

    }

    public void addData(List<T> datas) {
        // no-op
    }


    public void setDiffData(List<T> datas) {
        // no-op
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Reports the click to the dialog monitor only. Subclasses that override this without calling
     * super skip that report.
     */
    public void onItemClick(BaseViewHolder holder, T item, int position) {
        JoinPoint point = Factory.makeJP(itemClickPart, this, this, new Object[]{holder, item, Conversions.intObject(position)});
        OnClickDialogMonitor.aspectOf().onTraceDialogItemClick(point);
    }

}
