/*
 * Caches the label, content, arrow, spacer and divider child views of one list row, so an adapter
 * can set them without repeated lookups. Every field is public and is filled once in the
 * constructor.
 */
package com.syvotro.android.boot.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.boot.R;

public class NormalViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView mTvLabel;
    public TextView mTvContent;
    public ImageView mIvArrow;
    public View place;
    public View line;

    /**
     * Any id missing from the inflated layout leaves its field null.
     */
    public NormalViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        mTvLabel = itemView.findViewById(R.id.tv_normal_holder_label);
        mTvContent = itemView.findViewById(R.id.tv_normal_holder_content);
        mIvArrow = itemView.findViewById(R.id.iv_normal_holder_arrow);
        line = itemView.findViewById(R.id.normal_holder_line);
        place = itemView.findViewById(R.id.view_normal_holder_place);
    }
}
