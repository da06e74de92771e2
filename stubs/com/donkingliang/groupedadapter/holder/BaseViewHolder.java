/*
 * Stand-in for GroupedRecyclerViewAdapter (library not served): a row holder that finds and sets
 * its children by id.
 */
package com.donkingliang.groupedadapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V get(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, String text) {
        ((TextView) get(viewId)).setText(text);
        return this;
    }
}
