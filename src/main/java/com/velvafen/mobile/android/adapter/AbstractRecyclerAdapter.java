/*
 * An abstract RecyclerView adapter base, generic over an item type and a holder type bounded by
 * its own inner holder class, whose holder only forwards its constructors to
 * RecyclerView.ViewHolder.
 */
package com.velvafen.mobile.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AbstractRecyclerAdapter<T, K extends AbstractRecyclerAdapter.ViewHolder>
        extends RecyclerView.Adapter<K> {

    public class ViewHolder<T> extends RecyclerView.ViewHolder {

        protected ViewHolder() {
            super(null);
        }

        protected ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
