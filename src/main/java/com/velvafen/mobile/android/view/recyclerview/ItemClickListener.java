package com.velvafen.mobile.android.view.recyclerview;

import android.view.View;

import com.velvafen.mobile.monitor.aspect.OnClickMonitor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Per-holder row click handler. It reports to the click monitor, then forwards to the adapter with
 * the item at the holder's current layout position.
 */
class ItemClickListener implements View.OnClickListener {

    // join point reported to the click monitor
    private static JoinPoint.StaticPart clickPart = null;

    final BaseViewHolder holder;
    final BaseRvAdapter adapter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ItemClickListener.java", ItemClickListener.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velvafen.mobile.android.view.recyclerview.ItemClickListener",
                        "android.view.View", "view", "", "void"), 41);
    }

    ItemClickListener(BaseRvAdapter adapter, BaseViewHolder baseViewHolder) {
        this.adapter = adapter;
        this.holder = baseViewHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPart, this, this, v);
            OnClickMonitor.aspectOf().onClickMonitor(point);
            // The position is read at click time, not captured at creation, because the holder is
            // rebound to different positions. If the holder is not laid out, this returns -1 and
            // the click is ignored.
            int position = holder.getLayoutPosition();
            if (position == -1) {
                return;
            }
            adapter.onItemClick(holder, adapter.data.get(position), position);
        } catch (Throwable thrown) {
            // Rethrows the original throwable as is, so checked exceptions pass out of onClick
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
