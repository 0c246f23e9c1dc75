/*
 * Plain view holder for a sign type row; it keeps the adapter reference and does no view lookups
 * of its own.
 */
package app.common.permission;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SignTypeViewHolder extends RecyclerView.ViewHolder {

    public final SignTypeAdapter adapter;

    public SignTypeViewHolder(SignTypeAdapter signTypeAdapter, View view) {
        super(view);
        this.adapter = signTypeAdapter;
    }
}
